/*
 * Builds the "more" screen: a version label, entries that open the about, advantage and join-us
 * screens, a customer hotline fetched from the server that dials when tapped, and an exit button
 * shown only while getUserId_2 is non-empty. onCreateView inflates the view, wires each click to
 * onClick, then requests the hotline or reuses the stored reply. With the event bus enabled,
 * onEventMainThread recomputes the exit button whenever a BusUser event arrives.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.CompanyInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.AppUtils;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil.ResponseCallBack;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多
 * 
 */
public class MoreFragment extends BaseFragment implements OnClickListener {

	private View view;

	/**
	 * Views whose clicks go to onClick through the loop in setupView.
	 */
	private static final int[] rIds = { R.id.about_us_layout,
			R.id.customer_service_hotline_txt, };

	/**
	 * 平台优势
	 */
	private RelativeLayout advantage_layout;

	/**
	 * 加入我们
	 */
	private RelativeLayout join_us_layout;
	/**
	 * 客服热线
	 */
	private TextView mCompanyTelTxt;
	/**
	 * 退出
	 */
	private Button exit_btn;

	/**
	 * Set together with isHotlineLoaded by the hotline callback.
	 */
	private CompanyInfo companyInfo;
	private boolean isHotlineLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_main_more, container, false);
		setupView();

		// isHotlineLoaded is set only after a hotline reply. A recreated view then reuses
		// companyInfo instead of requesting it again.
		if (!isHotlineLoaded) {
			hotLine();
		} else {
			mCompanyTelTxt.setText(companyInfo.getCompanyTel());
		}
		return view;
	}

	private void setupView() {
		TextView version_txt = find(R.id.version_txt, view);
		version_txt.setText("V" + AppUtils.getVersionName(getActivity()));
		TitleManager titleManager = new TitleManager(view);
		titleManager.setTitleTxt(R.string.main_tab_my_more);
		for (int rId : rIds) {
			// The loop variable shadows the field; this.view is the inflated layout being
			// searched.
			View view = find(rId, this.view);
			view.setOnClickListener(this);
		}
		mCompanyTelTxt = find(R.id.customer_service_hotline_txt,view);
		mCompanyTelTxt.setOnClickListener(this);
		exit_btn = find(R.id.exit_btn, view);
		exit_btn.setOnClickListener(this);
		join_us_layout = find(R.id.join_us_layout, view);
		join_us_layout.setOnClickListener(this);
		advantage_layout = find(R.id.advantage_layout, view);
		advantage_layout.setOnClickListener(this);
		// Exit is hidden while getUserId_2 is empty and shown otherwise; onEventMainThread repeats
		// this check.
		exit_btn.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getUserId_2()) ? View.GONE
				: View.VISIBLE);
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * Receives BusUser events on the main thread, so the exit button follows changes to
	 * getUserId_2 without rebuilding the view.
	 */
	public void onEventMainThread(BusUser bus) {
		exit_btn.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getUserId_2()) ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * 关于我们
	 */
	private void aboutUs() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "411");

		ResponseCallBack successCallBack = new ResponseCallBack() {

			@Override
			public void response(JSONObject json) {
				// The reply's html and the title string id go into the map handed to
				// UiManager.switcher for WebViewActivity.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("html", json.optString("html"));
				params.put("title", R.string.about_us);
				UiManager.switcher(getActivity(), params, WebViewActivity.class);
			}
		};

		NetWorkUtil.volleyHttpGet(getActivity(), params, successCallBack, null);
	}

	private void hotLine() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "421");

		ResponseCallBack successCallBack = new ResponseCallBack() {
			@Override
			public void response(JSONObject json) {
				// The whole reply is mapped onto CompanyInfo. If no reply reaches this callback,
				// isHotlineLoaded stays false and the next onCreateView asks again.
				companyInfo = FastJsonUtils.getBean(json.toString(),
						CompanyInfo.class);
				mCompanyTelTxt.setText(companyInfo.getCompanyTel());
				isHotlineLoaded = true;
			}

		};

		NetWorkUtil.volleyHttpGet(getActivity(), params, successCallBack, null);

	}

	/**
	 * 联系客户
	 * 
	 * @param phoneNumber
	 */
	public void dialPhoneNumber(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// ACTION_DIAL only fills in the dialer; the resolve check skips starting it where no app
		// handles the intent, which would otherwise throw.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关于我们
		case R.id.about_us_layout:
			UiManager.switcher(ac, AboutUsActivity.class);
			break;

		// 平台优势
		case R.id.advantage_layout:
			UiManager.switcher(ac, AdvantageActivity.class);
			break;
		case R.id.join_us_layout:
			UiManager.switcher(ac, AboutJoinUsActivity.class);

			break;
		// 客服热线
		case R.id.customer_service_hotline_txt:
			// Before the hotline reply the text is empty, so a tap does nothing.
			if (!StringUtils.isEmpty(mCompanyTelTxt.getText().toString())) {
				dialPhoneNumber(mCompanyTelTxt.getText().toString());
			}
			break;

		// 退出
		case R.id.exit_btn:
			DialogManager.logoutDialog(getActivity());
			break;
		}
	}

}
