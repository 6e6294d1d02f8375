/*
 * Covers buying into an experience bid with trial money. Before each test a server is started, a
 * user is logged in, and the detail screen of an experience bid is opened. The test waits for its
 * rate text, the sign that the details arrived, then types 1000. Tests then tap buy, minus or the
 * links, and check the platform's figures, the toast or the next screen.
 */
package com.dalbelix.sp2p.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.financial.ExperienceDetailActivity;
import com.dalbelix.sp2p.ui.financial.ExperienceRecordsActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

	private Platform platform;
	private Platform.User user;
	private Platform.Bid bid;
	private ExperienceDetailActivity detail;

	@Before
	public void openTheExperienceLoan() throws Exception {
		platform = StandIn.start();
		user = StandIn.loginAs(platform, "13800000001", 0);
		// Takes the last bid flagged as experience, since the loop does not stop at the first.
		for (Platform.Bid b : platform.bids) {
			if (b.experience) {
				bid = b;
			}
		}
		Intent intent = new Intent().putExtra("expBidId", String.valueOf(bid.id));
		detail = Robolectric.buildActivity(ExperienceDetailActivity.class, intent).setup().get();
		TextView apr = detail.findViewById(R.id.tvApr);
		// An empty rate means the details have not come yet.
		StandIn.await(() -> apr.length() > 0);
		((EditText) detail.findViewById(R.id.edtInput)).setText("1000");
	}

	@Test
	public void investingTheTrialMoneyIsRecordedAndShowsTheResult() {
		// 1500 of trial money covers the 1000 typed in setup.
		user.expAmount = 1500;
		detail.findViewById(R.id.btnBuy).performClick();
		StandIn.await(detail::isFinishing);
		// 1500 − 1000 leaves 500, and the bid records the 1000 as invested.
		assertEquals(500, user.expAmount, 0);
		assertEquals(1000, bid.invested, 0);

		Intent next = shadowOf(detail).getNextStartedActivity();
		ResultDetailsActivity result = Robolectric.buildActivity(ResultDetailsActivity.class, next).setup().get();
		String des = ((TextView) result.findViewById(R.id.resultDes)).getText().toString();
		// The result text must name the amount, the bid's period in days and a profit of 1.00元;
		// the text itself is the failure message.
		assertTrue(des, des.contains("1000元") && des.contains(bid.period + "天") && des.contains("1.00元"));

		Intent records = new Intent().putExtra("expBidId", String.valueOf(bid.id));
		ExperienceRecordsActivity list = Robolectric.buildActivity(ExperienceRecordsActivity.class, records).setup().get();
		// Header views are subtracted so that the one investment is counted alone.
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullLv)).getRefreshableView();
		StandIn.await(() -> rows.getCount() - rows.getHeaderViewsCount() == 1);
	}

	@Test
	public void minusStopsAtZero() {
		EditText input = detail.findViewById(R.id.edtInput);
		input.setText("500");
		// One tap from 500 ends at 0 rather than going below it.
		detail.findViewById(R.id.reduce_img).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounced clicks through again
		assertEquals("0", input.getText().toString());
		// The expected profit follows the amount down to 0.00元.
		assertEquals("0.00元", ((TextView) detail.findViewById(R.id.tvProfit)).getText().toString());
	}

	/** 详情未到（没有网络）时输入金额、点购买、详情、记录：什么都不做 */
	@Test
	public void inputAndTapsBeforeTheDetailsArriveDoNothing() {
		// Stopped before the screen opens, so its details never arrive.
		StandIn.stop();
		Intent intent = new Intent().putExtra("expBidId", String.valueOf(bid.id));
		ExperienceDetailActivity a = Robolectric.buildActivity(ExperienceDetailActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.edtInput)).setText("1000");
		for (int id : new int[] { R.id.btnBuy, R.id.tvDetails, R.id.tvRecords }) {
			a.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// None of the three taps starts a screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void noTrialMoneyLeftIsRefused() {
		// This test never sets the user's trial money, so buying is refused with the shortage
		// toast.
		detail.findViewById(R.id.btnBuy).performClick();
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("体验金不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		// The refused buy leaves the bid uninvested.
		assertEquals(0, bid.invested, 0);
	}
}
