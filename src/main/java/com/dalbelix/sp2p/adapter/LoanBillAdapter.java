/*
 * Shows each LoanBillInfo as a row with bill number, the repayment total and repayment time. It
 * uses the same row layout as the investment bills.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class LoanBillAdapter extends BaseP2pAdapter {

	/**
	 * Accepts a list of any element type, but getView casts each item to LoanBillInfo and throws
	 * ClassCastException on anything else.
	 */
	public LoanBillAdapter(Context ct, List<?> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		LoanBillInfo loanBillInfo = (LoanBillInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invest_info, null);
		}

		TextView numberTxt = ViewHolderUtil.get(convertView,
				R.id.number_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView,
				R.id.amount_txt);
		TextView timetxt = ViewHolderUtil.get(convertView,
				R.id.time_txt);

		numberTxt.setText(loanBillInfo.getBillNo());

		// Adds principal and interest before formatting: 2000 and 80 pass 2080 to setAmount.
		amountTxt.setText(StringUtils.setAmount(loanBillInfo
				.getRepaymentCorpus() + loanBillInfo.getRepaymentInterest()));
		timetxt
				.setText(TimeUtils.getTime(loanBillInfo.getRepaymentTime()));
		return convertView;
	}

}
