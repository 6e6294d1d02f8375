/*
 * Shows the recharge screen. On creation it fetches the minimum recharge amount and displays it.
 * The confirm button is enabled only while the amount field holds non-blank text, and confirming
 * passes the typed amount to WebDataManager.recharge. The title's right action opens the recharge
 * records list. Results returning with code 1 and non-null data either toast account opening or
 * card binding (the latter re-reads the minimum), or, for any other request code, open the
 * recharge success page, pass result 1 back and close this screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值
 * */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	// 输入充值金额
	private EditText mRechargeAmountEdt;
	// 最低充值金额
	private TextView mRechargeLowest;
	// 确认充值按钮
	private Button mRechargeBtn;
	// 最低充值金额
	private int rechargeLowest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_recharge);
		setupView();
		rechargeRead();
	}

	private void setupView() {
		mRechargeAmountEdt = find(R.id.recharge_amount_edt);
		mRechargeLowest = find(R.id.recharge_lowest_txt);
		mRechargeBtn = find(R.id.confim_btn);
		mRechargeBtn.setOnClickListener(this);
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt(R.string.recharge);
		titleManager.setRightLayout(R.string.recharge_records, 0,
				new TitleManager.RightLayoutListener() {

					@Override
					public void rightOnListener() {
						Map<String, Object> map = new HashMap<String, Object>();
						// The "type" value "recharge" makes the records screen request recharge
						// records and use the recharge records title.
						map.put("type", "recharge");
						UiManager.switcher(RechargeActivity.this, map,
								RechargeWithDrawRecordsActivity.class);
					}
				});
		mRechargeAmountEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// This runs on every keystroke, so the button always tracks the field's current
				// content.
				changeBtnStatus();
			}
		});
	}

	/**
	 * 充值页面信息获取
	 * */
	private void rechargeRead() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "216");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// optInt yields 0 when the key is missing or not numeric, so the label then shows
				// a minimum of 0.
				rechargeLowest = obj.optInt("rechargeLowest");
				mRechargeLowest.setText("最低充值金额" + rechargeLowest + "元");
			}
		}, null);
	}

	/**
	 * 页面信息返回回来时
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null && resultCode == 1) {
			switch (requestCode) {
			// 开户成功标志
			case 102:
				T.showToast(context, "开户成功");
				break;
			// 绑卡成功标志
			case 104:
				T.showToast(context, "绑卡成功");
				rechargeRead();
				break;
			
			// Any request code other than 102 and 104 is treated as a completed recharge.
			default:
				// 充值成功标志
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "recharge");
				UiManager.switcher(this, map, ResultDetailsActivity.class);
				// Result code 1 is the same success code this screen itself tests for, passed back
				// to whichever screen started it.
				setResult(1);
				context.finish();
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// 确认充值按钮
		case R.id.confim_btn:
			WebDataManager.recharge(this, mRechargeAmountEdt.getText()
					.toString());
			break; 

		default:
			break;
		}
	}

	private void changeBtnStatus() {
		// Trimming first means input of only spaces counts as empty and disables the button; no
		// numeric or minimum check is made here.
		boolean isStrNull = StringUtils.isEmpty(mRechargeAmountEdt.getText()
				.toString().trim());
		mRechargeBtn.setEnabled(!isStrNull);
	}
}
