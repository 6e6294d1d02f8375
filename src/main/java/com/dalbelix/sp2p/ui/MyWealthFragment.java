/*
 * Shows the signed-in user's account summary (name, avatar, income, net assets, balance,
 * unread-message badge) and a navigation list that opens the account screens. Account data comes
 * from one GET request in loadingData, whose callback stores the parsed MemberInfo and calls
 * updateView. That request runs on view creation, pull-down refresh, a BusUser event, the first
 * resume after a BusBid event, and an activity result of 1. setupView must bind the views and
 * initData must fill the list before updateView may run, which isInit guards. Withdraw and
 * recharge taps need loaded data showing a payment account, and the avatar tap offers album or
 * camera upload.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MyWeathInfoAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.Constant;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.MemberInfo;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.UploadManager;
import com.dalbelix.sp2p.ui.myreward.MyRewardActivity;
import com.dalbelix.sp2p.ui.mywealth.AssertManagementActivity;
import com.dalbelix.sp2p.ui.mywealth.EnterpriseInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.MemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.MessageActivity;
import com.dalbelix.sp2p.ui.mywealth.PaymentPlanActivity;
import com.dalbelix.sp2p.ui.mywealth.RechargeActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;
import com.dalbelix.sp2p.ui.mywealth.TransactionRecordsActivity;
import com.dalbelix.sp2p.ui.mywealth.WithDrawDespoitActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.SelectPhotoDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyWealthFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
	private ImageView mHeaderImg;
	private View view;
	private SelectPhotoDialog menuWindow;
	private boolean isPaymentAccount = false;
	private TextView mUserNameTxt;
	private ListView listView;
	private List<MyWeathInfo> myWeathInfoList;
	/**
	 * Null until the first response parses. It lives on the fragment, so a recreated view reuses
	 * it in onCreateView instead of fetching again.
	 */
	public MemberInfo memberInfo;
	private PullToRefreshScrollView pullSv;
	private boolean isInit;// 判断是否初始化了组件
	
	/**
	 * Screens opened by navigation list position, where index i matches item i of the list.
	 * Position 3 is routed separately in onItemClick, so its entry here is not reached from there.
	 */
	private final static Class[] CLASSES = { PaymentPlanActivity.class,
			AssertManagementActivity.class, TransactionRecordsActivity.class,
			MemberInfoActivity.class, SecurityCenterActivity.class,
			MyRewardActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.ly_account, container, false);
		setupView();
		initData();
		// Fetch only when there is no data yet and a user id is stored; otherwise show the data
		// already held.
		if (memberInfo == null) {
			if (!StringUtils.isEmpty(app.getUserId_2())) {
				loadingData();
			}
		} else {
			updateView();
		}
		return view;
	}

	private void setupView() {
		pullSv = find(R.id.pull_account_lv, view);
		pullSv.setOnRefreshListener(this);
		// The account layout is inflated into the scroll view's content here, so this must come
		// before the find calls below, which look up views from that layout.
		View.inflate(ac, R.layout.activity_main_my_wealth, pullSv.getRefreshableView());
		mHeaderImg = find(R.id.persion_img, view);
		mUserNameTxt = find(R.id.name_txt, view);
		find(R.id.withdraw_deposit_btn, view).setOnClickListener(this);
		find(R.id.recharge_btn, view).setOnClickListener(this);
		find(R.id.message_linearlayout, view).setOnClickListener(this);
		mHeaderImg.setOnClickListener(this);
		listView = find(R.id.wealth_info_list, view);
		listView.setOnItemClickListener(this);
		listView.setFocusable(false);
	}

	private void initData() {
		myWeathInfoList = new ArrayList<MyWeathInfo>();
		// Icons and labels are paired by index. The loop runs over the labels, and a label with no
		// icon at its index gets resource id 0. The TypedArray is recycled once read, as Android
		// requires.
		TypedArray typedArray = getResources().obtainTypedArray(R.array.mywealt_navigation_icons);
		String[] txt = getActivity().getResources().getStringArray(R.array.mywealt_navigation_txt);
		for (int i = 0; i < txt.length; i++) {
			MyWeathInfo info = new MyWeathInfo(typedArray.getResourceId(i, 0), txt[i]);
			myWeathInfoList.add(info);
		}
		typedArray.recycle();
		listView.setAdapter(new MyWeathInfoAdapter(getActivity(),		myWeathInfoList));
		
		
		
		// Tells the network callback that the views exist before it calls updateView.
		isInit = true;
	}

	public void loadingData() {
		LoginManager.isLogin(getActivity());
		Map<String,String> params = new HashMap<String, String>();
		params.put("userId", BaseApplication.getInstance().getUserId_2());
		params.put("OPT", "251");
		NetWorkUtil.volleyHttpGet(getActivity(), params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject json) {
				// Ends the refresh indicator whether or not the response parses.
				if(pullSv!=null)pullSv.onRefreshComplete();
				// If parsing yields null, memberInfo is set to null and the screen keeps its
				// previous values.
				memberInfo = FastJsonUtils.getBean(json.toString(), MemberInfo.class);
				if(memberInfo!=null && isInit)
				updateView();
			}
		},null);

	}
	
	public void onEventMainThread(BusUser bus){
		if (!StringUtils.isEmpty(BaseApplication.getInstance().getUserId_2())) {
			loadingData();
		}
	}
	
	/**
	 * Only marks the data as stale; the reload happens on the next onResume.
	 */
	public void onEventMainThread(BusBid bus){
		isUpdateData=true;
	}
	
	public void onResume() {
		super.onResume();
		// The flag is cleared before loading, so each BusBid event causes at most one reload.
		if(isUpdateData){
			isUpdateData = false;
			if (!StringUtils.isEmpty(BaseApplication.getInstance().getUserId_2())) {
				loadingData();
			}
		}
	}
	
	@Override
	protected boolean enableEventBus() {
		return true;
	};
	
	/**
	 * Requires a non-null memberInfo and a completed setupView. The avatar URL is the service root
	 * URL followed by the photo path, and default_head is passed along with it.
	 */
	private void updateView(){
		mUserNameTxt.setText(memberInfo.getName());
		setText(R.id.accumulated_income_txt, StringUtils.setAmount(memberInfo.getTotalIncome()),view);
		setText(R.id.net_asset_txt, StringUtils.setAmount(memberInfo.getTotalAssets()), view);
		setText(R.id.available_balance_txt, StringUtils.setAmount(memberInfo.getBalance()), view);
		String imgUrl = ServiceConfig.getRootUrl() + memberInfo.getPhoto();
		LogoManager.setImageViewBitmap(getActivity(), imgUrl, mHeaderImg, Constant.HEAD_URL,R.drawable.default_head);
		find(R.id.un_read_message_img, view).setVisibility(memberInfo.isHasUserUnreadMsg()?View.VISIBLE:View.GONE);
	}

	private void selectHeadImg() {
		// A new dialog is created on each tap and anchored at the bottom centre of root_layout.
		// The chosen button starts the album or camera flow, whose result comes back through
		// onActivityResult.
		menuWindow = new SelectPhotoDialog(getActivity());
		menuWindow.showAtLocation(view.findViewById(R.id.root_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.photo_btn:// 选择本地照片
					UploadManager.getPhotoFromAlbum(getActivity());
					break;
				case R.id.camera_btn:// 拍照
					UploadManager.getPhotoFromCamera(getActivity());
					break;
				}
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 reloads the account data; every other result is passed to
		// UploadManager together with the request code.
		if (resultCode == 1) {
			loadingData();
		} else {
			UploadManager.onActivityResult(getActivity(), requestCode,
					resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.persion_img:
			selectHeadImg();
			break;
		case R.id.withdraw_deposit_btn:// 提现
			// memberInfo is null until the first response arrives; until then the tap does nothing.
			if (memberInfo == null) {
				return;
			}
			// Withdrawal needs a payment account. Without one, a dialog asks the user to open it
			// and no screen opens.
			if(!memberInfo.getIsPaymentAccount()){
				DialogManager.openAccountDialog(ac, "请先开通资金托管");
				return;
			}
			UiManager.switcher(ac, WithDrawDespoitActivity.class, 0);
			break;
		case R.id.recharge_btn:// 充值
			if (memberInfo == null) {
				return;
			}
			// Same payment-account check as for withdrawal.
			if(!memberInfo.getIsPaymentAccount()){
				DialogManager.openAccountDialog(ac, "请先开通资金托管");
				return;
			}
			UiManager.switcher(ac, RechargeActivity.class, 0);
			break;
		case R.id.message_linearlayout:
			UiManager.switcher(ac, MessageActivity.class, 0);
			break;

		}
	}

	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// 个人or企业信息
		if (position == 3) {
			// Which of the two screens is unknown until the account data has arrived.
			if (memberInfo == null) {
				return;
			}
			// Type 1 opens the enterprise info screen; any other type opens the personal member
			// screen.
			if (memberInfo.getType() == 1) {
				UiManager.switcher(ac, EnterpriseInfoActivity.class);
			} else {
				UiManager.switcher(ac, MemberInfoActivity.class);
			}
		} else {
			// The position indexes CLASSES directly; for example, position 0 opens
			// PaymentPlanActivity.
			UiManager.switcher(ac, CLASSES[position]);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Without a user id nothing is fetched, so the refresh is completed at once to stop the
		// indicator.
		if (!StringUtils.isEmpty(BaseApplication.getInstance().getUserId_2())) {
			loadingData();
		} else {
			pullSv.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}

}
