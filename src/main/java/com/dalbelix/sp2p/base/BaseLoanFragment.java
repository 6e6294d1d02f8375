/*
 * Base fragment for a loan screen. onCreateView inflates the loan layout into the shared view
 * field, then setupView binds the apply button, the photo and two text views from it and registers
 * this fragment as the button's click listener.
 */
package com.dalbelix.sp2p.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.loan.ApplyLoanActivity;

public class BaseLoanFragment extends BaseFragment implements View.OnClickListener {
	
	protected View view;
	
	protected Button	mApplyBtn;
	
	protected ImageView mLoanImg;
	protected TextView mLoanTypeTxt;
	protected TextView mLoanDescriptionTxt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Passing false lets the fragment framework attach the returned view to the container
		// itself.
		view = inflater.inflate(R.layout.activity_loan, container, false);
		setupView();
		return view;
	}
	
	/**
	 * Needs view to be set first, so it runs only after the inflate. A subclass override that
	 * skips super leaves the four fields null and the button without a listener.
	 */
	protected void setupView(){
		mApplyBtn = find(R.id.apply_btn, view);
		mLoanImg = find(R.id.loan_photo, view);
		mLoanTypeTxt = find(R.id.loan_type, view);
		mLoanDescriptionTxt = find(R.id.loan_description, view);
		
		mApplyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored, so any view that uses this listener opens the loan
		// application activity.
		UiManager.switcher(getActivity(), ApplyLoanActivity.class);
	}
}
