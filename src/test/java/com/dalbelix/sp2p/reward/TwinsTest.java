package com.dalbelix.sp2p.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.coupon.InterestCouponManagerActivity;
import com.dalbelix.sp2p.ui.mywealth.CpsActivity;
import com.dalbelix.sp2p.ui.mywealth.ExchangeResultActivity;
import com.dalbelix.sp2p.ui.mywealth.RewardOfMineActivity;
import com.dalbelix.sp2p.ui.redpacket.RedPacketManagerActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 无入口的旧页面，从清单打开即可用 */
@RunWith(RobolectricTestRunner.class)
public class TwinsTest {

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_lv)).getRefreshableView();
	}

	static int rows(Activity a) {
		return list(a).getCount() - list(a).getHeaderViewsCount();
	}

	@Test
	public void olderTwinsOpen() throws Exception {
		Platform p = StandIn.start();
		Platform.User u = StandIn.loginAs(p, "13800000001", 100);
		u.rewardBalance = 20;
		Platform.Cps cps = new Platform.Cps();
		cps.userId = u.id;
		p.cps.add(cps);
		Platform.RedPacket red = new Platform.RedPacket();
		red.userId = u.id;
		red.status = "UNRECEIVED";
		p.redPackets.add(red);
		RewardOfMineActivity r = Robolectric.setupActivity(RewardOfMineActivity.class);
		CpsActivity c = Robolectric.setupActivity(CpsActivity.class);
		RedPacketManagerActivity rp = Robolectric.setupActivity(RedPacketManagerActivity.class);
		InterestCouponManagerActivity ic = Robolectric.setupActivity(InterestCouponManagerActivity.class);
		Robolectric.setupActivity(ExchangeResultActivity.class);
		StandIn.await(() -> ((TextView) r.findViewById(R.id.tvProfit)).getText().toString().equals("20.00元")
				&& ((TextView) c.findViewById(R.id.c_money_tv)).getText().toString().equals("0.00元")
				&& rows(c) == 1 && rows(rp) == 1 && ic.findViewById(R.id.blank_layout).isShown());
		ListView lv = list(c);
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.buy_btn).performClick();
		StandIn.await(() -> u.cpsBalance == 10);
	}

	@Test
	public void cpsHeaderTapsBeforeAnyLoad() throws Exception {
		StandIn.loginAs(StandIn.start(), "13800000002", 0);
		StandIn.stop();
		CpsActivity c = Robolectric.setupActivity(CpsActivity.class);
		c.findViewById(R.id.c_conversion_tv).performClick();
		assertEquals("暂无可兑换金额", ShadowToast.getTextOfLatestToast());
		ReflectionHelpers.setStaticField(StringUtils.class, "lastClickTime", 0L);
		c.findViewById(R.id.code_img).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void redPacketListEmptiesBeforeItReloads() throws Exception {
		Platform p = StandIn.start();
		Platform.User u = StandIn.loginAs(p, "13800000001", 100);
		Platform.RedPacket red = new Platform.RedPacket();
		red.id = p.nextId();
		red.userId = u.id;
		red.status = "UNRECEIVED";
		p.redPackets.add(red);
		RedPacketManagerActivity rp = Robolectric.setupActivity(RedPacketManagerActivity.class);
		ListView lv = list(rp);
		StandIn.await(() -> rows(rp) == 1);
		StandIn.drag(rp.findViewById(R.id.pull_lv), 100, 300);
		RewardTest.layOut(lv);
		assertEquals(0, rows(rp));
		StandIn.await(() -> rows(rp) == 1);

		lv.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.v_sure_btn_tv).performClick();
		for (int i = 0; i < 500 && !"RECEIVED".equals(red.status); i++) {
			Thread.sleep(10);
		}
		synchronized (p) { // 替身此时答不了领取后的重新加载
			StandIn.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
			RewardTest.layOut(lv);
			assertEquals(0, rows(rp));
		}
		StandIn.await(() -> rows(rp) == 1);
	}
}
