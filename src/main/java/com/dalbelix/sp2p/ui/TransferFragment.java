/*
 * Lists debt transfers in pages of PAGE_SIZE records, fetched by sendRequest for the current page
 * number. Pull-down and a BusTransfer event reset to page 1, and pull-up advances one page. The
 * shared mCurrpage tells the response callback whether to replace the list or append to it. After
 * each parsed page, the pull mode allows pull-up only when that page was full. Tapping a row opens
 * the transfer's detail screen with its debtId.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.entites.TransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private TransferAdapter mAdapter;
	private View layout;
	private PullToRefreshListView pullLv;
	/**
	 * Page currently requested, starting at 1. The listeners and the event handler change it
	 * before calling sendRequest, and the callback reads it to choose between replacing and
	 * appending.
	 */
	private int mCurrpage = 1; // 当前页数
	public final static int PAGE_SIZE = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_main_financial, container,
				false);
		initView();
		return layout;
	}

	void initView() {
		pullLv = find(R.id.finacial_PullToRefreshListView, layout);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrpage = 1;
				sendRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrpage++;
				sendRequest();
			}
		});
		mAdapter = new TransferAdapter(ac, new ArrayList<TransferEntity>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout,layout));
		pullLv.getRefreshableView().setOnItemClickListener(this);

		// Loads page 1 as soon as the view is built.
		sendRequest();
	}
	
	@Override
	protected boolean enableEventBus() {
		return true;
	}
	
	public void onEventMainThread(BusTransfer busTransfer){
		mCurrpage = 1;
		sendRequest();
	}

	void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "331");
		map.put("currPage", mCurrpage + "");
		map.put("pageSize", PAGE_SIZE + "");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject json) {
				// Stops the refresh indicator before parsing, so it ends even when records cannot
				// be read.
				pullLv.onRefreshComplete();
				List<TransferEntity> _list = JSON.parseArray(json.optString("records"), TransferEntity.class);
				// When records cannot be parsed, the list and mode stay unchanged, and a pull-up's
				// page goes back so the next pull-up asks for it again.
				if (_list != null) {
					// Page 1 replaces the list; later pages append to it.
					if (mCurrpage == 1) {
						mAdapter.clearAdapter();
					}
					mAdapter.addData(_list);
					// With PAGE_SIZE 5, a page of 5 records keeps both pulls enabled. A page of 3
					// is taken as the last one and leaves only pull-down.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH
							: PullToRefreshBase.Mode.PULL_FROM_START);
				} else if (mCurrpage > 1) {
					mCurrpage--;
				}
			}

		}, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> _map = new HashMap<String, Object>();
		// Row positions are one ahead of the adapter data, so tapping position 1 opens the record
		// at index 0.
		_map.put("debtId", mAdapter.getData().get(position - 1).getDebtId());
		UiManager.switcher(ac, _map, TransferInfoActivity.class);
	}

	class TransferAdapter extends BaseP2pAdapter<TransferEntity> {

		public TransferAdapter(Context ct, List<TransferEntity> list) {
			super(ct, list);
		}

		/**
		 * A recycled row is reused and a new one is inflated only when none is given. Each field
		 * is looked up through ViewHolderUtil and refilled for the current entity.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_transfer, parent, false);
			}
			TransferEntity entity = list.get(position);
			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
			TextView tvTransferBillSum = ViewHolderUtil.get(convertView,	R.id.tvTransferBillSum);
			TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);
			tvTitle.setText(entity.debt_transfer_no + "  " + entity.title);
			tvTransferSum.setText(StringUtils.formatDouble(entity.debt_amount)	+ "元");
			tvTransferBillSum.setText(entity.period + "期");
			tvTransferPrice.setText(entity.transfer_price + "元");
			// A transfer counts as ended when the current time in milliseconds is past end_time or
			// its status is not 1. For example, status 1 with end_time one hour ahead hides the
			// ended badge.
			boolean isEnd = System.currentTimeMillis() > entity.end_time || entity.status !=1;
			ViewHolderUtil.get(convertView, R.id.imgEnd).setVisibility(isEnd ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

}
