package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框
 */
public class PhoneEditText extends EditText {

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
