package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalbelix.sp2p.R;

/**
 * 密码输入框，可显示明文
 */
public class PwdEditText extends CommonEditText {

	private CheckBox mShowPwdBox;

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShowPwdBox = (CheckBox) findViewById(R.id.show_pwd_box);
		mShowPwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mInputEdt.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
						? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
				mInputEdt.setSelection(mInputEdt.length());
			}
		});
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.register_pwd_edit;
	}

	public void setCheckBoxVisibily() {
		mShowPwdBox.setVisibility(View.VISIBLE);
	}
}
