/*
 * Shows which security items the user has completed and opens the screens that complete or change
 * them. onCreate sets the layout, title and click listeners. onResume reloads the info through OPT
 * 261 each time the screen returns, so changes made in child screens appear. The response is
 * stored in securityInfo, and updateView turns each field into either its value or a not-done
 * label, hiding the arrow for finished items. onClick reads securityInfo to choose between opening
 * a screen and showing a message.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.AuthNameActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全中心
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Last parsed response; it is null before the first one, and onClick treats null as nothing
	 * completed.
	 */
	private SecurityInfo securityInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_security_center);
		setupView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume rather than once in onCreate.
		loadingSecurityInfo();
	}
	
	/**
	 * 初始化
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.security_center);
        
		find(R.id.open_account_layout).setOnClickListener(this);
		find(R.id.certification_layout).setOnClickListener(this);
		find(R.id.email_layout).setOnClickListener(this);
		find(R.id.binding_bank_card_layout).setOnClickListener(this);
		find(R.id.modify_login_pwd_layout).setOnClickListener(this);
	}
	
	/**
	 * 载入安全信息
	 */
	private void loadingSecurityInfo() {

        //确认是否登录，未登录就启动登录页面
        LoginManager.isLogin(this);

		Map<String,String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId_2());
		map.put("OPT", "261");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				// When getBean yields null, securityInfo is cleared but updateView is skipped, so
				// the labels keep their last text.
				securityInfo = FastJsonUtils.getBean(obj.toString(), SecurityInfo.class);
				if (securityInfo != null) {
					updateView();
				}
			}
		}, null);
	}
	
	/**
	 * 更新视图
	 */
	private void updateView() {
		String account = securityInfo.getPaymentAccount();
		String realityName = securityInfo.getRealityName();
		String mobile = securityInfo.getMobile();
		String email = securityInfo.getEmail();
		String card = securityInfo.getCard();
		
		// 未开户  未实名认证  未绑定    未绑定  未绑定
		setText(R.id.open_account_txt, !StringUtils.isEmpty(account) ? "已完成" : rs.getString(R.string.no_open_account));
		setText(R.id.reality_name_txt, !StringUtils.isEmpty(realityName) ? realityName : rs.getString(R.string.no_authenticated));
		setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
		setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
		// The card field is shown followed by 张, for example 2 becomes 2张; no arrow is toggled for
		// the card row below.
		setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));
		
		find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(account) ? View.GONE : View.VISIBLE);
		find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
		find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
		find(R.id.email_arrow).setVisibility(!StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_account_layout:
			// securityInfo stays null until the first response arrives; until then the account
			// screen is opened, which loads the account's state itself.
			if (securityInfo == null || StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
				UiManager.switcher(context, AuthNameActivity.class);
			} else {
				T.showToast(context, rs.getString(R.string.has_open_account));
			}
			break;
		case R.id.certification_layout:
			// With a real name on file, the tap does nothing.
			if (securityInfo == null || StringUtils.isEmpty(securityInfo.getRealityName())) {
				UiManager.switcher(context, AuthNameActivity.class);
			}
			break;
		case R.id.email_layout:
			Map<String,Object> map = new HashMap<String, Object>();
			// isModify tells BindingEmailActivity whether an email is already bound; null info
			// counts as not bound.
			boolean isModify = securityInfo != null && !StringUtils.isEmpty(securityInfo.getEmail());
			map.put("isModify", isModify);
			UiManager.switcher(this, map, BindingEmailActivity.class);
			break;
		// The bank card and password screens open regardless of securityInfo.
		case R.id.binding_bank_card_layout:
			UiManager.switcher(this, BankCardActivity.class);
			break;
		case R.id.modify_login_pwd_layout:
			UiManager.switcher(this, ModifyPwdActivity.class);
			break;
		}
	}
}
