/*
 * Main screen with four bottom tabs whose fragments share one container; switching hides the old
 * one and adds or shows the new one, each tagged with its TAB_ index as a string. onCreate runs
 * uiSwitch, which builds the fragments, runs the update check and may route to a gesture password
 * screen. Tab changes all pass through onCheckedChanged, whether from a tap, from onNewIntent
 * reading the targetTab extra, or from the first click in setupFragment, and last and mCurrentTab
 * carry the shown tab between calls.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.AppUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil.ResponseCallBack;
import com.dalbelix.sp2p.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主界面
 * 
 */
public class MainActivity extends BaseActivity implements OnCheckedChangeListener {

	/**
	 * 首页 理财 我的财富 更多
	 */
	public static final int TAB_INDEX = 0, TAB_FINANCIAL = TAB_INDEX + 1,
			TAB_MYWEALTH = TAB_FINANCIAL + 1, TAB_MORE = TAB_MYWEALTH + 1;

	/**
	 * 底部标签组
	 */
	private RadioGroup mTabGroup;
	/**
	 * fragments
	 */
	private Fragment[] mFragments;

	private int mCurrentTab = 0;

	/**
	 * Index of the fragment currently shown, -1 before the first switch so that nothing is hidden
	 * then.
	 */
	private int last = -1;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	private boolean isAppUpdata = false;

	/**
	 * Starts this screen on targetTab and, when isSwitcherLogin is true, opens LoginActivity on
	 * top of it; CLEAR_TOP removes activities above an existing instance of this screen.
	 */
	public static void startMainWithTab(Context context, int targetTab, boolean isSwitcherLogin) {
		Intent main = new Intent(context, MainActivity.class);
		main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		main.putExtra("targetTab", targetTab);
		context.startActivity(main);
		if (isSwitcherLogin) {
			Intent login = new Intent(context, LoginActivity.class);
			context.startActivity(login);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			int currentTab = intent.getIntExtra("targetTab", TAB_INDEX);
			// Checking the radio runs onCheckedChanged, which swaps the fragment; a missing extra
			// falls back to TAB_INDEX.
			mTabGroup.check(getCheckId(currentTab));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		uiSwitch();
	}

	/**
	 * 流转
	 */
	private void uiSwitch() {
		setupFragment();
		upgrade();
		/**
		 * 手势密码流转
		 */
		String account = (String) SpUtils.get(this, "account", "");
		// Gesture routing runs only for a saved account: with an empty getUserId_2 and a saved
		// pattern the unlock screen opens, while with a non-empty one and no pattern the create
		// screen opens and this screen finishes.
		if (!TextUtils.isEmpty(account)) {
			if (TextUtils.isEmpty(app.getUserId_2())) {
				if (app.getLockPatternUtils().savedPatternExists()) {
					UiManager.switcher(this, UnlockGesturePasswordActivity.class);
				}
			} else {
				if (!app.getLockPatternUtils().savedPatternExists()) {
					UiManager.switcher(this, CreateGesturePasswordActivity.class);
					finish();
				}
			}
		}
	}

	private void setupFragment() {
		fragmentManager = getSupportFragmentManager();
		mFragments = new Fragment[4];
		mFragments[TAB_INDEX] = new IndexFragment();
		mFragments[TAB_FINANCIAL] = new FinanceFragment();
		mFragments[TAB_MYWEALTH] = new MyWealthFragment();
		mFragments[TAB_MORE] = new MoreFragment();
		for (int i = 0; i < 4; i++) {
			// A recreated screen already holds the tagged fragments of before; those are the ones to
			// hide and show.
			if (fragmentManager.findFragmentByTag(Integer.toString(i)) != null) {
				mFragments[i] = fragmentManager.findFragmentByTag(Integer.toString(i));
			}
			// Retained instances survive configuration changes instead of being rebuilt.
			mFragments[i].setRetainInstance(true);
		}
		mTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mTabGroup.setOnCheckedChangeListener(this);
		RadioButton radio = (RadioButton) findViewById(R.id.main_tab_index);
		// Must come after the listener is set: the click fires onCheckedChanged, which adds the
		// first tab's fragment.
		radio.performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.main_tab_index:
			mCurrentTab = TAB_INDEX;
			break;
		case R.id.main_tab_financial:
			mCurrentTab = TAB_FINANCIAL;
			break;
		case R.id.main_tab_my_wealth:
			if (!LoginManager.isLogin(context)) {
				// Re-checks the previous tab when not logged in; that re-enters this method with
				// the same tab, where last equals mCurrentTab, so no transaction runs.
				group.check(getCheckId(mCurrentTab));
				return;
			}
			mCurrentTab = TAB_MYWEALTH;
			break;
		case R.id.main_tab_more:
			mCurrentTab = TAB_MORE;
			break;
		}
		// An unknown id leaves mCurrentTab unchanged, so nothing happens. Example: moving from tab
		// 1 to tab 3 the first time hides fragment 1 and adds fragment 3 with tag "3"; a later
		// move back to 3 finds that tag and only shows it.
		if (last != mCurrentTab) {
			fragmentTransaction = fragmentManager.beginTransaction();
			if (fragmentManager.findFragmentByTag(Integer.toString(mCurrentTab)) == null) {
				if (last >= 0) {
					fragmentTransaction.hide(mFragments[last]);
				}
				fragmentTransaction.add(R.id.fragment1, mFragments[mCurrentTab],Integer.toString(mCurrentTab));
			} else {
				// last is also -1 when a recreated screen already holds the tab's fragment.
				if (last >= 0) {
					fragmentTransaction.hide(mFragments[last]);
				}
				fragmentTransaction.show(mFragments[mCurrentTab]);
			}
			fragmentTransaction.commit();
			last = mCurrentTab;
		}

	}
	
	/**
	 * Any tab outside the four constants maps to the index radio button.
	 */
	private int getCheckId(int tab) {
		int checkId = R.id.main_tab_index;
		switch (tab) {
		case TAB_INDEX:
			checkId = R.id.main_tab_index;
			break;
		case TAB_FINANCIAL:
			checkId = R.id.main_tab_financial;
			break;
		case TAB_MYWEALTH:
			checkId = R.id.main_tab_my_wealth;
			break;
		case TAB_MORE:
			checkId = R.id.main_tab_more;
			break;
		}
		return checkId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 also reaches the financial fragment; the wealth fragment receives every
		// result.
		if (resultCode == 1) {
			mFragments[TAB_FINANCIAL].onActivityResult(requestCode, resultCode, data);
		}
		mFragments[TAB_MYWEALTH].onActivityResult(requestCode, resultCode, data);
	}
	
	//侦测 App更新
	private void upgrade() 
	{
		// Returns at once while isAppUpdata is false, so no request is made.
		if(!isAppUpdata) return;
		
		Map<String,String> params = new HashMap<String,String>();
		params.put("OPT", "423");
		params.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(MainActivity.this, params, new ResponseCallBack() {
			@Override
			public void response(JSONObject json) 
			{
				final String version = json.optString("version");
				final boolean promotionType = json.optBoolean("promotionType");
				String versionName = AppUtils.getVersionName(context);
				
				// Versions compare as integers after dropping the dots, e.g. "2.1.0" becomes 210
				// and "2.0.5" becomes 205, so 210 > 205 shows the update dialog.
				if (Integer.parseInt(version.replace(".",""))> Integer.parseInt(versionName.replace(".", ""))) 
				{
					DialogManager.updateDialog(context, promotionType);
				}
			}
		}, null);		
	}

}
