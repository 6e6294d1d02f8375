/*
 * Shows one transaction that the records list passed in the intent, formatting amounts with
 * StringUtils.setAmount and the time as a date.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;

/**
 * 交易明细 
 */
public class TransactionDetailsActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_transaction_details);
		setupView();
		initData();
	}
	
	/**
	 * 初始化
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.transaction_details);
	}
	
	/**
	 * 显示传入的交易信息
	 */
	private void initData() {
		// The key matches the one TransactionRecordsActivity puts in its map; without the extra,
		// the screen keeps the layout's default texts.
		TransactionInfo transactionInfo = (TransactionInfo) getIntent().getSerializableExtra("transactionInfo");
		if (transactionInfo != null) {
			
			setText(R.id.summary_txt, transactionInfo.getSummary());
			setText(R.id.deal_type_txt, transactionInfo.getDealType());
			setText(R.id.amount_txt, StringUtils.setAmount(transactionInfo.getAmount()));
			setText(R.id.time_txt, TimeUtils.getTime(transactionInfo.getTime(), TimeUtils.DATE_FORMAT_DATE));
			setText(R.id.order_no_txt, transactionInfo.getOrderNo());
			setText(R.id.account_balance_txt, StringUtils.setAmount(transactionInfo.getBalance()));
			// A freeze of exactly 0 shows the blank string instead of a formatted zero amount.
			double freezeAmount = transactionInfo.getFreeze();
			setText(R.id.amount_frozen_txt, 
					freezeAmount == 0 ? rs.getString(R.string.blank) : StringUtils.setAmount(freezeAmount));
		}
	}
}
