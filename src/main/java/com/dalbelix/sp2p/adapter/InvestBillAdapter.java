/*
 * Shows each InvestBillInfo as a row with bill number, the sum of principal and interest to
 * receive, and receive time. It reuses the convertView when the list supplies one.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class InvestBillAdapter extends BaseP2pAdapter {

	public InvestBillAdapter(Context ct, List<InvestBillInfo> billInfos) {
		super(ct, billInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvestBillInfo billInfo = (InvestBillInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invest_info, null);
		}

		TextView numberTxt = ViewHolderUtil.get(convertView,
				R.id.number_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView,
				R.id.amount_txt);
		TextView timetxt = ViewHolderUtil.get(convertView,
				R.id.time_txt);

		numberTxt.setText(billInfo.getBillInvestNo());

		// Adds principal and interest before formatting: 1000 and 50 pass 1050 to setAmount.
		String amount = StringUtils.setAmount(billInfo
				.getReceiveCorpus()
				+ billInfo.getReceiveInterest());

		amountTxt.setText(amount);
		// The receive time is formatted by TimeUtils.getTime with its default pattern.
		timetxt.setText(TimeUtils.getTime(billInfo.getReceiveTime()));

		return convertView;
	}

}
