/*
 * Lets the user pick at most one red packet that is usable for a purchase amount, and returns the
 * choice to the calling screen. The caller passes "inputMoney" as a string extra. The screen
 * requests OPT 543 and keeps only packets whose use_rule does not exceed that amount, showing the
 * count above the list. Taps toggle a single selection tracked by selectedPos and clickPos. The
 * title bar's right button returns the chosen packet's sign, amount and name through setResult
 * with code 1. Pulling down clears both the list and the selection before requesting again.
 */
package com.dalbelix.sp2p.ui.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SelectRedPacketAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.RedPacketInfo;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择红包
 * @ClassName: SelectRedPacketActivity
 */
public class SelectRedPacketActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView pullLv;
	private List<RedPacketInfo> list;
	private SelectRedPacketAdapter adapter;
	private RelativeLayout top_rel;
	private TextView s_can_num_tv;
	/**
	 * Index in list of the currently marked packet, or -1 when none is marked; the confirm button
	 * reads it.
	 */
	private int selectedPos = -1;
	/**
	 * Index of the last row turned on by a tap, used to recognise a second tap on the same row as
	 * a deselect.
	 */
	private int clickPos =-1;
	public int inputMoney ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_red_packet);
		initViews();
		loadingData();
	}

	private void initViews() {
		top_rel = find(R.id.top_rel);
		top_rel.setVisibility(View.VISIBLE);
		titleManager.setLeftLayout(R.string.loan_the_details, R.drawable.back);
		titleManager.setTitleTxt("选择红包");
		titleManager.setRightTxt(R.string.lockpattern_confirm_button_text);
		s_can_num_tv = find(R.id.s_can_num_tv);
		s_can_num_tv.setVisibility(View.VISIBLE);
		titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				Intent it = new Intent();
				// With no selection the result carries "-1", 0 and an empty name, so the caller
				// can tell that no packet was chosen.
				if (selectedPos<0) {
					it.putExtra("redIdPos","-1");
					it.putExtra("redMoney",0);
					it.putExtra("redName","");
				}
				else {
					it.putExtra("redIdPos",list.get(selectedPos).getAppSign());
					it.putExtra("redMoney",list.get(selectedPos).getAmount());
					it.putExtra("redName",list.get(selectedPos).getRed_packet_name());
				}

				setResult(1,it);
				finish();
			}
		});
		// parseInt throws NumberFormatException if the extra is absent or not a whole number, so
		// callers must always supply it.
		inputMoney = Integer.parseInt(getIntent().getStringExtra("inputMoney"));
		pullLv = find(R.id.pull_lv);
		// The list is created once and shared with the adapter; updateView appends into it
		// directly, so notifyDataSetChanged is enough to redraw.
		list = new ArrayList<>();
		adapter = new SelectRedPacketAdapter(context, list);
		pullLv.setAdapter(adapter);
		pullLv.getRefreshableView().setOnItemClickListener(this);
		pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (list != null) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				// Old indices would point at the wrong packets after a reload, so both positions
				// are reset along with the list.
				selectedPos = -1;
				clickPos = -1;
				loadingData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}


	public void loadingData() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "543");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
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

		if (array != null && array.length() != 0) {
			RedPacketInfo tempRedBean;
			// 只保留购买金额满足使用条件的红包
			for (int k = 0; k < array.length(); k++) {
				tempRedBean = JSON.parseObject(array.opt(k).toString(),RedPacketInfo.class);
				// For example, with inputMoney 500, a packet with use_rule 1000 is dropped and one
				// with use_rule 300 is kept.
				if (inputMoney>= tempRedBean.getUse_rule())
					list.add(tempRedBean);

			}

			if (list.size() <= 0)
			{
				blankLayout.setVisibility(View.VISIBLE);
				pullLv.setVisibility(View.GONE);
			}
			else {
				blankLayout.setVisibility(View.GONE); 
				pullLv.setVisibility(View.VISIBLE);
			}
			// The count is taken after filtering, so it shows only the packets this amount can
			// use.
			s_can_num_tv.setText("根据您填入的购买金额，共有" + list.size() + "个红包可以使用");
			adapter.notifyDataSetChanged();

		}
		else {
			blankLayout.setVisibility(View.VISIBLE);
			pullLv.setVisibility(View.GONE);
			s_can_num_tv.setText("根据您填入的购买金额，共有" + list.size() + "个红包可以使用");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		// The previous item is unmarked first, so at most one packet carries the selected flag.
		if( selectedPos!=-1)
		list.get(selectedPos).setIsSelected(false);

		// 列表带有下拉刷新头部，数据下标为 position - 1；再次点击同一项则取消选择
		selectedPos = position -1 ;
		// For example, a tap at position 3 gives index 2; clickPos is -1, so item 2 is marked. A
		// second tap finds clickPos equal to 2, unmarks the item and resets both positions to -1.
		if (clickPos!=selectedPos)
		{
			list.get(selectedPos).setIsSelected(true);
			clickPos=selectedPos;
		}
		else
		{
			list.get(selectedPos).setIsSelected(false);
			clickPos=-1;
			selectedPos=-1;
		}

		adapter.notifyDataSetChanged();
		System.out.println("selectedPos1: " + selectedPos);
	}

}
