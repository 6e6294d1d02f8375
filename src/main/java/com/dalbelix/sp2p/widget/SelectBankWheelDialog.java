package com.dalbelix.sp2p.widget;

import android.content.Context;

import com.dalbelix.sp2p.entites.SelectBankDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行选择框
 */
public class SelectBankWheelDialog extends SingleWheelDialog {

	public SelectBankWheelDialog(Context context, List<SelectBankDataInfo> datas, String currTxt) {
		super(context, names(datas), currTxt);
	}

	private static List<String> names(List<SelectBankDataInfo> datas) {
		List<String> names = new ArrayList<String>();
		for (SelectBankDataInfo info : datas) {
			names.add(info.getName());
		}
		return names;
	}
}
