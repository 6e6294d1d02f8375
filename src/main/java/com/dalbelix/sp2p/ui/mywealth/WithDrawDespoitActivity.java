/*
 * Lets the user withdraw funds. On each resume, withdrawRead fetches the withdrawal settings and
 * bound bank cards (OPT 213), and updateView copies the fee parameters and card list into fields
 * and shows a default card or a prompt to bind one. Each edit of the amount recalculates the fee
 * and re-evaluates the button. Tapping the card row opens either a wheel of bound cards or the
 * bind-card screen, depending on isBindBankCard. The button passes the amount and the shown card
 * text to WebDataManager.withDrawDespoit, and onActivityResult refetches after binding or moves on
 * to a result page.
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
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.entites.WithDrawDespoitInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WithDrawDespoitActivity extends BaseActivity implements View.OnClickListener {
	private WithDrawDespoitInfo withDrawDespoitInfo;
	
	private EditText mAmountEdt; //提现金额输入框
	
	private TextView mBankAccountTxt; //选择银行账户的文本显示控件
	
	private TextView mFeeTxt; //提现费用显示控件
	
	private Button withdraw_deposit_btn; //下一步
	
	//手续费计算公式相应费率参数
	private double withdrawFeePoint;
	/**
	 * Rates are percentages: calculateFee multiplies each by 0.01.
	 */
	private double withdrawFeeRate;
	private double withdrawMaxRate;
	private double withdrawFeeMin;
	
	//银行卡列表信息
	private List<BankCardInfo> bankCardInfoList;
	
	/**
	 * 是否已经绑定了银行卡，默认为否
	 */
	private boolean isBindBankCard = false;
	
	//初始化滚轮的数据集合
	private List<String> wheelDataList;
	//key:wheelData   value:account
	private Map<String,String> map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_withdraw_deposit);
		setupView();
	}
	
	/**
	 * Rebuilt each time the card list is shown.
	 */
	private BankWheelDialog dialog;

	@Override
	protected void onResume() {
		// Fetching here refreshes the cards and rates every time the screen returns, for example
		// after the bind-card screen closes.
		super.onResume();
		//请求接口，初始化卡信息
		withdrawRead();
	}
	
	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt(R.string.withdraw_deposit);
		titleManager.setRightLayout(R.string.withdraw_deposit_records, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "withDrawDespoit");
				UiManager.switcher(context, map,RechargeWithDrawRecordsActivity.class);
			}
		});
		
		mAmountEdt = find(R.id.withdrawal_amount_edt);
		mBankAccountTxt = find(R.id.bank_account_txt);
		mFeeTxt = find(R.id.fee_txt);
		find(R.id.select_bank_card_layout).setOnClickListener(this);
		withdraw_deposit_btn = find(R.id.withdraw_deposit_btn);
		withdraw_deposit_btn.setOnClickListener(this);
		
		mAmountEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so the fee and the button state follow the current
				// text.
				calculateFee();
				changeBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with resultCode 1 and a data intent are handled. All others are ignored.
		if(data!=null && resultCode==1){
			switch (requestCode) {
			case 102:
				T.showToast(context, "开户成功");
				break;
			case 104:
				T.showToast(context, "绑卡成功");
				// Refetches so the newly bound card replaces the bind prompt.
				withdrawRead();
				break;
			// Any other request code counts as a finished withdrawal. It reports result 1, opens
			// the result page and closes this screen.
			default:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "withDrawDespoit");
				setResult(1);
				UiManager.switcher(context, map,ResultDetailsActivity.class);
				context.finish();
				break;
			}
		}
	}
	
	//初始化提现信息
	private void withdrawRead(){
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "213");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				withDrawDespoitInfo = FastJsonUtils.getBean(obj.toString(), WithDrawDespoitInfo.class);
				updateView();
			}
		}, null);
	}
	
	private void updateView(){
		// When the response could not be parsed, the fields and shown text keep their previous
		// values.
		if (withDrawDespoitInfo != null) {
			withdrawFeePoint = withDrawDespoitInfo.getWithdrawFeePoint();
			withdrawFeeRate = withDrawDespoitInfo.getWithdrawFeeRate();
			withdrawFeeMin = withDrawDespoitInfo.getWithdrawFeeMin();
			withdrawMaxRate = withDrawDespoitInfo.getWithdrawMaxRate();
			bankCardInfoList = withDrawDespoitInfo.getRecords();
			// With no cards, isBindBankCard is false, so tapping the card row opens the bind
			// screen instead of the wheel.
			if(bankCardInfoList==null || bankCardInfoList.size()<=0){
				this.isBindBankCard = false;
				mBankAccountTxt.setText("点击绑定银行卡");
			}else{
				this.isBindBankCard = true;
				mBankAccountTxt.setText(this.findDefaultCard());
			}
		}
	}
	
	private String findDefaultCard(){
		if(bankCardInfoList==null || bankCardInfoList.size()<=0) return "点击绑定银行卡";
		for(BankCardInfo info:this.bankCardInfoList){
			// Returns the first card with status 1; if none has it, the first card is shown.
			if(info.getStatus()==1){//默认卡优先显示
				return info.getAccount();
			}
		}
		return bankCardInfoList.get(0).getAccount();
	}

	/**
	 * 手续费：低于起算点收最低手续费，超出部分按费率累加，且不超过金额乘以最高费率
	 */
	private void calculateFee() {
		String withdrawalAmountStr = mAmountEdt.getText().toString();
		double fee;
		if (!StringUtils.isEmpty(withdrawalAmountStr)) {
			double withdrawalAmount = Double.parseDouble(mAmountEdt.getText().toString());
			// fee_max caps the fee at withdrawMaxRate percent of the amount.
			double fee_max = withdrawMaxRate * withdrawalAmount * 0.01;  //手续费最大值
			
			if(withdrawalAmount < withdrawFeePoint){
				fee= withdrawFeeMin;
			}
			else{
				// Example with point 100, minimum 2 and rate 0.5: an amount of 1000 gives 2 + 900
				// × 0.5 × 0.01 = 6.5.
				fee= withdrawFeeMin+(withdrawalAmount - withdrawFeePoint) * withdrawFeeRate * 0.01;
			}
			// With a max rate of 1, an amount of 1000 has a cap of 10, so 6.5 stands. An amount of
			// 50 has a fee of 2 but a cap of 0.5, so 0.5 is charged.
			fee = fee>fee_max?fee_max:fee;
			mFeeTxt.setText("手续费 " + StringUtils.formatDouble(fee) + "元");
		} else {
			mFeeTxt.setText("手续费 0.0元");
		}
	}
	
	private void setWheelData(){
		wheelDataList = new ArrayList<String>();
    	map = new HashMap<String,String>();
    	// Each label joins the bank name and account. The map turns a chosen label back into the
    	// account, so cards with identical labels share one map entry.
    	for(int i=0; i<bankCardInfoList.size(); i++){
    		BankCardInfo info = bankCardInfoList.get(i);
    		wheelDataList.add(info.getBankName() + "(" + info.getAccount() + ")");
    		map.put(info.getBankName() + "(" + info.getAccount() + ")", info.getAccount());
    	}
	}
	
	/**
	 * 展示银行卡信息
	 */
	private void showBinkCardList(){
    	this.setWheelData();
    	// Reached only when isBindBankCard is true, so updateView has left at least one card in
    	// the list.
    	if(!StringUtils.isEmpty(wheelDataList.get(0))){//wheel第一个数据须为银行卡
    		// The first card is passed as the initially selected item.
    		dialog = new BankWheelDialog(this, wheelDataList, wheelDataList.get(0));
    		dialog.show();
    		dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
    			@Override
    			public void onClick(String data) {
    				// Shows only the account number, which the withdraw button later sends.
    				mBankAccountTxt.setText(map.get(data));
    			}
    		});
    	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_bank_card_layout:
			if(isBindBankCard){
				this.showBinkCardList();
			}else{
				// Without a bound card, the row opens the bind-card screen instead.
				UiManager.switcher(this, BankCardActivity.class, 0);
			}
			break;
		case R.id.withdraw_deposit_btn:
			// The account sent is whatever text the card row shows, as set by updateView or the
			// wheel.
			WebDataManager.withDrawDespoit(this, mAmountEdt.getText().toString(),mBankAccountTxt.getText().toString());
			break;
		default:
			break;
		}
	}
	
	private void changeBtnStatus(){
		// The button stays disabled while no card text is shown. This is re-evaluated only when
		// the amount text changes, not when a card is picked.
		if(StringUtils.isEmpty(mBankAccountTxt.getText().toString().trim())){
			withdraw_deposit_btn.setEnabled(false);
		}else{
			// With a card shown, the button is enabled exactly when the trimmed amount is
			// non-empty.
			boolean isStrNull = StringUtils.isEmpty(mAmountEdt.getText().toString().trim());
			withdraw_deposit_btn.setEnabled(!isStrNull); //如果内容非空
		}
	}
}
