/*
 * Exercises MainActivity's tabs against a fresh server: the my-wealth tab without login, the home
 * tab's bid list, the More tab's hotline and about link, and tab switching after the activity is
 * recreated. Checks on started screens read the intents Robolectric queues for the activity.
 */
package com.dalbelix.sp2p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.AboutUsActivity;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's tabs, the home tab's loans and the More tab, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Platform p;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		p = StandIn.start();
		// The server starts before MainActivity opens on its home tab, so the home list loads from
		// it.
		main = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void myWealthWithoutLoginOpensLoginAndKeepsTab() {
		main.findViewById(R.id.main_tab_my_wealth).performClick();
		// Without a session, the my-wealth tab opens the login screen.
		assertEquals(LoginActivity.class.getName(), started(main));
		// The checked tab stays on home.
		assertEquals(R.id.main_tab_index, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
	}

	@Test
	public void homeShowsTheStandInsLoansAndOpensOne() {
		ListView bids = main.findViewById(R.id.bidLv);
		// The adapter is set only once the bids have arrived.
		StandIn.await(() -> bids.getAdapter() != null);
		Platform.Bid first = p.bids.get(0);
		// Experience bids are not listed on home, so the count equals the platform's other bids.
		assertEquals(p.bids.stream().filter(b -> !b.experience).count(), (long) bids.getAdapter().getCount());
		assertEquals(first.title, ((HomeBidTransferEntity) bids.getAdapter().getItem(0)).title);
		bids.performItemClick(null, 0, 0);
		// The tapped row's bid id goes to the next screen as the bidId extra.
		assertEquals(String.valueOf(first.id), shadowOf(main).getNextStartedActivity().getStringExtra("bidId"));
	}

	@Test
	public void moreShowsHotlineAndOpensAboutUs() {
		main.findViewById(R.id.main_tab_more).performClick();
		// The More tab's views exist only once its fragment is shown, so the view itself is also
		// awaited.
		StandIn.await(() -> main.findViewById(R.id.customer_service_hotline_txt) != null
				&& p.texts.get("hotline").equals(((TextView) main.findViewById(R.id.customer_service_hotline_txt)).getText().toString()));
		main.findViewById(R.id.about_us_layout).performClick();
		assertEquals(AboutUsActivity.class.getName(), started(main));
	}

	/** Recreated on the finance tab, as on a rotation, the screen shows that tab alone, and the home tab again when tapped. */
	@Test
	public void aRecreatedScreenStillSwitchesTabs() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.main_tab_financial).performClick();
		MainActivity again = c.recreate().get();
		FragmentManager fm = again.getSupportFragmentManager();
		// Fragments are tagged by tab index: 0 for home, 1 for finance.
		assertTrue(fm.findFragmentByTag("0").isHidden());
		assertFalse(fm.findFragmentByTag("1").isHidden());
		again.findViewById(R.id.main_tab_index).performClick();
		// The tab switch is committed asynchronously, so pending transactions run before the
		// check.
		fm.executePendingTransactions();
		assertFalse(fm.findFragmentByTag("0").isHidden());
		assertTrue(fm.findFragmentByTag("1").isHidden());
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}
}
