/*
 * Checks what the welcome screen starts. On a first run it opens the guide, whose enter button
 * leads to MainActivity and stores first_enter as false through SpUtils. Once that flag is false,
 * the welcome screen waits one second of main-looper time, then opens MainActivity and finishes.
 * The second test writes the flag before the screen is created, because the screen reads it during
 * setup.
 */
package com.dalbelix.sp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalbelix.sp2p.ui.GuideActivity;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WecomeActivity;
import com.dalbelix.sp2p.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunGoesThroughTheGuideAndRemembersIt() {
		WecomeActivity welcome = Robolectric.setupActivity(WecomeActivity.class);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Jumps to page 3 without animation, so a single idle lets the pager settle.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Every built page is checked and only the visible enter button is clicked, so the test
		// need not know which child holds page 3.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.btnEnter);
			if (enter.getVisibility() == View.VISIBLE) {
				enter.performClick();
			}
		}
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The default true comes back only if the guide never stored the flag.
		assertFalse((Boolean) SpUtils.get(guide, "first_enter", true));
	}

	@Test
	public void laterRunsGoOnToTheMainScreenAfterASecond() {
		SpUtils.put(RuntimeEnvironment.getApplication(), "first_enter", false);
		WecomeActivity welcome = Robolectric.setupActivity(WecomeActivity.class);
		// Nothing starts at once; the next screen waits for the delay.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
