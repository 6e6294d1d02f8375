package com.dalbelix.sp2p.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * 提示框：标题、内容、确定/取消两个按钮
 */
public class P2pAlertDialog {

	private Context context;
	private Dialog dialog;
	private View view;

	public P2pAlertDialog(Context context) {
		this.context = context;
	}

	public P2pAlertDialog builder() {
		view = View.inflate(context, R.layout.alert_dialog, null);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public P2pAlertDialog setTitle(String title) {
		((TextView) view.findViewById(R.id.txt_title)).setText(title);
		return this;
	}

	public P2pAlertDialog setMsg(String msg) {
		((TextView) view.findViewById(R.id.txt_msg)).setText(msg);
		return this;
	}

	public P2pAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btn_pos, text, listener);
	}

	public P2pAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btn_neg, text, listener);
	}

	private P2pAlertDialog setButton(int id, String text, final View.OnClickListener listener) {
		Button btn = (Button) view.findViewById(id);
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
