/*
 * Shows the user's red packets in a pull-to-refresh list and lets them claim the unreceived ones.
 * On creation, while nothing has been loaded, it requests OPT 541 for the current user. updateView
 * then either builds the list and its adapter on the first non-empty result, or passes later
 * results to the existing adapter, and switches between the list and a blank layout. Pulling down
 * clears the shown items and requests again. Tapping an UNRECEIVED item opens a dialog whose
 * confirm button sends OPT 542 with that item's key and then reloads the list.
 */
package com.dalbelix.sp2p.ui.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RedPacketManagerAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.RedPacketInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.JsonManager;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包管理
 * @ClassName: RedPacketManagerActivity
 */
public class RedPacketManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView pullLv;
	/**
	 * Stays null until a response carries a non-empty "list" array; null is how initData and the
	 * refresh handlers tell that nothing is loaded yet.
	 */
	private List<RedPacketInfo> list;
	/**
	 * Assigned only together with list in updateView, so it is non-null whenever list is.
	 */
	private RedPacketManagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_red_packet);
		initViews();
		initData();
	}

	private void initViews() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt("红包");
		pullLv = find(R.id.pull_lv);
		// This first adapter is not kept in the adapter field; updateView installs its own once
		// data arrives.
		pullLv.setAdapter(new RedPacketManagerAdapter(context, list));
		pullLv.getRefreshableView().setOnItemClickListener(this);
		pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The guard is needed because list is still null if no load has produced items
				// yet.
				if (list != null) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				loadingData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	private void initData() {
		if (list == null) {
			loadingData();
		}
	}

	public void loadingData() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "541");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Both the success and the error path end the refresh animation, so a failed
				// request does not leave the header spinning.
				pullLv.onRefreshComplete();
				updateView(obj);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pullLv.onRefreshComplete();
			}
		});
	}

	private void updateView(JSONObject obj) {
		JSONArray array = obj.optJSONArray("list");
		RelativeLayout blankLayout = find(R.id.blank_layout);
					// A missing or empty "list" array hides the list view and shows the blank
					// layout instead.
					if (array != null && array.length() != 0) {
					blankLayout.setVisibility(View.GONE); 
					pullLv.setVisibility(View.VISIBLE);

			// The first load creates the list and adapter together; after a pull-down has cleared
			// the list, new items go to the existing adapter through addData.
			if (list == null) {
				list = FastJsonUtils.getBeans(array.toString(), RedPacketInfo.class);
				if (list != null) {
					adapter = new RedPacketManagerAdapter(context, list);
					pullLv.setAdapter(adapter);
				}
			} else {
				List<RedPacketInfo> moreData = FastJsonUtils.getBeans(array.toString(), RedPacketInfo.class);
				if (moreData != null) {
					adapter.addData(moreData);
				}
			}
		}
		else {
			blankLayout.setVisibility(View.VISIBLE);
			pullLv.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		System.out.println("position: " + position);
		// 列表带有下拉刷新头部，数据下标为 position - 1
		if (list.get(position - 1).getStatus().equals("UNRECEIVED")) {
			// The key is read now, so the dialog's click handler sends the tapped item's key even
			// if the list changes before confirm.
			final String key = list.get(position - 1).getAppKey();

			DialogManager.getRedPacketDialog(context, list.get(position - 1).getRed_packet_name(),
					list.get(position - 1).getAmount(),
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<>();
					map.put("OPT", "542");
					map.put("userId", BaseApplication.getInstance().getUserId_2());
					map.put("key", key);
					NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
						@Override
						public void response(JSONObject obj) {

							ToastManager.showShort(context, JsonManager.getMsg(obj));
							// After the claim response, the list is cleared and reloaded so item
							// statuses come fresh from the server.
							if (list != null) {
								list.clear();
								adapter.notifyDataSetChanged();
							}
							loadingData();
						}
					}, null);
				}
			}).show();
		}
	}





}
