/*
 * Second loan application step, where the project name and description are entered. Tapping either
 * row opens ProjectEditActivity with 0 for the name or 1 for the description. onActivityResult
 * reads the matching extra and shows it in black in that row. The right title button submits by
 * opening LoanResultDetailsActivity.
 */
package com.dalbelix.sp2p.ui.loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;

/**
 * 申请贷款--项目详情
 */
public class ProjectDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout projectLayout;
	private RelativeLayout projectDescribeLayout;
	private TextView projectTxt;
	private TextView projectDescribeTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_project_details);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.project_details);
		titleManager.setRightLayout(R.string.submit_applications, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				UiManager.switcher(ProjectDetailsActivity.this, LoanResultDetailsActivity.class);
			}
		});
		projectLayout = find(R.id.project_name_layout);
		projectDescribeLayout = find(R.id.project_describe_layout);
		projectDescribeTxt = find(R.id.project_describe_txt);
		projectTxt = find(R.id.project_name_txt);

		projectLayout.setOnClickListener(this);
		projectDescribeLayout.setOnClickListener(this);
	}

	/**
	 * Only the request code is checked, not the result code, so the edit screen's text is accepted
	 * whatever code it sets; a null Intent or empty text leaves the row as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null) {
			if (requestCode==0) {
				String name = data.getStringExtra("project_name");
				if (!TextUtils.isEmpty(name)) {
					projectTxt.setText(name);
					projectTxt.setTextColor(Color.BLACK);
				}
			}else if (requestCode==1) {
				String describe = data.getStringExtra("project_describe");
				if (!TextUtils.isEmpty(describe)) {
					projectDescribeTxt.setText(describe);
					projectDescribeTxt.setTextColor(Color.BLACK);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_name_layout:
			// The 0 and 1 passed here are the values onActivityResult tells apart.
			UiManager.switcher(this, ProjectEditActivity.class, 0);
			break;
		case R.id.project_describe_layout:
			UiManager.switcher(this, ProjectEditActivity.class, 1);
			break;
		default:
			break;
		}
	}
}
