package com.dalbelix.sp2p;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.stub.PlatformServer;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.function.BooleanSupplier;

/** Test helper: runs the platform's stand-in for the app and waits for the app's replies. */
public final class StandIn {

	/**
	 * Only one server runs at a time, because start() stops the previous one first.
	 */
	private static PlatformServer server;

	/** Starts a fresh stand-in on a free port and points the app's server setting at it. */
	public static Platform start() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = PlatformServer.start(0);
		// Must be set before the screen under test sends its first request.
		System.setProperty("sp2p.rootUrl", server.baseUrl());
		return PlatformServer.platform();
	}

	/** Stops the stand-in: the app's requests then fail as they do with no network. */
	public static void stop() {
		server.stop();
		server = null;
	}

	/** Idles the main looper until cond holds: Volley answers on its own threads, then posts to it. */
	public static void await(BooleanSupplier cond) {
		// Ten-second limit. It is checked only after an idle and a test of cond, so a condition
		// met on the last pass still succeeds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// Gives the network threads time to post their replies before the next idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A user in the stand-in, logged in on the app (as LoginManager.login leaves it). */
	public static Platform.User loginAs(Platform p, String mobile, double balance) {
		Platform.User u = new Platform.User();
		u.id = p.nextId();
		u.mobile = mobile;
		u.userName = "u" + mobile;
		u.balance = balance;
		p.users.add(u);
		BaseApplication.getInstance().setUserId_2(String.valueOf(u.id));
		return u;
	}

	/** Drags pull from y = from to y = to and lets go (down when to > from; an upward drag first scrolls to the list's end), which starts a refresh. */
	public static void drag(PullToRefreshListView pull, int from, int to) {
		// An upward drag pulls only when the list already shows its last row, so it scrolls there
		// and lets the layout settle first.
		if (from > to) {
			pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Down at from, then moves through the midpoint to to, twice. For example, 100 to 300
		// sends 100, 200, 300 and 300.
		for (int y : new int[] { from, (from + to) / 2, to, to }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
		// Fails here if the drag did not start a refresh, for example when the list cannot pull in
		// that direction.
		assertTrue(pull.isRefreshing());
	}
}
