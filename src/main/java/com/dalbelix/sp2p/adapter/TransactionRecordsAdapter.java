/*
 * Binds one transaction record row with deal type, time, order number and amount, each read from
 * the TransactionInfo at the given position.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 类描述：交易记录适配器
 */
public class TransactionRecordsAdapter extends BaseP2pAdapter<TransactionInfo> {

	public TransactionRecordsAdapter(Context ct, List<TransactionInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		final TransactionInfo transactionInfo = list.get(position);
		// A new row is inflated only when no recycled one is offered; all four text fields are
		// overwritten below either way.
		if (convertView == null) {
			convertView =  inflater.inflate(
					R.layout.item_transaction_info, null);
		}
		TextView transactionTypeTxt = ViewHolderUtil.get(convertView, R.id.transaction_type_txt);// 交易类型
		TextView transactionTimeTxt = ViewHolderUtil.get(convertView, R.id.transaction_time_txt);// 交易时间

		TextView transactionNumberTxt = ViewHolderUtil.get(convertView,R.id.transaction_number_txt);// 流水号
		TextView transactionAmountTxt = ViewHolderUtil.get(convertView,R.id.transaction_amount_txt);// 交易金额
		transactionTypeTxt.setText(transactionInfo.getDealType());
		// The time is passed to TimeUtils.getTime with the DATE_FORMAT_DATE constant, which picks
		// the displayed format.
		transactionTimeTxt.setText(TimeUtils.getTime(transactionInfo.getTime(),TimeUtils.DATE_FORMAT_DATE));
		transactionNumberTxt.setText(transactionInfo.getOrderNo());
		// The amount goes through Double.valueOf and is then formatted by StringUtils.setAmount.
		transactionAmountTxt.setText(StringUtils.setAmount(Double.valueOf(transactionInfo.getAmount())));
		return convertView;
	}
	
}
