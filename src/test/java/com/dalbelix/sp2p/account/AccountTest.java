/*
 * Drives the account screens through Robolectric against the Platform model served by StandIn, a
 * fresh one per test. Tests seed users with user(), read the SMS codes the server recorded through
 * lastCode, and move from screen to screen by taking each started intent and building the next
 * activity from it. Replies come back off the main thread, so every check that depends on one goes
 * through StandIn.await. Values go into CommonEditText fields through type, and buttons are tapped
 * only while enabled.
 */
package com.dalbelix.sp2p.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.ui.login.FileInVerificationCodeActivity;
import com.dalbelix.sp2p.ui.login.ForgetPwdActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.ui.login.RegisterActivity;
import com.dalbelix.sp2p.ui.login.SettingNewPwdActivity;
import com.dalbelix.sp2p.widget.CommonEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Register, log in, recover a password, gesture unlock and log out through the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * MOBILE is the number user() seeds, so registering it again is refused; OTHER is never seeded
	 * and is only used for a new registration.
	 */
	private static final String MOBILE = "13800000001", OTHER = "13800000002";
	private Platform p;
	private final BaseApplication app = BaseApplication.getInstance();

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, so users and sent codes from one test never reach the
		// next.
		p = StandIn.start();
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login.findViewById(R.id.register_txt));
		// The register screen is opened for a result; the intent is kept so that result can be
		// handed back to login by hand at the end.
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, asked.intent).setup().get();
		TextView agreement = reg.findViewById(R.id.agreement);
		// The agreement link's label comes from the server's agreementTitle text, so it reads that
		// way only once the reply is in.
		StandIn.await(() -> agreement.getText().toString().equals(p.texts.get("agreementTitle")));
		click(agreement);
		// Tapping the agreement starts WebView2Activity, which loads the server's agreement text
		// into its WebView as data.
		WebView web = Robolectric.buildActivity(WebView2Activity.class, started(reg)).setup().get().findViewById(R.id.webView);
		StandIn.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals(p.texts.get("agreement"), shadowOf(web).getLastLoadDataWithBaseURL().data);

		fill(reg, MOBILE, "secret1");
		// fill already waited for the code, so lastCode is not null here.
		type(reg, R.id.verification_code_layout, p.lastCode(MOBILE));
		click(reg.findViewById(R.id.register_btn));
		StandIn.await(reg::isFinishing);
		// Robolectric does not deliver a finished activity's result to its caller, so it is passed
		// on with receiveResult; login then fills its account field with the registered mobile.
		shadowOf(login).receiveResult(asked.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals(MOBILE, ((CommonEditText) login.findViewById(R.id.account_layout)).getText());
		logIn(login, "secret1");
		// The session's user id, set by a successful login, must be the server id of the newly
		// registered user.
		assertEquals(String.valueOf(p.userByMobile(MOBILE).id), app.getUserId_2());
	}

	@Test
	public void recoverPasswordThenLogInWithTheNewOne() {
		// Seeds the MOBILE user with the old password that recovery replaces.
		user("oldpass1");
		ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
		((EditText) forget.findViewById(R.id.phone_edt)).setText(MOBILE);
		click(forget.findViewById(R.id.get_verification_code_btn));
		FileInVerificationCodeActivity code = Robolectric.buildActivity(FileInVerificationCodeActivity.class, started(forget)).setup().get();
		((EditText) code.findViewById(R.id.pay_pwd)).setText(p.lastCode(MOBILE));
		click(code.findViewById(R.id.next_btn));
		SettingNewPwdActivity set = Robolectric.buildActivity(SettingNewPwdActivity.class, started(code)).setup().get();
		((EditText) set.findViewById(R.id.new_pwd_edt)).setText("newpass1");
		click(set.findViewById(R.id.into_main_btn));
		// Once the new password is set, the app goes straight to the main screen rather than back
		// to login.
		assertEquals(MainActivity.class.getName(), started(set).getComponent().getClassName());

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.account_layout, MOBILE);
		logIn(login, "newpass1");
		assertEquals(String.valueOf(p.userByMobile(MOBILE).id), app.getUserId_2());
	}

	@Test
	public void gesturePatternUnlocksTheAppAndLogoutClearsIt() {
		Platform.User u = user("secret1");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Logs in by user name, not by mobile.
		type(login, R.id.account_layout, u.userName);
		logIn(login, "secret1");
		CreateGesturePasswordActivity create = Robolectric.setupActivity(CreateGesturePasswordActivity.class);
		// The same pattern is drawn twice, first to set it and then to confirm it; the create
		// screen finishes only after the second.
		draw(create.findViewById(R.id.gesturepwd_create_lockview), 0, 1, 2, 5);
		draw(create.findViewById(R.id.gesturepwd_create_lockview), 0, 1, 2, 5);
		assertTrue(create.isFinishing());

		app.setUserId_2(""); // the app starts again without a session
		UnlockGesturePasswordActivity unlock = Robolectric.setupActivity(UnlockGesturePasswordActivity.class);
		// Cells 0, 3, 6, 7 differ from the saved 0, 1, 2, 5, so the unlock screen counts one
		// failed try.
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 0, 3, 6, 7);
		assertEquals("手势密码错误，还可以输入4次", ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 0, 1, 2, 5);
		// The unlock screen finishes only after a reply, so the test waits before checking that
		// the user id was restored.
		StandIn.await(unlock::isFinishing);
		assertEquals(String.valueOf(u.id), app.getUserId_2());

		DialogManager.logoutDialog(unlock);
		// Confirming the logout dialog's positive button both ends the session and removes the
		// saved gesture pattern.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("", app.getUserId_2());
		assertFalse(app.getLockPatternUtils().savedPatternExists());
	}

	@Test
	public void wrongInputGetsTheScreensMessages() {
		user("secret1");
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.account_layout, MOBILE);
		click(reg.findViewById(R.id.get_verification_btn));
		// MOBILE is already seeded, so asking for a code shows the account field's error hint once
		// the server answers.
		StandIn.await(() -> hint(reg, R.id.account_layout) != null);
		assertEquals("该手机号已注册，请更换手机重新输入或直接登录", hint(reg, R.id.account_layout));

		// A 5-character password, which the register screen rejects with a hint on the password
		// field when register is tapped.
		fill(reg, OTHER, "12345");
		type(reg, R.id.verification_code_layout, p.lastCode(OTHER));
		click(reg.findViewById(R.id.register_btn));
		StandIn.await(() -> hint(reg, R.id.pwd_layout) != null);
		type(reg, R.id.pwd_layout, "secret1");
		// Adds one to the sent code and wraps at a million, keeping six digits: a sent 123456
		// becomes 123457 and 999999 becomes 000000.
		type(reg, R.id.verification_code_layout, String.format("%06d", (Integer.parseInt(p.lastCode(OTHER)) + 1) % 1000000)); // never the code sent
		click(reg.findViewById(R.id.register_btn));
		StandIn.await(() -> hint(reg, R.id.verification_code_layout) != null);
		// Neither failed attempt may create the OTHER user.
		assertNull(p.userByMobile(OTHER));

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.account_layout, MOBILE);
		type(login, R.id.pwd_layout, "12345");
		// With a 5-character password the login button stays disabled.
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
	}

	/**
	 * Adds a user with MOBILE, a fixed user name and the given password to the server's users,
	 * without logging in.
	 */
	private Platform.User user(String pwd) {
		Platform.User u = new Platform.User();
		u.id = p.nextId();
		u.mobile = MOBILE;
		u.userName = "tester1";
		u.password = pwd;
		p.users.add(u);
		return u;
	}

	/** Fills name, mobile and password, and asks the stand-in for an SMS code. */
	private void fill(RegisterActivity reg, String mobile, String pwd) {
		type(reg, R.id.name_layout, "tester2");
		type(reg, R.id.account_layout, mobile);
		type(reg, R.id.pwd_layout, pwd);
		click(reg.findViewById(R.id.get_verification_btn));
		// Waits until the server has recorded a code for that mobile, so callers can read it with
		// lastCode.
		StandIn.await(() -> p.lastCode(mobile) != null);
	}

	private static void logIn(LoginActivity login, String pwd) {
		type(login, R.id.pwd_layout, pwd);
		click(login.findViewById(R.id.login_btn));
		// Login finishes its screen only after the server accepts the credentials.
		StandIn.await(login::isFinishing);
	}

	/**
	 * Fields are CommonEditText wrappers, filled through their own setText.
	 */
	private static void type(Activity a, int field, String text) {
		((CommonEditText) a.findViewById(field)).setText(text);
	}

	/** Clicks as a finger would: only an enabled view. */
	private static void click(View v) {
		assertTrue(v.isEnabled());
		v.performClick();
	}

	private static Intent started(Activity a) {
		// A screen may start the next one only after a server reply, so this waits for the intent
		// before taking it off the queue.
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The field's error hint, null while hidden. */
	private static String hint(Activity a, int field) {
		// Each field layout holds its own error_hint_txt.
		TextView t = a.findViewById(field).findViewById(R.id.error_hint_txt);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	/** Draws a pattern of cells 0-8 (row by row) with one finger. */
	private static void draw(View lock, int... cells) {
		// Cell n sits in column n % 3 and row n / 3; for cell 5 the touch lands at (2.5w, 1.5h),
		// the centre of the right cell in the middle row.
		float w = lock.getWidth() / 3f, h = lock.getHeight() / 3f;
		for (int i = 0; i < cells.length; i++) {
			lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					w * (cells[i] % 3 + .5f), h * (cells[i] / 3 + .5f), 0));
		}
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
