/*
 * Edits one emergency contact field, either a name or a phone number, as chosen by the type extra,
 * starting from the info extra. Save checks the text and returns it to the caller as
 * new_contact_info with result code 100. The delete icon clears the field.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

public class ModifyContactInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mDeleteImg;
	private EditText mNewInfoEdt;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		type = getIntent().getStringExtra("type");
		setupView();
	}

	private void setupView() {
		String info = getIntent().getStringExtra("info");
		mNewInfoEdt = find(R.id.modify_content_edt);
		if (!StringUtils.isEmpty(info)) {
			mNewInfoEdt.setText(info);
		}
		mDeleteImg = find(R.id.delete_img);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		// Any type other than name gets the phone setup. Names are plain text capped at 10
		// characters, and phones use the phone keypad capped at 11.
		if (type.equals("name")) {
			titleManager.setTitleTxt(R.string.contact_name);
			mNewInfoEdt.setInputType(InputType.TYPE_CLASS_TEXT);
			mNewInfoEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		} else {
			titleManager.setTitleTxt(R.string.contact_phone);
			mNewInfoEdt.setInputType(InputType.TYPE_CLASS_PHONE);
			mNewInfoEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		}
		// Puts the cursor after any prefilled text.
		mNewInfoEdt.setSelection(mNewInfoEdt.getText().toString().length());
		titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				saveData();
			}
		});
		mDeleteImg.setOnClickListener(this);
	}

	private void saveData() {
		String newContactInfo = mNewInfoEdt.getText().toString();
		// Phone text must pass isMobiPhoneNum and name text must pass isChinese. On failure a
		// toast explains the problem and the screen stays open.
		if (type.equals("phone") && !LoginManager.isMobiPhoneNum(newContactInfo)) {
			T.showToast(this, "请填写正确的手机号码");
		} else if (type.equals("name") && !StringUtils.isChinese(newContactInfo)) {
			T.showToast(this, "真实姓名必须为中文");
		} else {
			Intent intent = new Intent();
			intent.putExtra("new_contact_info", newContactInfo);
			// The caller reads only the extra, so the request code, not this 100, decides which
			// field gets updated.
			setResult(100, intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_img:
			mNewInfoEdt.setText("");
			break;
		}
	}
}
