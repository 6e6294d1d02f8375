/*
 * Text editor for one project field, shared by the name row and the description row. Save puts the
 * typed text under both extras and finishes, so the caller picks whichever key fits its request
 * code. The delete icon empties the field.
 */
package com.dalbelix.sp2p.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager;

/**
 * 申请贷款--项目简介|项目描述
 */
public class ProjectEditActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView deleteImg;
	private EditText projectEdt;
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_project_edit);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.cancel, R.drawable.back);
		titleManager.setTitleTxt(R.string.bid_setting);
		titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				Intent intent = new Intent();
				
				// The same text goes under both keys because this screen does not know which row
				// opened it.
				intent.putExtra("project_name", projectEdt.getText().toString());
				intent.putExtra("project_describe", projectEdt.getText().toString());
				// Result code 0 is set; the caller ignores the result code, so the text is still
				// delivered.
				ProjectEditActivity.this.setResult(0, intent);
				finish();
			}
		});
		projectEdt = find(R.id.project_content_edt);
		deleteImg = find(R.id.delete);
		deleteImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			projectEdt.setText("");
			break;
		default:
			break;
		}
	}
}
