/*
 * Renders bid records as rows showing bidder name, bid time, formatted amount and client, with one
 * BidRecordsInfo per row and no listeners or shared state.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.Date;
import java.util.List;

/***
 * 视图出借人信息
 */
public class BidRecordsAdapter extends BaseP2pAdapter {
	public BidRecordsAdapter(Context ct, List<BidRecordsInfo> list) {
		super(ct, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final BidRecordsInfo bidRecordsInfo = (BidRecordsInfo) list.get(position);
		if (convertView == null) {
			// Inflates only when no recycled view is passed in. All four text fields are
			// overwritten below, so reused rows show only the current record.
			convertView = inflater.inflate(R.layout.item_bid_records, null);
		}
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
		TextView clientTxt = ViewHolderUtil.get(convertView, R.id.client_txt);

		nameTxt.setText(bidRecordsInfo.getName());
		// The stored time is wrapped in a Date, which takes epoch milliseconds, before
		// TimeUtils.getTimeLine formats it.
		timeTxt.setText(TimeUtils.getTimeLine(new Date(bidRecordsInfo.getTime())));
		amountTxt.setText(StringUtils.setAmount(bidRecordsInfo.getAmount()));
		clientTxt.setText(bidRecordsInfo.getClient());
		
		return convertView;
	}
}
