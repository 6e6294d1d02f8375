/*
 * Lists repayment plan periods from PaymentPlayInfo, each showing the period out of the total, the
 * combined principal-and-interest amount and the repayment time. It reuses the convertView when
 * given.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class PaymentPlanRrecordsAdapter extends BaseP2pAdapter {

	public PaymentPlanRrecordsAdapter(Context ct, List<PaymentPlayInfo> paymentPlanInfos) {
		super(ct, paymentPlanInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentPlayInfo paymentPlanInfo = (PaymentPlayInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_payment_plan_info, null);
		}

		TextView numberTxt = ViewHolderUtil.get(convertView,
				R.id.number_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView,
				R.id.amount_txt);
		TextView timetxt = ViewHolderUtil.get(convertView,
				R.id.time_txt);

		// Period 3 of 12 shows "3/12".
		numberTxt.setText(paymentPlanInfo.getPeriod() + "/" + paymentPlanInfo.getTotalPeriod());
		// The amount is one combined value taken from the item, not summed here.
		amountTxt.setText(StringUtils.setAmount(paymentPlanInfo.getPrincipalInterest()));
		// The repayment time is formatted by TimeUtils.getTime with its default pattern.
		timetxt.setText(TimeUtils.getTime(paymentPlanInfo.getRepaymentTime()));

		return convertView;
	}

}
