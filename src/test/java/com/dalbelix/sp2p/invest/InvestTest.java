/*
 * Tests buying into a loan and the lists around it: the finance page's loan list with its paging
 * and refresh, the bid detail screen's amount checks, coupons, red packets and bid records. Each
 * test starts a server and logs in a user with 5000; the first seeded bid is the one bought. Lists
 * are reached through the pull-to-refresh wrapper's inner ListView, where position 0 is a head
 * row. Paging is driven with StandIn.drag: down to reload, up for the next page.
 */
package com.dalbelix.sp2p.invest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.FinanceFragment;
import com.dalbelix.sp2p.ui.InvestFragment;
import com.dalbelix.sp2p.ui.coupon.SelectBidCouponActivity;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.ui.financial.BidRecordsActivity;
import com.dalbelix.sp2p.ui.redpacket.SelectRedPacketActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {

	private Platform p;
	private Platform.User u;
	private Platform.Bid bid;

	@Before
	public void setUp() throws Exception {
		p = StandIn.start();
		// The 5000 balance caps the buys in the tests below.
		u = StandIn.loginAs(p, "13900000001", 5000);
		// So 100000 − 36000 = 64000 is left to invest.
		bid = p.bids.get(0); // 100000，已投 36000
	}

	@Test
	public void investingFromTheListChangesTheLoanAndTheList() {
		// A bare FragmentActivity hosts the finance fragment, so the host can be paused and
		// resumed.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		InvestFragment list = investList(host.get());
		ListView lv = pull(list).getRefreshableView();
		// financialInfoList is null until the first page arrives, and the first row shows the
		// 64,000.00 left.
		StandIn.await(() -> list.financialInfoList != null && left(lv).equals("64,000.00"));

		// Position 1 is the first loan, after the head row.
		lv.performItemClick(null, 1, 1);
		BidInfoActivity a = open(shadowOf(host.get()).getNextStartedActivity());
		buy(a, "1000", "购买成功！");
		// Buying 1000 brings the amount shown on the screen from 64000 to 63000.
		StandIn.await(() -> text(a, R.id.cast_amount_txt).equals("63000元"));
		assertEquals(37000, bid.invested, 0);
		// The user's balance drops from 5000 to 4000.
		assertEquals(4000, u.balance, 0);

		// Pausing and resuming the host makes the list load again and show 63,000.00.
		host.pause().resume();
		StandIn.await(() -> left(lv).equals("63,000.00"));
	}

	/** 五个标正好一页：上拉得到空的第二页，已显示的标仍在，列表不被空白页替代 */
	@Test
	public void anEmptyLaterPageKeepsTheLoansShown() {
		Platform.Bid fifth = new Platform.Bid();
		fifth.id = p.nextId();
		fifth.bidNo = "J5";
		fifth.title = "第五个标";
		fifth.amount = 10000;
		fifth.status = 1;
		p.bids.add(fifth);
		// With this fifth loan the list holds five, exactly one page.
		InvestFragment list = investList(Robolectric.setupActivity(FragmentActivity.class));
		PullToRefreshListView pull = pull(list);
		StandIn.await(() -> list.financialInfoList != null && list.financialInfoList.size() == 5);
		// A full page leaves pulling up enabled.
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		// Dragging up asks for page 2, which is empty.
		StandIn.drag(pull, 300, 100);
		StandIn.await(() -> !pull.isRefreshing());
		// Checked once the refresh has ended.
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals(5, list.financialInfoList.size());
	}

	/** 五个标正好一页：下拉时旧行即时清空；上拉到空的第 2 页、视图重建、从详情返回（结果 1）后，新加的第六个标由上拉的第 2 页进到显示的列表 */
	@Test
	public void pagesGoOnRightAfterARefreshAReturnAndARebuiltView() {
		InvestFragment f = new InvestFragment();
		// Five loans: one full page.
		p.bids.add(bid("J5"));
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		PullToRefreshListView pull = pull(f);
		// The head row plus five loans.
		StandIn.await(() -> pull.getRefreshableView().getCount() == 6);
		StandIn.drag(pull, 100, 300);
		// Right after the pull-down only the head row is left.
		assertEquals(1, pull.getRefreshableView().getCount());
		// Pulling up needs Mode.BOTH, which comes back only once page 1 has reloaded.
		StandIn.await(() -> pull.getMode() == PullToRefreshBase.Mode.BOTH);
		// Page 2 is empty.
		StandIn.drag(pull, 300, 100);
		StandIn.await(() -> !pull.isRefreshing());
		// Detaching and attaching rebuilds the fragment's view, so the list must be found again.
		host.getSupportFragmentManager().beginTransaction().detach(f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.getSupportFragmentManager().beginTransaction().attach(f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		PullToRefreshListView rebuilt = pull(f);
		// Delivers result code 1 straight to the fragment, as on a return from the bid detail
		// screen.
		f.onActivityResult(0, 1, null);
		StandIn.await(() -> rebuilt.getMode() == PullToRefreshBase.Mode.BOTH);
		// The sixth loan falls on page 2, so pulling up adds it: the head row plus six rows makes
		// 7.
		p.bids.add(bid("J6"));
		StandIn.drag(rebuilt, 300, 100);
		StandIn.await(() -> !rebuilt.isRefreshing());
		assertEquals(7, rebuilt.getRefreshableView().getCount());
	}

	@Test
	public void aRateCouponShowsItsRateAndGoesWithTheInvestment() {
		// One unused rate coupon for the user, valid for a day.
		Platform.Coupon c = new Platform.Coupon();
		c.id = p.nextId();
		c.userId = u.id;
		c.name = "加息券";
		c.status = "UNUSED";
		c.rate = 1.5;
		c.endTime = new Date(System.currentTimeMillis() + 86400000L);
		p.coupons.add(c);
		BidInfoActivity a = open(new Intent().putExtra("bidId", String.valueOf(bid.id)));
		a.<TextView>findViewById(R.id.buy_edt).setText("1000");
		a.findViewById(R.id.c_check_coupon_tv).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		SelectBidCouponActivity s = Robolectric.buildActivity(SelectBidCouponActivity.class, choose).setup().get();
		ListView lv = ((PullToRefreshListView) s.findViewById(R.id.pull_lv)).getRefreshableView();
		// The head row plus the one coupon.
		StandIn.await(() -> lv.getCount() == 2);
		// A rate coupon's name carries its rate: 加息券 followed by +1.5%.
		assertEquals("加息券+1.5%", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.c_name_tv)).getText().toString());
		lv.performItemClick(null, 1, 1);
		// The right header button confirms the choice and sets the result handed back below.
		s.findViewById(R.id.right_layout).performClick();
		shadowOf(a).receiveResult(choose, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());

		buy(a, null, "购买成功！");
		// Buying with the coupon marks it as used on the server.
		assertEquals("IN_USED", c.status);
	}

	@Test
	public void refusedAmountsShowTheirReason() {
		BidInfoActivity a = open(new Intent().putExtra("bidId", String.valueOf(bid.id)));
		// Typing 99999 is capped at the 64000 left, with a toast.
		a.<TextView>findViewById(R.id.buy_edt).setText("99999");
		assertEquals("超过最大可投资金额64000元", ShadowToast.getTextOfLatestToast());
		assertEquals("64000", text(a, R.id.buy_edt));
		// An empty amount is refused.
		buy(a, "", "请输入正确的投资金额");
		// 6000 exceeds the 5000 balance.
		buy(a, "6000", "账户余额不足，请先充值");
		// With 99900 invested only 100 of the 100000 remains, so 1000 is refused.
		bid.invested = 99900;
		buy(a, "1000", "投资金额超过剩余可投金额100元");
		// None of the refused buys created an investment.
		assertEquals(0, p.invests.size());
	}

	@Test
	public void onlyRedPacketsTheAmountReachesCanBeChosen() {
		// A packet of 10 needing 500 and one of 50 needing 2000; a buy of 1000 reaches only the
		// first.
		Platform.RedPacket small = packet(10, 500), big = packet(50, 2000);
		BidInfoActivity a = open(new Intent().putExtra("bidId", String.valueOf(bid.id)));
		a.<TextView>findViewById(R.id.buy_edt).setText("1000");
		a.findViewById(R.id.c_check_red_tv).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		SelectRedPacketActivity s = Robolectric.buildActivity(SelectRedPacketActivity.class, choose).setup().get();
		// Only one packet qualifies for 1000; it sits at position 1, after the head row.
		StandIn.await(() -> text(s, R.id.s_can_num_tv).contains("共有1个红包"));
		((PullToRefreshListView) s.findViewById(R.id.pull_lv)).getRefreshableView().performItemClick(null, 1, 1);
		s.findViewById(R.id.right_layout).performClick();
		shadowOf(a).receiveResult(choose, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());

		buy(a, null, "购买成功！");
		// 5000 − 1000 + 10 = 4010: the packet's amount comes back to the balance.
		assertEquals(4010, u.balance, 0);
		// Only the chosen packet is used; the other stays received.
		assertEquals("ALREADY_USED", small.status);
		assertEquals("RECEIVED", big.status);
	}

	/** 六张券：选中一张后下拉刷新，列表即清空、选择随之取消；上拉取到第二页的第六张 */
	@Test
	public void everyCouponCanBeChosenAndARefreshDropsTheChoice() {
		for (int i = 0; i < 6; i++) {
			Platform.Coupon c = new Platform.Coupon();
			c.id = p.nextId();
			c.userId = u.id;
			c.name = "券" + i;
			c.status = "UNUSED";
			c.endTime = new Date(System.currentTimeMillis() + 86400000L);
			p.coupons.add(c);
		}
		Intent it = new Intent().putExtra("inputMoney", "1000");
		SelectBidCouponActivity s = Robolectric.buildActivity(SelectBidCouponActivity.class, it).setup().get();
		PullToRefreshListView pull = s.findViewById(R.id.pull_lv);
		ListView lv = pull.getRefreshableView();
		// The head row plus the first five coupons.
		StandIn.await(() -> lv.getCount() == 6);
		// Chooses the first coupon.
		lv.performItemClick(null, 1, 1);
		StandIn.drag(pull, 100, 300);
		// The pull-down clears the rows at once, leaving the head row.
		assertEquals(1, lv.getCount());
		StandIn.await(() -> lv.getCount() == 6);
		StandIn.drag(pull, 300, 100);
		// Pulling up brings the sixth coupon from page 2: 1 + 6 = 7.
		StandIn.await(() -> lv.getCount() == 7);
		s.findViewById(R.id.right_layout).performClick();
		// After the refresh, no coupon position is handed back.
		assertEquals("-1", shadowOf(s).getResultIntent().getStringExtra("couponIdPos"));
	}

	/** 标的详情未到（没有网络）时输入金额：不崩溃，预期收益不变 */
	@Test
	public void anAmountTypedBeforeTheDetailsArrive() {
		// Stopped first, so the bid details never arrive.
		StandIn.stop();
		Intent it = new Intent().putExtra("bidId", String.valueOf(bid.id));
		BidInfoActivity a = Robolectric.buildActivity(BidInfoActivity.class, it).setup().get();
		a.<TextView>findViewById(R.id.buy_edt).setText("1000");
		// The expected income stays at 0.00 without the details.
		assertEquals("预期收益：0.00元", text(a, R.id.anticipated_income_txt));
	}

	/** 投资记录：首次加载失败后下拉重新加载；再次下拉（这次没有网络）时列表随之清空 */
	@Test
	public void bidRecordsReloadOnPullDown() throws Exception {
		StandIn.stop();
		Intent it = new Intent().putExtra("bidId", String.valueOf(bid.id));
		BidRecordsActivity a = Robolectric.buildActivity(BidRecordsActivity.class, it).setup().get();
		// The first load fails and shows the network failure toast.
		StandIn.await(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh server comes with its own Platform, so p is replaced.
		p = StandIn.start();
		// One investment of 1000 in the first bid gives the records a row.
		p.invest(StandIn.loginAs(p, "13900000002", 0), p.bids.get(0), 1000);
		PullToRefreshListView pull = a.findViewById(R.id.app_pulltorefreshlistView);
		StandIn.drag(pull, 100, 300);
		// The head row plus one record.
		StandIn.await(() -> pull.getRefreshableView().getCount() == 2);
		StandIn.stop();
		StandIn.drag(pull, 100, 300);
		// The second pull-down empties the list at once, before its request fails.
		assertEquals(1, pull.getRefreshableView().getCount());
	}

	private Platform.RedPacket packet(double amount, double minInvest) {
		Platform.RedPacket r = new Platform.RedPacket();
		r.id = p.nextId();
		r.userId = u.id;
		r.name = "红包" + amount;
		r.status = "RECEIVED";
		r.amount = amount;
		r.minInvest = minInvest;
		r.endTime = new Date(System.currentTimeMillis() + 86400000L);
		p.redPackets.add(r);
		return r;
	}

	/** 理财页的第一页（投资列表），放在 host 中 */
	private static InvestFragment investList(FragmentActivity host) {
		// The finance fragment builds its pager pages itself, so the first page is found under its
		// FragmentPagerAdapter tag once it exists.
		FinanceFragment finance = new FinanceFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, finance).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		String tag = "android:switcher:" + R.id.viewpager + ":0";
		StandIn.await(() -> finance.getChildFragmentManager().findFragmentByTag(tag) != null);
		return (InvestFragment) finance.getChildFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Builds a 10000 loan whose number and title are both no; the caller adds it to p.bids.
	 */
	private Platform.Bid bid(String no) {
		Platform.Bid b = new Platform.Bid();
		b.id = p.nextId();
		b.bidNo = no;
		b.title = no;
		b.amount = 10000;
		b.status = 1;
		return b;
	}

	private static PullToRefreshListView pull(InvestFragment list) {
		return (PullToRefreshListView) list.getView().findViewById(R.id.finacial_PullToRefreshListView);
	}

	private static BidInfoActivity open(Intent it) {
		BidInfoActivity a = Robolectric.buildActivity(BidInfoActivity.class, it).setup().get();
		// The detail screen is ready once its amount text fills.
		StandIn.await(() -> text(a, R.id.cast_amount_txt).length() > 0);
		return a;
	}

	/** 输入金额（null 为不改）后购买，等到提示 toast */
	private static void buy(BidInfoActivity a, String amount, String toast) {
		if (amount != null) {
			a.<TextView>findViewById(R.id.buy_edt).setText(amount);
		}
		// Zeroes the static lastClickTime in StringUtils before each tap, since the test's taps
		// follow one another within milliseconds.
		ReflectionHelpers.setStaticField(StringUtils.class, "lastClickTime", 0L);
		a.findViewById(R.id.buy_btn).performClick();
		// Waits for exactly the expected text, so a different message ends in a timeout.
		StandIn.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String left(ListView lv) {
		// Fewer than 2 items means only the head row, so no loan is shown yet.
		return lv.getAdapter().getCount() < 2 ? "" : ((TextView) lv.getAdapter().getView(1, null, lv)
				.findViewById(R.id.available_balance_txt)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
