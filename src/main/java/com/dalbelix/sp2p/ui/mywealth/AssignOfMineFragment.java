/*
 * Shows the user's debt-transfer records as a paged pull-to-refresh list. Pulling down resets the
 * page to 1 and pulling up moves to the next page; both call sendRequest. Its callback clears the
 * adapter only for page 1 and otherwise appends, then enables pull-up only after a full page.
 * After a fresh load the adapter expands the first row, and tapping a title collapses every other
 * expanded row before toggling its own. A row's protocol link opens a web page that receives a
 * signed debt id.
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
 * 债权转让记录列表
 */
public class AssignOfMineFragment extends BaseFragment{
	
	/** 每页请求数据大小 */
	public static final int PAGE_SIZE = 10;
	
	/** 当前页码 */
	private int mCurrpage = 1;
	
	/** 上拉下拉控件 */
	private PullToRefreshListView pullLv;
	
	/** 当前fragment布局 */
	private View layout;
	
	/**
	 * Created once in initView and kept for the fragment's life; it holds every record loaded so
	 * far, across pages.
	 */
	private AssignAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without being attached, because the fragment's host attaches the
		// returned view itself.
		layout = inflater.inflate(R.layout.list_assert_management, container, false);
		
		initView();
		
		return layout;
	}
	
	/* 初始化视图 */
	void initView() {
		pullLv = find(R.id.asset_management_list, layout);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts at page 1, so the response handler clears the list
				// before adding rows.
				mCurrpage = 1;
				sendRequest();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is sent, so the response handler sees
				// the new number and appends instead of clearing.
				mCurrpage++;
				sendRequest();
			}
		});
		mAdapter = new AssignAdapter(ac, new ArrayList<AccountTransferEntity>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		// The ListView shows this blank layout whenever the adapter has no rows, for example after
		// a first page with no records.
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));

		// The first load runs as soon as the view is built, with mCurrpage still at 1.
		sendRequest();
	}
	
	/* 请求当前页数据 */
	void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "239");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("currPage", mCurrpage + "");
		map.put("pageSize", PAGE_SIZE + "");
		map.put("debtOf", "0");
		
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				// The refresh indicator is stopped before parsing, so it also stops when the
				// response has no usable records.
				pullLv.onRefreshComplete();
				
				// When the records cannot be parsed into a list, the result is null and both the
				// rows and the pull mode stay as they were.
				List<AccountTransferEntity> _list = JSON.parseArray(obj.optString("records"), AccountTransferEntity.class);
				if(_list!=null){
					// Only a page-1 response replaces the contents, and setInitStatus(true) makes
					// the next bind of position 0 expand that row.
					if(mCurrpage==1){
						mAdapter.setInitStatus(true);
						mAdapter.clearAdapter();
					}
					
					mAdapter.addData(_list);
					
					// A full page of 10 enables pull-up, while a shorter page, such as 7 records,
					// leaves only pull-down. When the total is an exact multiple of 10, one more
					// pull-up returns fewer rows and then turns pull-up off.
					pullLv.setMode(_list.size()==PAGE_SIZE?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}, null);
	}
	
	/* 适配器 */
	class AssignAdapter extends BaseP2pAdapter<AccountTransferEntity>{

		/** 是否需要初始化 默认为false*/
		private boolean isInit;
		
		public AssignAdapter(Context ct, List<AccountTransferEntity> list) {
			super(ct, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and a new one is inflated only when none is given.
			if(convertView==null)
				convertView = inflater.inflate(R.layout.item_assign, parent, false);
			
			final AccountTransferEntity entity = list.get(position);
			final ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
			final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			TextView tvTransferCount = ViewHolderUtil.get(convertView, R.id.tvTransferCount);
			TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
			TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);
			TextView tvSuccTime = ViewHolderUtil.get(convertView, R.id.tvSuccTime);
			TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);
			TextView tvProtocol = ViewHolderUtil.get(convertView, R.id.tvProtocol);
			
			tvTitle.setText(entity.title);
			tvTransferCount.setText(entity.transfer_period + getString(R.string.period_unit));
			tvTransferSum.setText(entity.debt_amount+getString(R.string.yuan_unit));
			tvTransferPrice.setText(entity.transfer_price+getString(R.string.yuan_unit));
			// A transaction_time of 0 is shown as the blank string instead of being formatted as a
			// date.
			tvSuccTime.setText(entity.transaction_time==0?getString(R.string.blank):TimeUtils.getTime(entity.transaction_time, TimeUtils.DEFAULT_DATE_FORMAT));
			tvStatus.setText(entity.statusStr);
			// The protocol link responds to taps only for records whose status is 2.
			tvProtocol.setEnabled(entity.status==2?true:false);
			
			/* 当页面初次加载时，则展示第一项 */
			if(isInit&&position==0){
				// The expanded state lives on the entity, not the view, so it survives recycling.
				// isInit is cleared so only the first bind after a page-1 load forces the
				// expansion.
				entity.isExpand = true;
				isInit = false;
			}
			
			/* 设置点击事件*/
			tvTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					/* 收起其他项，切换箭头及明细状态 */ 
					for(AccountTransferEntity ent : list){
						// Comparing list positions skips the tapped row, which leaves it to the
						// toggle below.
						if(ent.isExpand&&list.indexOf(ent)!=position)
							ent.isExpand = false;
					}
					entity.isExpand = !entity.isExpand;
					
					// The tapped row is updated at once, and notifyDataSetChanged then rebinds the
					// visible rows so the ones just collapsed redraw.
					lyDetail.setVisibility(entity.isExpand?View.VISIBLE:View.GONE);
					arrowImg.setBackgroundResource(entity.isExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);
					
					notifyDataSetChanged();
				}
			});
			
			// Every bind sets the detail and arrow from the entity, because a recycled view may
			// still show the previous row's state.
			lyDetail.setVisibility(entity.isExpand?View.VISIBLE:View.GONE);
			arrowImg.setBackgroundResource(entity.isExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);

			/* 查看转让协议 */ 
			tvProtocol.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", getString(R.string.transfer_protocol));
					// getDebtId must return a numeric string, otherwise Long.valueOf throws. The
					// signed id is what the web page receives as debtId.
					map.put("debtId", EncryptUtil.addSign(Long.valueOf(entity.getDebtId()), "debt"));
					// UiManager opens WebView2Activity, passing the title and the signed debtId as
					// the map's entries.
					UiManager.switcher(ct, map, WebView2Activity.class);
				}
			});
			
			return convertView;
		}
		
		public void setInitStatus(boolean init){
			isInit = init;
		}
	}
}
