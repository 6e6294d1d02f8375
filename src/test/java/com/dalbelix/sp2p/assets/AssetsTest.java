/*
 * Tests the investment, loan, bill, payment-plan and transfer screens on a loan seeded before each
 * test: the borrower's bid J1, fully invested by the investor. Helpers open
 * AssertManagementActivity, find a page's list by its pager fragment tag, wait for its rows and
 * expand a row's bills in place; bill and offer screens are built from the intents the rows start.
 * Each pause for a reply goes through StandIn.await, and toasts are reset before a tap so that
 * only the reply to that tap is read.
 */
package com.dalbelix.sp2p.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.stub.Platform.Bid;
import com.dalbelix.sp2p.stub.Platform.Debt;
import com.dalbelix.sp2p.stub.Platform.Invest;
import com.dalbelix.sp2p.stub.Platform.User;
import com.dalbelix.sp2p.ui.mywealth.AssertManagementActivity;
import com.dalbelix.sp2p.ui.mywealth.InvestBillDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.LoanBillDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.PaymentPlanActivity;
import com.dalbelix.sp2p.ui.mywealth.PubTransferActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	private Platform p;
	private User borrower, investor;
	private Invest inv;

	/** The borrower's 3-month loan of 3000 at 12%, all of it from the investor: interest 30 a month, principal at the end. */
	@Before
	public void loan() throws Exception {
		p = StandIn.start();
		// loginAs sets the session on each call, so the investor, logged in second, is the session
		// user unless a test switches it.
		borrower = StandIn.loginAs(p, "13900000001", 0);
		investor = StandIn.loginAs(p, "13900000002", 0);
		Bid b = new Bid();
		b.id = p.nextId();
		b.userId = borrower.id;
		b.bidNo = "J1";
		b.title = "周转";
		b.periodUnit = "个月";
		b.repayType = "先息后本";
		b.period = 3;
		b.apr = 12;
		// The whole 3000 is invested, all of it by the single Invest below.
		b.amount = b.invested = 3000;
		b.status = 4;
		p.bids.add(b);
		inv = new Invest();
		inv.id = p.nextId();
		inv.userId = investor.id;
		inv.bidId = b.id;
		inv.amount = 3000;
		p.invests.add(inv);
	}

	@Test
	public void investmentShowsWithItsBillsAndPlan() {
		View row = row(0);
		// The row title joins the bid number and the title.
		assertEquals("J1 周转", text(row, R.id.tvTitle));
		ListView bills = open(row);
		// The third bill carries the principal: 3000 plus that month's interest of 3000 × 12% / 12
		// = 30, shown as 3,030.00.
		assertEquals("3,030.00", text(bills.getAdapter().getView(2, null, bills), R.id.amount_txt));
		// An item click on the bill list starts the bill screen from the activity holding the row.
		bills.performItemClick(null, 0, 0);
		Activity bill = Robolectric.buildActivity(InvestBillDetailsActivity.class, started(row)).setup().get();
		StandIn.await(() -> text(bill, R.id.periods_txt).equals("1/3"));

		PaymentPlanActivity plan = Robolectric.setupActivity(PaymentPlanActivity.class);
		ListView lv = ((PullToRefreshListView) plan.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
		// The head row plus one row per period: 1 + 3.
		StandIn.await(() -> lv.getCount() == 4);
		// Position 3 is the last period, so its bill shows 3/3.
		lv.performItemClick(null, 3, 0);
		Activity last = Robolectric.buildActivity(InvestBillDetailsActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
		assertEquals("3/3", text(last, R.id.periods_txt));
	}

	@Test
	public void repayingALoanBillPaysTheInvestor() {
		// Repaying is done as the borrower.
		BaseApplication.getInstance().setUserId_2("" + borrower.id);
		borrower.balance = 20;
		// Two screens of the same first bill, both loaded before any repayment; the second is
		// never refreshed.
		LoanBillDetailsActivity bill = loanBill(), stale = loanBill();
		// 20 is less than the 30 of interest due, so the repayment is refused and no money moves.
		assertEquals("可用余额不足，请先充值", repay(bill));
		borrower.balance = 100;
		assertEquals("还款成功,请核对账单", repay(bill));
		// 100 − 30 leaves 70 for the borrower, and the investor gains the 30.
		assertEquals(70, borrower.balance, 0.001);
		assertEquals(30, investor.balance, 0.001);
		StandIn.await(() -> text(bill, R.id.status_txt).equals("已还"));
		// The stale screen still offers repayment, but the server refuses the bill it already
		// paid, and the borrower's balance stays at 70.
		assertEquals("账单已还款", repay(stale));
		assertEquals(70, borrower.balance, 0.001);
	}

	@Test
	public void offeringAnInvestmentListsItInMyTransfers() {
		View row = row(0);
		// The offer link on the investment row starts the offer screen with that investment's id.
		row.findViewById(R.id.tvTransfer).performClick();
		Intent offer = started(row);
		assertEquals("" + inv.id, offer.getStringExtra("investId"));
		// Both screens are prepared before either submits, so again still holds its form after the
		// first offer is published.
		PubTransferActivity pub = pub(offer, "3100"), again = pub(offer, "2900");
		// The transfer amount shown for the whole investment is 3090.00.
		assertEquals("3090.00元", text(pub, R.id.tvTransferAmt));
		// 3100 lies above the 3090 cap, so the offer is refused with the allowed range.
		assertEquals("转让价格须在 1500~3090 元之间", submit(pub));
		((TextView) pub.findViewById(R.id.edtPrice)).setText("2900");
		submit(pub);
		assertEquals(ResultDetailsActivity.class.getName(), shadowOf(pub).getNextStartedActivity().getComponent().getClassName());
		Debt d = p.debts.get(0);
		assertEquals(1, d.status);
		assertEquals(2900, d.price, 0);
		// The transfers page (page 3) now lists the offer under the title it was given.
		assertEquals("急转周转", text(row(3), R.id.tvTitle));
		// The second screen, submitted after the first offer, is refused because that investment
		// is already on offer.
		assertEquals("该投资已在转让中", submit(again));
	}

	@Test
	public void planAndOfferTakeTapsBeforeTheirReplies() {
		// With the server stopped, every request fails as it would without network.
		StandIn.stop();
		PaymentPlanActivity plan = Robolectric.setupActivity(PaymentPlanActivity.class);
		// The plan's failed first load shows one toast.
		StandIn.await(() -> ShadowToast.shownToastCount() == 1);
		PullToRefreshListView pull = plan.findViewById(R.id.app_pulltorefreshlistView);
		// Pulling down asks again, so a second failure toast appears.
		StandIn.drag(pull, 100, 300);
		StandIn.await(() -> ShadowToast.shownToastCount() == 2); // asked again

		PubTransferActivity pub = Robolectric.buildActivity(PubTransferActivity.class,
				new Intent().putExtra("investId", "" + inv.id)).setup().get();
		((TextView) pub.findViewById(R.id.edtTitle)).setText("急转周转");
		((TextView) pub.findViewById(R.id.tvPeriod)).setText("3天");
		((TextView) pub.findViewById(R.id.edtPrice)).setText("2900");
		// The offer screen never got its figures, so publishing does nothing and the screen stays
		// open.
		pub.findViewById(R.id.btnPub).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pub.isFinishing());
		// A second offer screen without figures: tapping its period shows no chooser dialog.
		Robolectric.setupActivity(PubTransferActivity.class).findViewById(R.id.tvPeriod).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // lets the debounced clicks through again
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** A row view that showed one row's bills, reused for a row whose own bills have not come, shows none of them. */
	@Test
	public void aReusedRowShowsNoBillsOfTheRowItShowedBefore() {
		// A second fully invested loan of 1000 over 2 periods gives both the investor and the
		// borrower two rows.
		Bid b = new Bid();
		b.id = p.nextId();
		b.userId = borrower.id;
		b.period = 2;
		b.amount = b.invested = 1000;
		b.status = 4;
		p.bids.add(b);
		Invest i = new Invest();
		i.id = p.nextId();
		i.userId = investor.id;
		i.bidId = b.id;
		i.amount = 1000;
		p.invests.add(i);
		ListView invests = list(0, 2);
		// Opens the bills of the row at position 2, so that row view holds a filled bill list.
		View investRow = invests.getAdapter().getView(2, null, invests);
		open(investRow);
		// Switches to the borrower for the loans page.
		BaseApplication.getInstance().setUserId_2("" + borrower.id);
		ListView loans = list(1, 2);
		View loanRow = loans.getAdapter().getView(2, null, loans);
		open(loanRow);
		// With the server stopped, the reused rows' own bills can never arrive.
		StandIn.stop();
		// Each old row view is handed back to getView for the row at position 1, as a ListView
		// recycles it.
		for (View row : new View[] { invests.getAdapter().getView(1, investRow, invests), loans.getAdapter().getView(1, loanRow, loans) }) {
			row.findViewById(R.id.tvBillCount).performClick();
			assertNull(((ListView) row.findViewById(R.id.bill_list)).getAdapter());
		}
	}

	/** The first row of a page of the asset screen (0 my investments ... 3 my transfers), once it has loaded. */
	private static View row(int page) {
		ListView lv = list(page, 1);
		// Position 1 skips the list's head row.
		return lv.getAdapter().getView(1, null, lv);
	}

	/** A page's list once its rows (after the list's head row) have loaded. */
	private static ListView list(int page, int rows) {
		AssertManagementActivity a = Robolectric.setupActivity(AssertManagementActivity.class);
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which is how
		// the page's fragment is found.
		ListView lv = ((PullToRefreshListView) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.assert_manage_viewpager + ":" + page).getView()
				.findViewById(R.id.asset_management_list)).getRefreshableView();
		// The data rows plus the head row.
		StandIn.await(() -> lv.getCount() == rows + 1);
		return lv;
	}

	/** Opens a row's bills. */
	private static ListView open(View row) {
		row.findViewById(R.id.tvBillCount).performClick();
		ListView bills = row.findViewById(R.id.bill_list);
		// Three bills, because each row opened here belongs to a 3-period loan.
		StandIn.await(() -> bills.getAdapter() != null && bills.getCount() == 3);
		return bills;
	}

	private LoanBillDetailsActivity loanBill() {
		View row = row(1);
		open(row).performItemClick(null, 0, 0);
		LoanBillDetailsActivity a = Robolectric.buildActivity(LoanBillDetailsActivity.class, started(row)).setup().get();
		// The repay button is enabled only once the bill's details have loaded.
		StandIn.await(() -> a.findViewById(R.id.repayment_btn).isEnabled());
		return a;
	}

	private static String repay(Activity a) {
		// Clears earlier toasts, so the wait below catches only the reply to this tap.
		ShadowToast.reset();
		a.findViewById(R.id.repayment_btn).performClick();
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The offer screen with its figures loaded and title, period (through its chooser) and price filled in. */
	private static PubTransferActivity pub(Intent offer, String price) {
		PubTransferActivity a = Robolectric.buildActivity(PubTransferActivity.class, offer).setup().get();
		StandIn.await(() -> text(a, R.id.tvTransferAmt).length() > 0);
		((TextView) a.findViewById(R.id.edtTitle)).setText("急转周转");
		((TextView) a.findViewById(R.id.edtPrice)).setText(price);
		a.findViewById(R.id.tvPeriod).performClick();
		// The period chooser is a dialog whose content holds a list, and item 2 sets the period to
		// 3天.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ListView) content.getChildAt(0)).performItemClick(null, 2, 0);
		StandIn.await(() -> text(a, R.id.tvPeriod).equals("3天")); // also lets the debounced clicks through again
		return a;
	}

	private static String submit(Activity a) {
		ShadowToast.reset();
		a.findViewById(R.id.btnPub).performClick();
		// On success the screen finishes, and the returned text may be null.
		StandIn.await(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent started(View v) {
		// A row's context is the activity hosting it, which is where the row's clicks start the
		// next screen.
		Intent it = shadowOf((Activity) v.getContext()).getNextStartedActivity();
		assertNotNull(it);
		return it;
	}

	private static String text(Object v, int id) {
		// Searches from an activity's decor view, or from the view itself.
		View root = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
