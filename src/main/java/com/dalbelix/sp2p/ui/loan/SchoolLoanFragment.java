/*
 * Loan card for the school loan type: after the base fragment's view setup it labels the card and
 * sets the youth loan image.
 */
package com.dalbelix.sp2p.ui.loan;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseLoanFragment;

/**
 * 名校贷的Fragment
 * 
 */
public class SchoolLoanFragment extends BaseLoanFragment {
	private ImageView mLoanImg;
	private TextView mLoanTypeTxt;
	private TextView mLoanDescriptionTxt;

	@Override
	protected void setupView() {
		super.setupView();
		
		// The fields declared here hide the base fields of the same name, so super. reaches the
		// base class's views.
		mLoanImg = super.mLoanImg;
		mLoanTypeTxt = super.mLoanTypeTxt;
		mLoanDescriptionTxt = super.mLoanDescriptionTxt;
		
		mLoanTypeTxt.setText("名校贷");
		mLoanImg.setBackgroundResource(R.drawable.youth_loan_img);
	}
}
