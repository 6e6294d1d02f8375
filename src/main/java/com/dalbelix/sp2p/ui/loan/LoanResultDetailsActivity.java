/*
 * Final screen of the loan application, showing the result details. The title bar has a back
 * button on the left and a finish button on the right, and that finish button just closes this
 * activity.
 */
package com.dalbelix.sp2p.ui.loan;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager;

/**
 * 申请结果
 */
public class LoanResultDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_result_details);
		setupView();
	}

	private void setupView() {
		titleManager.setTitleTxt(R.string.result_details);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setRightLayout(R.string.finish, 0, new TitleManager.RightLayoutListener() {

			@Override
			public void rightOnListener() {
				finish();
			}
		});
	}
}
