/*
 * Runs the recharge, withdrawal, bank-card and transaction-record screens against the Platform
 * that StandIn.start() returns. Each test fills that Platform with users, cards and transactions
 * before it opens a screen. Money operations pass through escrow, which plays the browser's part
 * on the escrow web page and hands the activity result back. Tests then check both the screen and
 * Platform fields such as User.balance. Screen data arrives asynchronously, so checks wait with
 * StandIn.await. List counts subtract header views so that they cover data rows only.
 */
package com.dalbelix.sp2p.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.BankCardActivity;
import com.dalbelix.sp2p.ui.mywealth.RechargeActivity;
import com.dalbelix.sp2p.ui.mywealth.RechargeWithDrawRecordsActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.TransactionDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.TransactionRecordsActivity;
import com.dalbelix.sp2p.ui.mywealth.WithDrawDespoitActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	@Test
	public void rechargeThroughTheEscrowPageThenSeeTheRecord() throws Exception {
		Platform.User u = StandIn.loginAs(StandIn.start(), "13800000001", 0);
		RechargeActivity a = Robolectric.setupActivity(RechargeActivity.class);
		// Waiting for the lowest-amount label before typing ensures the screen's first load has
		// finished.
		StandIn.await(() -> text(a, R.id.recharge_lowest_txt).equals("最低充值金额100元"));
		((EditText) a.findViewById(R.id.recharge_amount_edt)).setText("500");
		a.findViewById(R.id.confim_btn).performClick();
		escrow(a);
		// The balance goes from 0 to 500. The third argument is the tolerance for the double
		// comparison.
		assertEquals(500, u.balance, 0);
		assertEquals(ResultDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		Activity r = Robolectric.buildActivity(RechargeWithDrawRecordsActivity.class,
				new Intent().putExtra("type", "recharge")).setup().get();
		ListView lv = list(r);
		// With headers subtracted, 1 means exactly the one recharge just made.
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		assertEquals("500.00", row(lv, lv.getHeaderViewsCount(), R.id.recharge_withdraw_amount_txt));
	}

	@Test
	public void withdrawToAChosenCardShowsTheFeeFirst() throws Exception {
		Platform p = StandIn.start();
		Platform.User u = StandIn.loginAs(p, "13800000002", 1000);
		// There are two cards and the first is the default. The screen therefore opens on ...0001,
		// and the dialog has a second card to pick.
		card(p, u, "6222000000000001", true);
		card(p, u, "6222000000000002", false);
		WithDrawDespoitActivity a = Robolectric.setupActivity(WithDrawDespoitActivity.class);
		StandIn.await(() -> text(a, R.id.bank_account_txt).equals("6222000000000001"));
		a.findViewById(R.id.select_bank_card_layout).performClick();
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ListView) content.getChildAt(0)).performItemClick(null, 1, 1);
		assertEquals("6222000000000002", text(a, R.id.bank_account_txt));
		((EditText) a.findViewById(R.id.withdrawal_amount_edt)).setText("100");
		// The fee label updates from the typed amount alone, before anything is submitted: 100
		// gives a fee of 2.00.
		assertEquals("手续费 2.00元", text(a, R.id.fee_txt));
		a.findViewById(R.id.withdraw_deposit_btn).performClick();
		// The escrow html names the chosen card, the 2.00 fee and 100 − 2 = 98.00 received. The
		// balance still falls by the full 100, from 1000 to 900.
		assertTrue(escrow(a).contains("(6222000000000002)，手续费 2.00 元，到账 98.00 元"));
		assertEquals(900, u.balance, 0);
		assertEquals(ResultDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindACardThroughTheEscrowPageAndMakeItTheDefault() throws Exception {
		Platform p = StandIn.start();
		Platform.User u = StandIn.loginAs(p, "13800000003", 0);
		card(p, u, "6222000000000001", true);
		BankCardActivity a = Robolectric.setupActivity(BankCardActivity.class);
		ListView lv = a.findViewById(R.id.bank_card_listview);
		StandIn.await(() -> lv.getAdapter() != null);
		// Clicking a row taken straight from the adapter's getView runs that row's own click
		// handler. Index 1 is the entry right after the single card.
		lv.getAdapter().getView(1, null, lv).performClick(); // 列表尾部：添加银行卡
		escrow(a);
		assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
		// After binding there are three entries: the old card, the new card at position 1 with the
		// normal status, and the add row.
		StandIn.await(() -> lv.getAdapter().getCount() == 3);
		assertEquals("正常", row(lv, 1, R.id.bank_status_txt));
		// Setting the new card as default must change both the row label and the Platform flags.
		// Card 1 gains the default and card 0 loses it.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.setting_default_txt).performClick();
		StandIn.await(() -> row(lv, 1, R.id.bank_status_txt).equals("默认"));
		assertTrue(u.bankCards.get(1).isDefault);
		assertFalse(u.bankCards.get(0).isDefault);
	}

	@Test
	public void transactionsComeByPageAndOneOpensItsDetails() throws Exception {
		Platform p = StandIn.start();
		Platform.User u = StandIn.loginAs(p, "13800000004", 0);
		// Twelve recharges of 100 each are added, so the running balance ends at 12 × 100 = 1,200.
		for (int i = 1; i <= 12; i++) {
			Platform.Transaction t = new Platform.Transaction();
			t.id = p.nextId();
			t.userId = u.id;
			t.type = 1;
			t.summary = "网银充值";
			t.amount = 100;
			t.balance = u.balance += 100;
			p.transactions.add(t);
		}
		TransactionRecordsActivity a = Robolectric.setupActivity(TransactionRecordsActivity.class);
		ListView lv = list(a);
		// Only 10 of the 12 rows appear, so records come one page at a time. Mode BOTH also allows
		// pulling up to load more.
		assertEquals(10, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshListView) a.findViewById(R.id.app_pulltorefreshlistView)).getMode());
		// performItemClick counts header views in its position, hence the header offset.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Activity d = Robolectric.buildActivity(TransactionDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("充值", text(d, R.id.deal_type_txt));
		// 1,200.00 is the balance of the twelfth transaction, so the first row shown is the last
		// one added.
		assertEquals("1,200.00", text(d, R.id.account_balance_txt));
	}

	@Test
	public void pullingDownRetriesAFailedFirstPage() throws Exception {
		StandIn.loginAs(StandIn.start(), "13800000006", 0);
		// The server is stopped before the screen opens, so the first page load fails and the
		// network-failure toast is awaited.
		StandIn.stop();
		TransactionRecordsActivity a = Robolectric.setupActivity(TransactionRecordsActivity.class);
		StandIn.await(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// After the restart, the user is logged in again on the returned Platform and given one
		// transaction before the retry.
		Platform p = StandIn.start();
		Platform.User u = StandIn.loginAs(p, "13800000006", 0);
		Platform.Transaction t = new Platform.Transaction();
		t.id = p.nextId();
		t.userId = u.id;
		t.type = 1;
		t.summary = "网银充值";
		p.transactions.add(t);
		PullToRefreshListView pull = a.findViewById(R.id.app_pulltorefreshlistView);
		// The pull-down drag starts a refresh. Waiting until refreshing stops ensures the reload
		// has ended before rows are counted.
		StandIn.drag(pull, 100, 300);
		StandIn.await(() -> !pull.isRefreshing());
		assertEquals(1, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount());
	}

	@Test
	public void emptyZeroAndOverTheBalanceAmountsAreRefused() throws Exception {
		Platform p = StandIn.start();
		Platform.User u = StandIn.loginAs(p, "13800000005", 50);
		card(p, u, "6222000000000001", true);
		RechargeActivity r = Robolectric.setupActivity(RechargeActivity.class);
		EditText amount = r.findViewById(R.id.recharge_amount_edt);
		// Whitespace alone leaves the confirm button disabled. "0" enables the button but is
		// refused with a toast on click.
		amount.setText(" ");
		assertFalse(r.findViewById(R.id.confim_btn).isEnabled());
		amount.setText("0");
		r.findViewById(R.id.confim_btn).performClick();
		StandIn.await(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));

		WithDrawDespoitActivity w = Robolectric.setupActivity(WithDrawDespoitActivity.class);
		StandIn.await(() -> text(w, R.id.bank_account_txt).length() > 0);
		((EditText) w.findViewById(R.id.withdrawal_amount_edt)).setText("80");
		w.findViewById(R.id.withdraw_deposit_btn).performClick();
		StandIn.await(() -> "提现金额超出可用余额".equals(ShadowToast.getTextOfLatestToast()));
		// Neither screen started an escrow page, and the balance is still 50.
		assertNull(shadowOf(r).getNextStartedActivityForResult());
		assertNull(shadowOf(w).getNextStartedActivityForResult());
		assertEquals(50, u.balance, 0);
	}

	/** 如浏览器般提交 caller 打开的资金托管页面，再把 WebViewActivity 的结果交回 caller；返回页面 html */
	private static String escrow(Activity caller) throws Exception {
		// The caller starts its for-result activity asynchronously. That activity's intent is then
		// used to build the WebViewActivity.
		StandIn.await(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
		WebView view = web.findViewById(R.id.webView);
		// The page is loaded as html data rather than from a URL, so the form is read from the
		// last loadDataWithBaseURL call.
		String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
		// Without DOTALL, .* does not cross line breaks, so the form action and the numeric ticket
		// field must sit on one line of the html. Group 1 is the action and group 2 is the ticket.
		Matcher m = Pattern.compile("action=\"([^\"]+)\".*name=\"ticket\" value=\"(\\d+)\"").matcher(html);
		assertTrue(m.find());
		// Submitting is done as a GET to the form action, with the ticket as a query parameter.
		HttpURLConnection c = (HttpURLConnection) new URL(m.group(1) + "?ticket=" + m.group(2)).openConnection();
		// Redirects are not followed, so the Location header can be read and passed to the
		// WebViewClient as the URL a browser would load next.
		c.setInstanceFollowRedirects(false);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, c.getHeaderField("Location"));
		assertTrue(web.isFinishing());
		// The result is delivered with the original request intent, which runs the caller's own
		// result handling.
		shadowOf(caller).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		return html;
	}

	/**
	 * Adds a card with a new id directly to the user's list, without going through any screen.
	 */
	private static void card(Platform p, Platform.User u, String account, boolean isDefault) {
		Platform.BankCard c = new Platform.BankCard();
		c.id = p.nextId();
		c.bankName = "招商银行";
		c.account = account;
		c.isDefault = isDefault;
		u.bankCards.add(c);
	}

	private static ListView list(Activity a) {
		// This is the ListView inside the pull-to-refresh wrapper. The wait returns once the
		// screen has set its adapter.
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
		StandIn.await(() -> lv.getAdapter() != null);
		return lv;
	}

	private static String row(ListView lv, int position, int id) {
		// Builds a new row view for the position from the adapter, so the row need not be laid out
		// on screen. Positions include headers.
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a TextView of the activity as a String for comparison.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
