package com.dalbelix.sp2p.widget;

import android.content.Context;

import com.dalbelix.sp2p.entites.ProvinceCityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择框
 */
public class SelectCityWheelDialog extends SingleWheelDialog {

	public SelectCityWheelDialog(Context context, List<ProvinceCityInfo> datas, String currTxt) {
		super(context, names(datas), currTxt);
	}

	private static List<String> names(List<ProvinceCityInfo> datas) {
		List<String> names = new ArrayList<String>();
		for (ProvinceCityInfo info : datas) {
			names.add(info.getCity_name());
		}
		return names;
	}
}
