/*
 * Shows the user's own debt transfers as a paged, pull-to-refresh list whose rows expand to show
 * details. Pull-down resets mCurrpage to 1 and pull-up advances it, and both call sendRequest,
 * which asks the server (OPT 239) for that page. Its success callback replaces the adapter's rows
 * for page 1 and appends them for later pages. The adapter opens the first row after a page-1 load
 * and collapses the other rows when a title is tapped. It enables a protocol link only for entries
 * with status 2.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.AccountTransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的债权转让
 */
public class TransferOfMineFragment extends BaseFragment {

	/**
	 * Page size sent to the server. A reply with exactly this many records is taken as a sign that
	 * more pages may follow.
	 */
	public static final int PAGE_SIZE = 10;

	private View layout;
	private PullToRefreshListView pullLv;
	private TransferAdapter mAdapter;
	/**
	 * 1-based page of the latest request, shared by the refresh listeners and both response
	 * callbacks.
	 */
	private int mCurrpage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because initView looks up its child views inside it.
		layout = inflater.inflate(R.layout.list_assert_management, container, false);
		initView();
		return layout;
	}

	@SuppressWarnings("unchecked")
	void initView() {
		pullLv = find(R.id.asset_management_list, layout);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 1 makes the success callback replace the current rows instead
				// of appending to them.
				mCurrpage = 1;
				sendRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number advances before the request; a failed request gives it back.
				mCurrpage++;
				sendRequest();
			}

		});

		// Starts empty, and rows arrive only through addData in the success callback.
		mAdapter = new TransferAdapter(ac, new ArrayList<AccountTransferEntity>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		// The blank layout shows whenever the adapter has no rows, for example before the first
		// reply or when the user has no transfers.
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));

		// Loads page 1 at once, since mCurrpage starts at 1.
		sendRequest();

	}

	/**
	 * 加载转让表单
	 */ 
	void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "239");
		map.put("currPage", "" + mCurrpage);
		map.put("pageSize", PAGE_SIZE + "");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("debtOf", "1");

		NetWorkUtil.volleyHttpGet(this.getActivity(), map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// Stops the spinner before parsing, so it ends even when no list comes back.
				pullLv.onRefreshComplete();
				// When this parse yields null, the rows and the pull mode stay as they were.
				List<AccountTransferEntity> _list = JSON.parseArray(obj.optString("records"), AccountTransferEntity.class);
				if (null != _list) {
					// Page 1 clears the old rows and re-arms isInit, so the first new row opens
					// expanded.
					if (mCurrpage == 1) {
						mAdapter.setInitStatus(true);
						mAdapter.clearAdapter();
					}
					mAdapter.addData(_list);
					// A full page keeps pull-up enabled. A short page (for example 7 of 10) leaves
					// only pull-down, which ends paging.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				pullLv.onRefreshComplete();
				// Only pages past the first were advanced by pull-up, so only they step back, and
				// page 1 stays 1.
				if (mCurrpage > 1) {
					mCurrpage--;
				}
			}
		});
	}

	class TransferAdapter extends BaseP2pAdapter<AccountTransferEntity> {
		/**
		 * Set before each page-1 load and cleared once row 0 has been expanded, so it takes effect
		 * once per reload.
		 */
		private boolean isInit;

		public TransferAdapter(Context ct, List<AccountTransferEntity> list) {
			super(ct, list);
		}

		public void setInitStatus(boolean isInit) {
			this.isInit = isInit;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_assign, parent, false);
			}
			// Views are looked up on every call because convertView may be recycled from another
			// row.
			final AccountTransferEntity entity = list.get(position);
			final ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
			final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			/** 期限 **/
			TextView tvTransferCount = ViewHolderUtil.get(convertView, R.id.tvTransferCount);
			/** 金额 **/
			TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
			/** 转让金额 **/
			TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);
			/** 转让成功时间 **/
			TextView tvSuccTime = ViewHolderUtil.get(convertView, R.id.tvSuccTime);
			/** 状态 **/
			TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);
			TextView tvProtocol = ViewHolderUtil.get(convertView, R.id.tvProtocol);
			TextView tvCountLabel = ViewHolderUtil.get(convertView, R.id.tvCountLabel);

			tvTitle.setText(entity.title);
			tvTransferCount.setText(entity.transfer_period + getString(R.string.period_unit));
			tvTransferSum.setText(entity.debt_amount + getString(R.string.yuan_unit));
			tvTransferPrice.setText(entity.transfer_price + getString(R.string.yuan_unit));
			// A transaction time of 0 is treated as not yet done, so the blank string shows
			// instead of a date.
			tvSuccTime.setText(entity.transaction_time == 0 ? getString(R.string.blank) : TimeUtils.getTime(entity.transaction_time, TimeUtils.DEFAULT_DATE_FORMAT));
			tvStatus.setText(entity.statusStr);
			tvProtocol.setEnabled(entity.status == 2);
			tvCountLabel.setText(R.string.transfer_sum_bill);

			/** 首次加载时展开第一项 **/
			if (isInit && position == 0) {
				// Stored on the entity so the expansion persists when the row is rebound. isInit
				// is cleared so later binds of row 0 don't force it open again.
				entity.isExpand = true;
				isInit = false;
			}

			tvTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collapses every other expanded entity, identified by comparing its list
					// index with this row's position.
					for (AccountTransferEntity ent : list) {
						if (ent.isExpand) {
							if (list.indexOf(ent) != position) {
								ent.isExpand = false;
							}
						}
					}

					// Toggles this row, so tapping an open row closes it and leaves none expanded.
					entity.isExpand = !entity.isExpand;
					lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
					arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
					// Rebinds all rows so that rows collapsed above are redrawn closed.
					notifyDataSetChanged();
				}
			});

			// Applied on every bind because a recycled view may still carry another row's
			// visibility and arrow.
			lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
			arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

			tvProtocol.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", getString(R.string.transfer_protocol));
					// The debt id is converted to a long and signed with the tag "debt" before it
					// goes to the web page.
					map.put("debtId", EncryptUtil.addSign(Long.valueOf(entity.getDebtId()), "debt"));
					UiManager.switcher(ct, map, WebView2Activity.class);
				}
			});
			return convertView;
		}
	}
}
