package com.dalbelix.sp2p.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.StandIn;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.manager.UploadManager;
import com.dalbelix.sp2p.stub.Platform;
import com.dalbelix.sp2p.ui.AuthNameActivity;
import com.dalbelix.sp2p.ui.MyWealthFragment;
import com.dalbelix.sp2p.ui.mywealth.MemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.ModifyPwdActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WealthTest {

	private Platform p;
	private Platform.User u;

	@Before
	public void setUp() throws Exception {
		p = StandIn.start();
		u = StandIn.loginAs(p, "13900000009", 1234.5);
		u.password = "secret1";
	}

	@Test
	public void overviewShowsTheBalanceAndTakesANewPhoto() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		MyWealthFragment f = new MyWealthFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TextView balance = host.findViewById(R.id.available_balance_txt);
		StandIn.await(() -> "1,234.50".equals(balance.getText().toString()));
		ListView list = host.findViewById(R.id.wealth_info_list);
		assertEquals("安全中心", ((MyWeathInfo) list.getAdapter().getItem(4)).getTxt());
		list.performItemClick(list, 3, 3);
		assertEquals(MemberInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		click(host.findViewById(R.id.persion_img));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn));
		assertEquals(UploadManager.REQUEST_CAMERA, shadowOf(host).getNextStartedActivityForResult().requestCode);
		// the camera's reply, as MainActivity hands it to the tab
		f.onActivityResult(UploadManager.REQUEST_CAMERA, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565)));
		ImageView head = host.findViewById(R.id.persion_img);
		StandIn.await(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8); // the 48 x 48 placeholder until the upload shows
	}

	/** With no network the account data never comes: withdraw, recharge and the personal data row then do nothing. */
	@Test
	public void tapsBeforeTheAccountDataCameDoNothing() {
		StandIn.stop();
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyWealthFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		click(host.findViewById(R.id.withdraw_deposit_btn));
		click(host.findViewById(R.id.recharge_btn));
		ListView list = host.findViewById(R.id.wealth_info_list);
		list.performItemClick(list, 3, 3);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void personalDataChangeLands() {
		MemberInfoActivity a = Robolectric.setupActivity(MemberInfoActivity.class);
		TextView edu = a.findViewById(R.id.education_txt);
		StandIn.await(() -> "请选择".equals(edu.getText().toString()));
		click(a.findViewById(R.id.education_layout));
		pick(2);
		assertEquals("本科", edu.getText().toString());
		click(a.findViewById(R.id.right_layout));
		StandIn.await(a::isFinishing);
		assertEquals(3, u.profile.getIntValue("education"));
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() {
		ModifyPwdActivity a = Robolectric.setupActivity(ModifyPwdActivity.class);
		type(a, R.id.old_pwd_edt, "wrong12");
		type(a, R.id.new_pwd_edt, "newpass1");
		type(a, R.id.confim_new_pwd, "newpass1");
		click(a.findViewById(R.id.right_layout));
		StandIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.old_pwd_edt, "secret1");
		click(a.findViewById(R.id.right_layout));
		StandIn.await(a::isFinishing);
		assertEquals("newpass1", u.password);
	}

	@Test
	public void rowsTappedBeforeTheDataArrivesDoNotCrash() {
		StandIn.stop();
		SecurityCenterActivity s = Robolectric.setupActivity(SecurityCenterActivity.class);
		click(s.findViewById(R.id.open_account_layout));
		assertEquals(AuthNameActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		click(s.findViewById(R.id.email_layout));
		assertFalse(shadowOf(s).getNextStartedActivity().getBooleanExtra("isModify", true));
		MemberInfoActivity m = Robolectric.setupActivity(MemberInfoActivity.class);
		click(m.findViewById(R.id.education_layout));
		click(m.findViewById(R.id.right_layout));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(m.isFinishing());
	}

	@Test
	public void openingTheAccountRecordsTheIdentityAndLocksIt() throws Exception {
		Platform.User other = new Platform.User();
		other.idNo = "110101199001011230";
		p.users.add(other);
		AuthNameActivity a = Robolectric.setupActivity(AuthNameActivity.class);
		StandIn.await(() -> {
			click(a.findViewById(R.id.province_rel));
			return wheel().getCount() > 0;
		});
		pick(2);
		click(a.findViewById(R.id.city_rel));
		pick(1);
		click(a.findViewById(R.id.bank_name_rel));
		pick(0);
		type(a, R.id.name_edt, "张三");
		type(a, R.id.idcard_edt, other.idNo);
		type(a, R.id.bank_number_edt, "6222020000000001");
		Thread.sleep(800); // StringUtils.isFastClick drops a tap within 800 ms of the last one, this test's or another's
		click(a.findViewById(R.id.sure_btn));
		StandIn.await(() -> "该身份证号已被使用".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.idcard_edt, "11010119900101123x");
		Thread.sleep(800);
		click(a.findViewById(R.id.sure_btn));
		StandIn.await(a::isFinishing);
		assertTrue(u.escrowOpened);
		assertEquals("11010119900101123X", u.idNo);

		AuthNameActivity again = Robolectric.setupActivity(AuthNameActivity.class);
		EditText name = again.findViewById(R.id.name_edt);
		StandIn.await(() -> !name.isEnabled());
		assertEquals("张三", name.getText().toString());
		assertFalse(again.findViewById(R.id.idcard_edt).isEnabled());
	}

	private static void click(android.view.View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static ListView wheel() {
		return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void pick(int row) {
		wheel().performItemClick(null, row, row);
	}
}
