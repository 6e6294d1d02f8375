package com.dalbelix.sp2p.widget;

import android.content.Context;

import com.dalbelix.sp2p.entites.MemberDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员资料选项的选择框
 */
public class MemberWheelDialog extends SingleWheelDialog {

	public MemberWheelDialog(Context context, List<MemberDataInfo> datas, String currTxt) {
		super(context, names(datas), currTxt);
	}

	private static List<String> names(List<MemberDataInfo> datas) {
		List<String> names = new ArrayList<String>();
		for (MemberDataInfo info : datas) {
			names.add(info.getValue());
		}
		return names;
	}
}
