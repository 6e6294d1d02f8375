package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * 带图标和错误提示的输入框
 */
public class CommonEditText extends FrameLayout {

	protected ImageView mIconImg;
	protected EditText mInputEdt;
	protected TextView mErrorHintTv;

	public interface EdtListener {
		void onTxtChangeListener(String text);
	}

	public CommonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, getLayoutRes(), this);
		mIconImg = (ImageView) findViewById(R.id.title_icon);
		mInputEdt = (EditText) findViewById(R.id.input_edt);
		mErrorHintTv = (TextView) findViewById(R.id.error_hint_txt);
	}

	protected int getLayoutRes() {
		return R.layout.item_common_edt;
	}

	public void setHint(String hint) {
		mInputEdt.setHint(hint);
	}

	public void setIcon(int resId) {
		mIconImg.setImageResource(resId);
	}

	public void setMaxLength(int length) {
		mInputEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setText(String text) {
		mInputEdt.setText(text);
	}

	public String getText() {
		return mInputEdt.getText().toString();
	}

	public void setErrorHintTv(String hint) {
		mErrorHintTv.setText(hint);
	}

	public void setIsErrorHintTv(boolean isShow) {
		mErrorHintTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void addEdtTextChangeListener(final EdtListener listener) {
		mInputEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				listener.onTxtChangeListener(s.toString());
			}
		});
	}
}
