package com.dalbelix.sp2p.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.R;

/**
 * 选择头像：相册、拍照、取消，点击交给调用者处理
 */
public class SelectPhotoDialog extends Dialog {

	private LinearLayout mLayout;

	public SelectPhotoDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		addButton(context, R.id.photo_btn, "从相册选择");
		addButton(context, R.id.camera_btn, "拍照");
		addButton(context, R.id.btn_cancel, "取消");
		setContentView(mLayout);
	}

	private void addButton(Context context, int id, String text) {
		Button btn = new Button(context);
		btn.setId(id);
		btn.setText(text);
		mLayout.addView(btn);
	}

	/** 按 gravity 停靠在窗口中显示（x、y 未用） */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		getWindow().setGravity(gravity);
		show();
	}

	public void setBtnOnClickListener(View.OnClickListener listener) {
		for (int i = 0; i < mLayout.getChildCount(); i++) {
			mLayout.getChildAt(i).setOnClickListener(listener);
		}
	}
}
