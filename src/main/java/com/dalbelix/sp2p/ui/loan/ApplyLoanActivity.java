/*
 * First step of the loan application, consisting only of title bar setup: back label and icon on
 * the left, and a Next button on the right that opens ProjectDetailsActivity. onClick has no
 * cases, so any view routed to it does nothing.
 */
package com.dalbelix.sp2p.ui.loan;

import android.os.Bundle;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;

/**
 * 申请贷款
 */
public class ApplyLoanActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_apply);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.apply_loan);
		titleManager.setRightLayout(R.string.next, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				UiManager.switcher(ApplyLoanActivity.this, ProjectDetailsActivity.class);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
