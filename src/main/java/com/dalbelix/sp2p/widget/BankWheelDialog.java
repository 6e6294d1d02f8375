package com.dalbelix.sp2p.widget;

import android.content.Context;

import java.util.List;

/**
 * 银行卡、期限等文字选项的选择框
 */
public class BankWheelDialog extends SingleWheelDialog {

	public BankWheelDialog(Context context, List<String> datas, String currTxt) {
		super(context, datas, currTxt);
	}
}
