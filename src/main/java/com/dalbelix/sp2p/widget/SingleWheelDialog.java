package com.dalbelix.sp2p.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 单列选择框：列出选项，点击一项即回调并关闭
 */
public class SingleWheelDialog extends Dialog implements AdapterView.OnItemClickListener {

	private List<String> datas;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onClick(String currTxt);
	}

	public SingleWheelDialog(Context context, List<String> datas, String currTxt) {
		super(context);
		this.datas = datas;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView lv = new ListView(context);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, datas));
		if (datas.contains(currTxt)) {
			lv.setItemChecked(datas.indexOf(currTxt), true);
		}
		lv.setOnItemClickListener(this);
		setContentView(lv);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			listener.onClick(datas.get(position));
		}
	}
}
