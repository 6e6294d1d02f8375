package com.dalbelix.sp2p.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.stub.Platform.Bill;
import com.dalbelix.sp2p.stub.Platform.Debt;
import com.dalbelix.sp2p.stub.Platform.Invest;
import com.dalbelix.sp2p.stub.Platform.User;
import com.dalbelix.sp2p.ui.TransferFragment;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.financial.PaymentPlanRecordsActivity;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	private Platform p;
	private User seller;
	private Debt debt;
	private Invest inv;

	/** The seller's investment of 1000 in the first loan, offered for 950 (as the assets screens would offer it). */
	@Before
	public void offer() throws Exception {
		p = StandIn.start();
		seller = StandIn.loginAs(p, "13800000001", 0);
		inv = new Invest();
		inv.id = p.nextId();
		inv.userId = seller.id;
		inv.bidId = p.bids.get(0).id;
		inv.amount = 1000;
		p.invests.add(inv);
		debt = new Debt();
		debt.id = p.nextId();
		debt.userId = seller.id;
		debt.investId = inv.id;
		debt.title = "转让车贷";
		debt.price = 950;
		debt.status = 1;
		debt.endTime = new Date(System.currentTimeMillis() + 86400000);
		p.debts.add(debt);
	}

	@Test
	public void buyATransferFromTheList() {
		User buyer = StandIn.loginAs(p, "13800000002", 5000);
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TransferFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView lv = ((PullToRefreshListView) host.findViewById(R.id.finacial_PullToRefreshListView)).getRefreshableView();
		StandIn.await(() -> lv.getCount() == 2);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("ZQ" + debt.id + "  转让车贷", text(row, R.id.tvTitle));
		lv.performItemClick(row, 1, 0);

		TransferInfoActivity info = Robolectric.buildActivity(TransferInfoActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		StandIn.await(() -> text(info.getWindow().getDecorView(), R.id.tvTransferPrice).equals("950.00元"));
		assertEquals("1000.00元", text(info.getWindow().getDecorView(), R.id.tvTransferSum));
		info.findViewById(R.id.btnBuy).performClick();
		StandIn.await(info::isFinishing);
		assertEquals(ResultDetailsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4050, buyer.balance, 0);
		assertEquals(950, seller.balance, 0);
		assertEquals(buyer.id, inv.userId);
		assertEquals(2, debt.status);
	}

	@Test
	public void refusalsShowOnTheDetails() {
		assertEquals("不能购买自己转让的债权", buy(open()));
		User buyer = StandIn.loginAs(p, "13800000003", 100);
		assertEquals("可用余额不足，请先充值", buy(open()));
		buyer.balance = 5000;
		TransferInfoActivity info = open();
		debt.status = 2; // 打开详情后被别人买走
		assertEquals("该债权已转让或已结束", buy(info));
		assertEquals(5000, buyer.balance, 0);
		assertEquals(seller.id, inv.userId);
	}

	@Test
	public void repaymentPlanLoanAndContract() {
		Bill b = new Bill();
		b.investId = inv.id;
		b.period = 1;
		b.principal = 1000;
		b.repayTime = new Date();
		p.bills.add(b);
		TransferInfoActivity info = open();
		info.findViewById(R.id.repayPlan).performClick();
		PaymentPlanRecordsActivity plan = Robolectric.buildActivity(PaymentPlanRecordsActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		ListView lv = ((PullToRefreshListView) plan.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
		StandIn.await(() -> lv.getCount() == 2);
		info.findViewById(R.id.queryBid).performClick();
		assertEquals("" + p.bids.get(0).id, shadowOf(info).getNextStartedActivity().getStringExtra("bidId"));

		Intent it = new Intent().putExtra("debtId", EncryptUtil.addSign(debt.id, "debt"));
		WebView web = Robolectric.buildActivity(WebView2Activity.class, it).setup().get().findViewById(R.id.webView);
		StandIn.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("转让方：u13800000001"));
	}

	/** 详情未到（没有网络）时点购买、查看标的、还款计划：什么都不做 */
	@Test
	public void tapsBeforeTheDetailsArriveDoNothing() {
		StandIn.stop();
		TransferInfoActivity info = Robolectric.buildActivity(TransferInfoActivity.class,
				new Intent().putExtra("debtId", "" + debt.id)).setup().get();
		for (int id : new int[] { R.id.btnBuy, R.id.queryBid, R.id.repayPlan }) {
			info.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounced clicks through again
		}
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/** 还款计划下拉刷新：请求发出，回复到后刷新结束 */
	@Test
	public void theRepaymentPlanRefreshesOnPullDown() {
		Bill b = new Bill();
		b.investId = inv.id;
		b.period = 1;
		b.repayTime = new Date();
		p.bills.add(b);
		Intent it = new Intent().putExtra("signId", "" + inv.id).putExtra("isTransfer", true);
		PaymentPlanRecordsActivity plan = Robolectric.buildActivity(PaymentPlanRecordsActivity.class, it).setup().get();
		PullToRefreshListView pull = plan.findViewById(R.id.app_pulltorefreshlistView);
		StandIn.await(() -> pull.getRefreshableView().getCount() == 2);
		StandIn.drag(pull, 100, 300);
		StandIn.await(() -> !pull.isRefreshing());
	}

	private TransferInfoActivity open() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), TransferInfoActivity.class).putExtra("debtId", "" + debt.id);
		TransferInfoActivity a = Robolectric.buildActivity(TransferInfoActivity.class, it).setup().get();
		StandIn.await(() -> text(a.getWindow().getDecorView(), R.id.tvTransferPrice).length() > 0);
		return a;
	}

	private static String buy(Activity a) {
		ShadowToast.reset();
		a.findViewById(R.id.btnBuy).performClick();
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
