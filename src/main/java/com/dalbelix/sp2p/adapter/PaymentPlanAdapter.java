/*
 * Shows list entries as rows with bill number, principal plus interest and receive time. It uses
 * the same row layout as the investment bills.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class PaymentPlanAdapter extends BaseP2pAdapter {

	public PaymentPlanAdapter(Context ct, List<InvestDetailsInfo> paymentPlanInfos) {
		super(ct, paymentPlanInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are read as InvestBillInfo; an element of any other runtime type throws
		// ClassCastException here.
		InvestBillInfo paymentPlanInfo = (InvestBillInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invest_info, null);
		}

		TextView numberTxt = ViewHolderUtil.get(convertView,
				R.id.number_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView,
				R.id.amount_txt);
		TextView timetxt = ViewHolderUtil.get(convertView,
				R.id.time_txt);

		numberTxt.setText(paymentPlanInfo.getBillInvestNo());

		// Adds principal and interest before formatting: 500 and 12.5 pass 512.5 to setAmount.
		String amount = StringUtils.setAmount(paymentPlanInfo
				.getReceiveCorpus()
				+ paymentPlanInfo.getReceiveInterest());

		amountTxt.setText(amount);
		timetxt.setText(TimeUtils.getTime(paymentPlanInfo.getReceiveTime()));

		return convertView;
	}

}
