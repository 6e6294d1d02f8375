/*
 * getLayoutRes supplies the result layout, and initView keeps the base setup through super before
 * adding a back button and the exchange title.
 */
package com.dalbelix.sp2p.ui.mywealth;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

public class ExchangeResultActivity extends BaseActivity {

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_reward_result;
	}

	@Override
	protected void initView() {
		super.initView();
		titleManager.setLeftLayout(R.string.back,
				R.drawable.back);
		titleManager.setTitleTxt(R.string.exchange_title);
	}
}
