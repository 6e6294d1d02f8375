package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.dalbelix.sp2p.R;

/**
 * 手机号输入框
 */
public class AccountEditText extends CommonEditText {

	public AccountEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInputEdt.setHint(R.string.register_account_hint);
		mInputEdt.setInputType(InputType.TYPE_CLASS_PHONE);
		setIcon(R.drawable.phone);
		setMaxLength(11);
	}
}
