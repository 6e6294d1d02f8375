/*
 * Tests the reward screens: the red-packet, experience, invitation and coupon pages of
 * MyRewardActivity, plus the red-packet picker used when investing. setUp gives each test a
 * Platform and a logged-in user with a balance of 100. Tests add rewards straight to that Platform
 * and open a page by clicking its radio button. They then find the page's fragment by its pager
 * tag and wait with StandIn.await until the loaded data shows. The no-network tests call
 * StandIn.stop() and then check that refreshing ends, lists shrink or actions are refused with a
 * toast.
 */
package com.dalbelix.sp2p.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.entites.CouponInfo;
import com.dalbelix.sp2p.entites.RewardEntity;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.myreward.MyRewardActivity;
import com.dalbelix.sp2p.ui.mywealth.ExchangeResultActivity;
import com.dalbelix.sp2p.ui.redpacket.SelectRedPacketActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

	/**
	 * Set in setUp for each test. Tests add red packets, coupons, invests and invitation records
	 * to it directly.
	 */
	Platform p;
	Platform.User u;

	@Before
	public void setUp() throws Exception {
		p = StandIn.start();
		u = StandIn.loginAs(p, "13800000001", 100);
	}

	/** 打开我的奖励，点选 radio 所指的页 */
	MyRewardActivity open(int radio) {
		MyRewardActivity a = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
		a.findViewById(radio).performClick();
		return a;
	}

	static View page(MyRewardActivity a, int i) {
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
		// position, so i is the zero-based page index.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static ListView list(View v) {
		// Not every page uses this id. The experience page's list is pullLv and is looked up
		// directly.
		return ((PullToRefreshListView) v.findViewById(R.id.pull_lv)).getRefreshableView();
	}

	/** 不重新测量，把列表按高一像素的大小再布局一次 */
	static void layOut(ListView lv) {
		lv.layout(0, 0, lv.getWidth(), lv.getHeight() + 1);
	}

	@Test
	public void experienceRewardIsListedThenExchangedIntoBalance() {
		Platform.Invest i = new Platform.Invest();
		i.userId = u.id;
		// The invest goes to the first experience bid: 100000 placed four days earlier (4 ×
		// 86400000 ms). After that the page is expected to show 98.63元 profit.
		i.bidId = p.bids.stream().filter(b -> b.experience).findFirst().get().id;
		i.amount = 100000;
		i.time = new Date(System.currentTimeMillis() - 4 * 86400000L);
		p.invests.add(i);
		MyRewardActivity a = open(R.id.radio2);
		View v = page(a, 1);
		ListView lv = ((PullToRefreshListView) v.findViewById(R.id.pullLv)).getRefreshableView();
		// The page is ready when there are three adapter entries and the invest's record at
		// position 2 has the status 已还款.
		StandIn.await(() -> text(v, R.id.tvProfit).equals("98.63元") && lv.getAdapter().getCount() == 3);
		assertEquals("已还款", ((RewardEntity) lv.getAdapter().getItem(2)).status);
		v.findViewById(R.id.tvGet).performClick();
		// The first tap grants 1000 of experience money and leaves 0次 remaining. The second tap is
		// refused with exp_no_get.
		StandIn.await(() -> u.expAmount == 1000 && text(v, R.id.tvExperienceCount).equals("0次"));
		assertEquals("恭喜您！获取 1000.0 元理财体验金", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDetails)).getText().toString());
		v.findViewById(R.id.tvGet).performClick();
		assertEquals(a.getString(R.string.exp_no_get), ShadowToast.getTextOfLatestToast());

		v.findViewById(R.id.tvExchange).performClick();
		// Exchange moves the 98.63 profit into the balance: 100 + 98.63 = 198.63. The double is
		// compared within a tolerance. Profit then reads 0.00元, and a second exchange is refused
		// with exp_no_exchange.
		StandIn.await(() -> Math.abs(u.balance - 198.63) < 1e-6 && text(v, R.id.tvProfit).equals("0.00元"));
		assertEquals(ExchangeResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.tvExchange).performClick();
		assertEquals(a.getString(R.string.exp_no_exchange), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Adds an unclaimed packet of 20 with a 500 minimum invest. The 1000 later passed as
	 * inputMoney meets that minimum.
	 */
	Platform.RedPacket packet(String name) {
		Platform.RedPacket r = new Platform.RedPacket();
		r.id = p.nextId();
		r.userId = u.id;
		r.name = name;
		r.status = "UNRECEIVED";
		r.amount = 20;
		r.minInvest = 500;
		r.limitDays = 30;
		p.redPackets.add(r);
		return r;
	}

	@Test
	public void claimedRedPacketCanBeChosenWhenInvesting() {
		Platform.RedPacket r = packet("新手红包"), late = packet("过期红包");
		MyRewardActivity a = open(R.id.radio1);
		ListView lv = list(page(a, 0));
		// Two packets give three entries. Position 1 is the first packet and position 2 the
		// second.
		StandIn.await(() -> lv.getAdapter().getCount() == 3);
		lv.performItemClick(null, 1, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("新手红包", ((TextView) d.findViewById(R.id.v_name_tv)).getText().toString());
		d.findViewById(R.id.v_sure_btn_tv).performClick();
		StandIn.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 3);
		// Claiming updates the Platform object itself, not only the screen.
		assertEquals("RECEIVED", r.status);

		// The second packet is given a past end time only after the list loaded. It is therefore
		// still listed, and claiming it brings the expired toast.
		late.endTime = new Date(System.currentTimeMillis() - 1000);
		lv.performItemClick(null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.v_sure_btn_tv).performClick();
		StandIn.await(() -> "红包已过期".equals(ShadowToast.getTextOfLatestToast()));

		Intent it = new Intent().putExtra("inputMoney", "1000");
		SelectRedPacketActivity s = Robolectric.buildActivity(SelectRedPacketActivity.class, it).setup().get();
		// The picker offers one packet: the claimed one. The expired packet was never claimed.
		StandIn.await(() -> ((TextView) s.findViewById(R.id.s_can_num_tv)).getText().toString().contains("共有1个"));
		// The picker's list is found under the content view. Position 1 is its first packet, and
		// confirming returns that packet's name as redName.
		list(s.findViewById(android.R.id.content)).performItemClick(null, 1, 0);
		s.findViewById(R.id.right_layout).performClick();
		assertEquals("新手红包", shadowOf(s).getResultIntent().getStringExtra("redName"));
	}

	@Test
	public void aPullWithNoNetworkEmptiesTheRedPacketChoice() {
		Platform.RedPacket r = packet("新手红包");
		r.status = "RECEIVED";
		r.endTime = new Date(System.currentTimeMillis() + 86400000L);
		Intent it = new Intent().putExtra("inputMoney", "1000");
		SelectRedPacketActivity s = Robolectric.buildActivity(SelectRedPacketActivity.class, it).setup().get();
		ListView lv = list(s.findViewById(android.R.id.content));
		// Two entries are shown before the outage. After StandIn.stop() the pull fails and the
		// count falls to 1.
		StandIn.await(() -> lv.getCount() == 2);
		StandIn.stop();
		StandIn.drag(s.findViewById(R.id.pull_lv), 100, 300);
		layOut(lv);
		assertEquals(1, lv.getCount());
	}

	@Test
	public void couponKindsListApart() {
		// Statuses are listed by coupon index. Coupon 3 is UNUSED but ended a day ago; the others
		// end a day ahead.
		String[] status = {"UNUSED", "IN_USED", "ALREADY_USED", "UNUSED"};
		for (int i = 0; i < 4; i++) {
			Platform.Coupon c = new Platform.Coupon();
			c.id = p.nextId();
			c.userId = u.id;
			c.name = "券" + i;
			c.status = status[i];
			c.rate = 1;
			c.endTime = new Date(System.currentTimeMillis() + (i == 3 ? -1 : 1) * 86400000L);
			p.coupons.add(c);
		}
		MyRewardActivity a = open(R.id.radio4);
		int[] tabs = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4};
		// Tab i of the coupon page shows the fragment tagged i, holding only coupon i at position
		// 1. Unused, in-use, used and expired coupons thus each land on their own tab.
		for (int i = 0; i < 4; i++) {
			page(a, 3).findViewById(tabs[i]).performClick();
			String tag = String.valueOf(i), name = "券" + i;
			StandIn.await(() -> {
				ListView lv = list(a.getSupportFragmentManager().findFragmentByTag(tag).getView());
				return lv.getAdapter().getCount() == 2 && name.equals(((CouponInfo) lv.getAdapter().getItem(1)).getName());
			});
		}
	}

	@Test
	public void couponTabsSwitchAfterTheScreenIsRecreated() {
		ActivityController<MyRewardActivity> c = Robolectric.buildActivity(MyRewardActivity.class).setup();
		c.get().findViewById(R.id.radio4).performClick();
		// The coupon page's inner radios sit in page 3. radio3 is chosen before the activity is
		// recreated.
		page(c.get(), 3).findViewById(R.id.radio3).performClick();
		c.recreate();
		page(c.get(), 3).findViewById(R.id.radio2).performClick();
		// Idling the main looper runs the pending fragment transactions, so the hidden states are
		// final before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = c.get().getSupportFragmentManager();
		// After recreation, the radio2 click still switches tabs: fragment 1 is shown, and 0 and 2
		// are hidden.
		assertFalse(fm.findFragmentByTag("1").isHidden());
		assertTrue(fm.findFragmentByTag("0").isHidden() && fm.findFragmentByTag("2").isHidden());
	}

	@Test
	public void rewardPagesWithNoNetworkStopRefreshingAndRefuseConversion() {
		StandIn.stop();
		MyRewardActivity a = open(R.id.radio3);
		// With no network, conversion on the invitation page is refused with the no-amount toast.
		page(a, 2).findViewById(R.id.c_conversion_tv).performClick();
		assertEquals("暂无可兑换金额", ShadowToast.getTextOfLatestToast());
		// Page 1 uses pullLv and the others use pull_lv. All three must stop refreshing after the
		// failed pull.
		PullToRefreshListView[] pulls = {page(a, 0).findViewById(R.id.pull_lv), page(a, 1).findViewById(R.id.pullLv),
				page(a, 2).findViewById(R.id.pull_lv)};
		for (PullToRefreshListView v : pulls) {
			StandIn.drag(v, 100, 300);
		}
		StandIn.await(() -> !pulls[0].isRefreshing() && !pulls[1].isRefreshing() && !pulls[2].isRefreshing());
	}

	@Test
	public void invitationRewardIsClaimedAndConvertedToBalance() throws Exception {
		Platform.Cps c = new Platform.Cps();
		c.id = p.nextId();
		c.userId = u.id;
		// The record links u as the inviter of a second account created through loginAs.
		// setUserId_2 is then given u's id.
		c.invitedId = StandIn.loginAs(p, "13800000002", 0).id;
		p.cps.add(c);
		BaseApplication.getInstance().setUserId_2(String.valueOf(u.id));
		MyRewardActivity a = open(R.id.radio3);
		View v = page(a, 2);
		ListView lv = list(v);
		// Three entries, with the invitation record at position 2. Its buy_btn claims the reward,
		// which shows as 10.00元.
		StandIn.await(() -> lv.getAdapter().getCount() == 3);
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.buy_btn).performClick();
		StandIn.await(() -> text(v, R.id.c_money_tv).equals("10.00元"));
		v.findViewById(R.id.c_conversion_tv).performClick();
		// Conversion adds the 10 to the balance of 100, making 110, and resets the amount to
		// 0.00元. A second tap is then refused.
		StandIn.await(() -> u.balance == 110 && text(v, R.id.c_money_tv).equals("0.00元"));
		v.findViewById(R.id.c_conversion_tv).performClick();
		assertEquals("暂无可兑换金额", ShadowToast.getTextOfLatestToast());

		Thread.sleep(1600); // CpsFragment drops a tap within 1500 ms of any StringUtils.isFastClick call, this test's or another's
		v.findViewById(R.id.code_img).performClick();
		// The QR dialog's image must carry a real bitmap, not an empty drawable.
		ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.c_cps_img);
		assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
	}
}
