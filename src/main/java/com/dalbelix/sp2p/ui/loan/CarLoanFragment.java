/*
 * Loan card for the car loan type: after the base fragment's view setup it labels the card and
 * sets the car loan image on the base class's views.
 */
package com.dalbelix.sp2p.ui.loan;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseLoanFragment;

/**
 * 好车贷的Fragment
 * 
 */
public class CarLoanFragment extends BaseLoanFragment {
	private ImageView mCarLoanImg;
	private TextView mLoanTypeTxt;
	private TextView mLoanDescriptionTxt;

	@Override
	protected void setupView() {
		super.setupView();
		
		mCarLoanImg = super.mLoanImg;
		// The subclass field of the same name hides the base one, so super. is needed to read the
		// base view.
		mLoanTypeTxt = super.mLoanTypeTxt;
		mLoanDescriptionTxt = super.mLoanDescriptionTxt;
		
		mLoanTypeTxt.setText("好车贷");
		mCarLoanImg.setBackgroundResource(R.drawable.car_loan_img);
	}
}
