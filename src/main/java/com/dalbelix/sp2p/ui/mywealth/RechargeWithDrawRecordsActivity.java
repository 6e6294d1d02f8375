/*
 * Lists a user's recharge or withdrawal records page by page, choosing between them by the "type"
 * intent extra ("recharge" or any other value). Each request sends currPage and pageSize. The
 * response's records array either builds the list and adapter on the first load or is appended
 * through the adapter afterwards. Pull-down resets to page 1 and pull-up requests the next page.
 * After every response the pull mode is recomputed, so pull-up is offered only when the last page
 * came back full.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RechargeWithDrawRecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.RechargeWithDrawInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeWithDrawRecordsActivity extends BaseActivity {

	/**
	 * Page numbers start at 1. Both pull listeners share this counter, and pull-up advances it
	 * before the request is made.
	 */
	private int currPage = 1;
	private int pageSize = 10;
	private PullToRefreshListView mRechargeListView;
	/**
	 * Stays null until a page with records arrives; whether it is null decides if a response
	 * builds the list or appends to it.
	 */
	private List<RechargeWithDrawInfo> rechargeWithDrawInfos;
	private RechargeWithDrawRecordsAdapter adapter;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);
		type = getIntent().getStringExtra("type");
		setupView();
		if (!StringUtils.isEmpty(type)) {
			rechargeWithDrawRecords(currPage, type);
		}
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(type.equals("recharge") ? R.string.recharge_records
				: R.string.withdraw_deposit_records);

		mRechargeListView = find(R.id.app_pulltorefreshlistView);
		mRechargeListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Once the first page has built the list it is cleared; before that,
						// pulling down retries the first page.
						if (rechargeWithDrawInfos != null) {
							rechargeWithDrawInfos.clear();
						}
						currPage = 1;
						rechargeWithDrawRecords(currPage, type);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						currPage++;
						rechargeWithDrawRecords(currPage, type);
					}

				});
	}

	private void rechargeWithDrawRecords(int currentPage, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currPage", "" + currentPage);
		map.put("pageSize", "" + pageSize);
		// Any type other than "recharge" selects the withdrawal operation code.
		map.put("OPT", type.equals("recharge") ? "212" : "215");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// This is called before parsing, so the refresh indicator stops even when
				// updateView throws.
				mRechargeListView.onRefreshComplete();
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	private void updateView(JSONObject obj) throws JSONException {
		JSONArray array = obj.optJSONArray("records");
		mRechargeListView
				.setMode((array != null && array.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
		RelativeLayout blankLayout = find(R.id.blank_layout);
		// && binds tighter than ||, so the list stays shown once it has been built, even if this
		// page is empty. The blank layout appears only when nothing has been loaded yet.
		if (array != null && array.length() != 0 || rechargeWithDrawInfos != null) {
			blankLayout.setVisibility(View.GONE);
			mRechargeListView.setVisibility(View.VISIBLE);
			if (rechargeWithDrawInfos == null) {
				rechargeWithDrawInfos = FastJsonUtils.getBeans(
						array.toString(),
						RechargeWithDrawInfo.class);
				if (rechargeWithDrawInfos != null) {
					adapter = new RechargeWithDrawRecordsAdapter(context,
							rechargeWithDrawInfos);
					mRechargeListView.setAdapter(adapter);
				}
			} else if (array != null) {
				// A page without a records array adds nothing.
				List<RechargeWithDrawInfo> moreData = FastJsonUtils.getBeans(
						array.toString(), RechargeWithDrawInfo.class);
				if (moreData != null) {
					adapter.addData(moreData);

				}
			}
		} else {
			blankLayout.setVisibility(View.VISIBLE);
			mRechargeListView.setVisibility(View.GONE);
		}
	}
}
