/*
 * Shows recharge or withdrawal records, each with status text, order number, a time and an amount.
 * A zero time is shown as a placeholder instead of a date.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.RechargeWithDrawInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class RechargeWithDrawRecordsAdapter extends BaseP2pAdapter {

	public RechargeWithDrawRecordsAdapter(Context ct, List<RechargeWithDrawInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		RechargeWithDrawInfo info = (RechargeWithDrawInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recharge_withdraw_records, null);
		}

		TextView statusTxt = ViewHolderUtil.get(convertView,
				R.id.recharge_withdraw_status_txt);
		TextView numberTxt = ViewHolderUtil.get(convertView,
				R.id.recharge_withdraw_number_txt);
		TextView timeTxt = ViewHolderUtil.get(convertView,
				R.id.recharge_withdraw_time_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView,
				R.id.recharge_withdraw_amount_txt);

		statusTxt.setText(info.getStatus());
		numberTxt.setText(info.getOrderNo());

		// A time of 0 counts as absent and shows "----"; any other value is formatted with
		// TimeUtils.DATE_FORMAT_DATE.
		timeTxt.setText(info.getTime() == 0 ? "----" : TimeUtils.getTime(info.getTime(), TimeUtils.DATE_FORMAT_DATE));
		// If getAmount returns text, Double.valueOf parses it and throws NumberFormatException on
		// non-numeric input.
		amountTxt.setText(StringUtils.setAmount(Double.valueOf(info.getAmount())));

		return convertView;
	}

}
