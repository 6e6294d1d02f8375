/*
 * Shows one bid's details and lets the user enter an investment amount, pick an interest-rate
 * coupon and a red packet, preview the expected income and place the purchase. onCreate binds the
 * views, then requests the bid details (OPT 312) using the bidId extra; the response fills
 * financialDetailsInfo and the two counts, and updateView derives castAmount and maxInput from it.
 * Typing in the amount field runs the TextWatcher: onTextChanged drops any chosen coupon or red
 * packet, and afterTextChanged clamps the value to maxInput and refreshes the income. Coupon and
 * red-packet choices come back through onActivityResult under request codes 106 and 107, and buy
 * sends them with the amount (OPT 321); a successful response resets the selection and reloads the
 * details.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.coupon.SelectBidCouponActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.ui.redpacket.SelectRedPacketActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TextStyleUtils;
import com.dalbelix.sp2p.widget.ArcProgressbar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BidInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private EditText mMoneyEdt;
	private TextView mCastAmountTxt;
	private ImageView reduceImg, addImg;
	/**
	 * Remaining amount in yuan, set by updateView; shown in the cast amount text and in the
	 * over-limit toast.
	 */
	private int castAmount;
	private int maxInput; // castAmount in yuan, or in whole shares for buyType 2
	private Button bidBtn;
	private FinancialDetailsInfo financialDetailsInfo;
	private TextView income;

	private TextView c_check_coupon_tv, c_check_red_tv, v_red_money_tv, s_coupon_tv, s_red_packet_tv;
	/**
	 * Coupon id returned by the selection screen; "-1" means none is chosen, and buy then sends an
	 * empty rateIdSign. It is set back to "-1" by onTextChanged, by resetBidSelectStatus or by a
	 * "-1" result.
	 */
	private String CouponIdPos = "-1";
	/**
	 * Coupon annual rate in percent, used by calculateIncome in place of the bid's apr for the
	 * bonus part; 0.0 when no coupon is chosen.
	 */
	private double CouponRate = 0.0;
	/**
	 * Red packet id from the selection screen; "-1" means none is chosen, and buy then sends an
	 * empty redPacketIdSign.
	 */
	private String redIdPos = "-1";
	/**
	 * Red packet value, shown only as the deduction text; the income preview does not include it.
	 */
	private double redMoney = 0.0;
	/**
	 * Counts of available coupons and red packets from the details response, shown in the two
	 * selector texts once updateView runs.
	 */
	private int rateCount, redPacketCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_bid_info);
		setupView();
	}

	/**
	 * Binds views and listeners, shows a zero income, then starts the details request; onClick
	 * ignores taps until that request fills financialDetailsInfo.
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		mCastAmountTxt = find(R.id.cast_amount_txt);
		reduceImg = find(R.id.reduce_img);
		addImg = find(R.id.add_img);
		mMoneyEdt = find(R.id.buy_edt);
		mMoneyEdt.setFocusable(true);
		income = find(R.id.anticipated_income_txt);
		bidBtn = find(R.id.buy_btn);
		bidBtn.setOnClickListener(this);
		mMoneyEdt.setSelection(mMoneyEdt.getText().toString().length());
		mMoneyEdt.addTextChangedListener(this);
		addImg.setOnClickListener(this);
		reduceImg.setOnClickListener(this);

		// 初始化控件
		c_check_coupon_tv = find(R.id.c_check_coupon_tv);
		c_check_red_tv = find(R.id.c_check_red_tv);
		v_red_money_tv = find(R.id.v_red_money_tv);
		s_coupon_tv = find(R.id.s_coupon_tv);
		s_red_packet_tv = find(R.id.s_red_packet_tv);

		find(R.id.loan_the_details_txt).setOnClickListener(this);
		find(R.id.payment_paly_txt).setOnClickListener(this);
		find(R.id.bid_records_txt).setOnClickListener(this);
		c_check_coupon_tv.setOnClickListener(this);
		c_check_red_tv.setOnClickListener(this);

		// income is bound above, so showIncome can run here before any bid data exists.
		showIncome("预期收益：", "0.00元");
		financialDetails();

	}

	/**
	 * Requests the bid's details only when a bidId extra is present; with none, the screen stays
	 * at its initial state and every click is ignored. The bidId is parsed as a long and signed
	 * with the "b" tag before sending. Also called after a successful purchase to refresh the
	 * remaining amount.
	 */
	private void financialDetails() {
		String bidId = getIntent().getStringExtra("bidId");
		if (!StringUtils.isEmpty(bidId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "312");
			map.put("userId", BaseApplication.getInstance().getUserId_2());
			map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidId), "b"));
			NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

				@Override
				public void response(JSONObject obj) {
					// The counts are read even when bidInfo is absent, but they are only displayed
					// once updateView runs.
					rateCount = obj.optInt("rateCount");
					redPacketCount = obj.optInt("redPacketCount");
					JSONObject jsonObject = obj.optJSONObject("bidInfo");
					// Without a bidInfo object the view is left unchanged.
					if (jsonObject != null) {
						financialDetailsInfo = FastJsonUtils.getBean(jsonObject.toString(), FinancialDetailsInfo.class);
						updateView();
					}
				}
			}, null);
		}
	}

	private void updateView() {
		if (financialDetailsInfo != null) {
			titleManager.setTitleTxt(financialDetailsInfo.getBidNo() + " " + financialDetailsInfo.getTitle());
			// Remaining amount still open for investment; it (in whole shares for buyType 2) is the
			// upper limit used by the input clamp and the + button.
			castAmount = financialDetailsInfo.getAmount() - financialDetailsInfo.getHasInvestedAmount();
			// Example: castAmount 50000 with minInvestAmount 1000 in share mode gives maxInput 50;
			// integer division drops a partial share, so 50500 also gives 50.
			maxInput = financialDetailsInfo.getBuyType() == 2 ? castAmount / financialDetailsInfo.getMinInvestAmount() : castAmount;
			setText(R.id.apr_txt, financialDetailsInfo.getApr() + "%");

			// 设置进度条
			ArcProgressbar progressBar = find(R.id.progress_bar);
			progressBar.setProgress(financialDetailsInfo.getLoanSchedule());

			setText(R.id.term_txt, financialDetailsInfo.getPeriod() + financialDetailsInfo.getPeriodUnit());
			mCastAmountTxt.setText(castAmount + "元");
			setText(R.id.repayment_type_txt, financialDetailsInfo.getRepaymentType());

			// 设置加息券、红包数量
			c_check_coupon_tv.setText("共有" + rateCount + "张》");
			c_check_red_tv.setText("共有" + redPacketCount + "张》");

			// 设置投标类型
			if (financialDetailsInfo.getBuyType() == 1) {
				setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_money));
				mMoneyEdt.setHint("最低投标" + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
			} else {
				setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_fen));
				setText(R.id.min_invest_amount_tx, rs.getString(R.string.lowest_buy) + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
			}

			// Pre-release disables buying whatever the status; otherwise only status 1 enables
			// buying, and any other status also locks the amount field.
			if (financialDetailsInfo.isPreRelease()) {
				bidBtn.setText("预发售");
				bidBtn.setEnabled(false);
			} else {
				if (financialDetailsInfo.getStatus() == 1) {
					bidBtn.setEnabled(true);
					bidBtn.setText("立即购买");
				} else {
					mMoneyEdt.setEnabled(false);
					bidBtn.setText("已售罄");
					bidBtn.setEnabled(false);
				}
			}

		}
	}

	private void updateIncome() {
		// An empty field, or one filled before the bid details arrive, leaves the income text
		// unchanged; afterTextChanged resets it to 0.00 for an empty field.
		if (financialDetailsInfo != null && !TextUtils.isEmpty(mMoneyEdt.getText().toString())) {
			// Without a coupon only the base income is shown; with one, the text shows the base
			// and the coupon bonus as two sums joined by a plus sign.
			if (CouponIdPos.equals("-1")) {
				showIncome("预期收益：", calculateIncome(mMoneyEdt.getText().toString(), false) + "元");

			} else {
				// 已选择加息券：基础收益 + 加息收益
				showIncome("预期收益：", calculateIncome(mMoneyEdt.getText().toString(), false) + "+" + calculateIncome(mMoneyEdt.getText().toString(), true) + "元");
			}
		}
	}

	/**
	 * 
	 * @param money
	 *            投资金额
	 * @param isCouponIincome
	 *            是否加息收益
	 */
	private String calculateIncome(String money, boolean isCouponIincome) {
		// Income uses the bid's apr unless the bonus part is asked for and a coupon rate is set.
		// Share mode multiplies the entered count by minInvestAmount first. A period in months
		// uses either the equal-installment formula or simple monthly interest; any other period
		// unit is treated as days on a 360-day year.
		String msg;
		if (StringUtils.isEmpty(money.trim())) {
			msg = "0.00";
		} else {
			int period = financialDetailsInfo.getPeriod(); // 借款期限
			// money must be an integer string; Integer.parseInt throws NumberFormatException on
			// anything else, such as a decimal amount.
			int buyNum = Integer.parseInt(money); // 投资金额
			double apr = financialDetailsInfo.getApr(); // 年化利率
			// For the bonus part the coupon rate replaces apr entirely, so the result is the extra
			// interest earned at the coupon rate alone.
			if (isCouponIincome && CouponRate != 0.0) {
				apr = CouponRate;
			}
			// 计算金额
			int inverstAmount;
			if (financialDetailsInfo.getBuyType() == 2) {
				// Example: 3 shares with minInvestAmount 1000 invest 3000.
				inverstAmount = buyNum * financialDetailsInfo.getMinInvestAmount();
			} else {
				inverstAmount = buyNum;
			}
			if (financialDetailsInfo.getPeriodUnit().equals("个月")) {
				if (financialDetailsInfo.getRepaymentType().equals("等额本息")) {
					double monthlyRate = apr / 12 / 100;
					// Equal-installment repayment: monthlyPayment is the fixed monthly payment and the
					// interest is monthlyPayment * period minus principal. Example: 10000 at 12% over 12
					// months gives monthlyRate = 0.01, monthlyPayment ≈ 888.49 and income ≈ 661.85. A zero apr makes
					// the denominator zero and the result non-finite.
					double monthlyPayment = inverstAmount * monthlyRate * Math.pow(1 + monthlyRate, period) / (Math.pow(1 + monthlyRate, period) - 1);
					msg = StringUtils.formatDouble(monthlyPayment * period - inverstAmount);
				} else {
					// Simple monthly interest: 10000 at 12% over 6 months gives 10000 * 0.12 / 12
					// * 6 = 600.
					msg = StringUtils.formatDouble(inverstAmount * (apr / 100) / 12 * period);
				}
			} else {
				// Daily interest on a 360-day year: 10000 at 9% over 30 days gives 10000 * 0.09 /
				// 360 * 30 = 75.
				msg = StringUtils.formatDouble(inverstAmount * (apr / 100) / 360 * period);
			}
		}
		return msg;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit clears a chosen coupon or red packet, since the selection screens were given
		// the old amount as inputMoney. This includes edits made by the +/- buttons, by the clamp
		// and by setText. Clearing the red packet also blanks its deduction text.
		if (!CouponIdPos.equals("-1")) {
			CouponIdPos = "-1";
			s_coupon_tv.setText("投资金额改变，请重新选择加息券");
		}
		if (!redIdPos.equals("-1")) {
			redIdPos = "-1";
			s_red_packet_tv.setText("投资金额改变，请重新选择红包");
			v_red_money_tv.setText(" ");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!StringUtils.isEmpty(s.toString().trim())) {
			// Input above the remaining amount (or the shares it holds) is replaced by the maximum.
			// setText re-enters this watcher with the clamped value, which then takes the else
			// branch and updates the income.
			if (StringUtils.parseInteger(s.toString()) > maxInput) {
				T.showToast(context, "超过最大可投资金额" + castAmount + "元");
				mMoneyEdt.setText(maxInput + "");
				mMoneyEdt.setSelection(mMoneyEdt.getText().length());
			} else {
				updateIncome();
				// + stays enabled while the value is within maxInput.
				addImg.setEnabled(Integer.parseInt(s.toString()) <= maxInput ? true : false);
				reduceImg.setEnabled(Integer.parseInt(s.toString()) >= 0 ? true : false);
			}
		} else {
			// An empty field also disables the - button.
			reduceImg.setEnabled(false);
			showIncome("预期收益：", "0.00元");
		}
	}

	/**
	 * Writes the label and the value into the income text; the value part is styled with the
	 * orange colour passed to TextStyle.
	 */
	private void showIncome(String frist, String second) {
		TextStyleUtils.TextStyle ts = new TextStyleUtils.TextStyle(getResources().getColor(R.color.orange));
		income.setText(ts.span(frist).spanColor(second).getText());
	}

	/**
	 * Same styling as showIncome, written to the red-packet deduction text.
	 */
	private void showRedMoney(String frist, String second) {
		TextStyleUtils.TextStyle ts = new TextStyleUtils.TextStyle(getResources().getColor(R.color.orange));
		v_red_money_tv.setText(ts.span(frist).spanColor(second).getText());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, and only resultCode 1 is handled at all.
		if (data == null) return;
		if (resultCode == 1) {
			switch (requestCode) {
			// 102 and 104 only show a toast.
			case 102:
				T.showToast(context, "开户成功");
				break;
			case 104:
				T.showToast(context, "绑卡成功");
				break;
			case 106:
				// 加息券选择
				CouponIdPos = data.getStringExtra("couponIdPos");
				CouponRate = data.getDoubleExtra("couponRate", 0.0);
				String couponName = data.getStringExtra("couponName");
				// "-1" from the coupon screen means no coupon was chosen; the rate is then forced
				// back to 0.0 and the coupon label is cleared.
				if (!CouponIdPos.equals("-1")) {
					T.showToast(context, "您已选择使用" + CouponRate + "%加息券");
					s_coupon_tv.setText(couponName + "  " + CouponRate + "%");
				} else {
					T.showToast(context, "未选择使用加息券");
					CouponRate = 0.0;
					s_coupon_tv.setText("");
				}
				// Refreshing here makes the coupon bonus appear or disappear in the income text
				// straight away.
				updateIncome();
				System.out.println("CouponIdPos: " + CouponIdPos);
				break;
			case 107:
				// 红包选择
				redIdPos = data.getStringExtra("redIdPos");
				redMoney = data.getDoubleExtra("redMoney", 0.0);
				String redName = data.getStringExtra("redName");
				// Choosing a red packet changes only its labels; the income text is not
				// recalculated.
				if (!redIdPos.equals("-1")) {
					T.showToast(context, "您已选择使用" + StringUtils.formatDouble0(redMoney) + "元红包");
					showRedMoney("抵扣：", StringUtils.formatDouble0(redMoney) + "元");
					s_red_packet_tv.setText(redName + "");
				} else {
					T.showToast(context, "未选择使用红包");
					v_red_money_tv.setText("");
					s_red_packet_tv.setText("");
				}
				System.out.println("redIdPos: " + redIdPos);
				break;
			// Any other request code with resultCode 1 counts as a completed bid: the result
			// screen opens with type "bid", result 1 is passed to the caller and this screen
			// closes.
			default:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "bid");
				UiManager.switcher(context, map, ResultDetailsActivity.class);
				setResult(1);
				context.finish();
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// All taps are ignored until the details arrive. The map carries the bid's signed id to
		// the details, records and payment plan screens.
		if (financialDetailsInfo == null) return;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bidId", financialDetailsInfo.getBidIdSign());
		switch (view.getId()) {
		case R.id.reduce_img:
			reduceMoney();
			break;
		case R.id.add_img:
			addMoney();
			break;
		case R.id.c_check_coupon_tv: {
			// 跳转加息券界面
			if (TextUtils.isEmpty(mMoneyEdt.getText().toString().trim())) {
				T.showToast(context, "请输入投资金额");
				return;
			}
			Intent it = new Intent(this, SelectBidCouponActivity.class);
			it.putExtra("inputMoney", mMoneyEdt.getText().toString());
			startActivityForResult(it, 106);
		}
			break;
		case R.id.c_check_red_tv: {
			if (TextUtils.isEmpty(mMoneyEdt.getText().toString().trim())) {
				T.showToast(context, "请输入投资金额");
				return;
			}
			Intent intent = new Intent(this, SelectRedPacketActivity.class);
			intent.putExtra("inputMoney", mMoneyEdt.getText().toString());
			startActivityForResult(intent, 107);
		}
			break;
		case R.id.buy_btn:
			buy();
			break;
		case R.id.loan_the_details_txt:
			// These detail screens open only when LoginManager.isLogin returns true.
			if (LoginManager.isLogin(this)) {
				UiManager.switcher(this, map, LoanDetailsActivity.class);
			}
			break;
		case R.id.bid_records_txt:
			if (LoginManager.isLogin(this)) {
				UiManager.switcher(this, map, BidRecordsActivity.class);
			}
			break;
		case R.id.payment_paly_txt:
			if (LoginManager.isLogin(this)) {
				map.put("signId", financialDetailsInfo.getBidIdSign());
				UiManager.switcher(this, map, PaymentPlanRecordsActivity.class);
			}
			break;
		}
	}

	/**
	 * 确定投标金额是否可以投资
	 */
	private boolean isExceedMinMoney(boolean isShowToast) {
		// In money mode the entered yuan must reach minInvestAmount, so minInvestAmount 100 with
		// input 50 returns false. In share mode at least one share is needed. Unparsable text
		// returns false, and isShowToast decides whether the user is told why.
		if (financialDetailsInfo.getBuyType() == 1) {
			try {
				double mMoneyEd = Double.parseDouble(mMoneyEdt.getText().toString().trim());
				if (mMoneyEd < financialDetailsInfo.getMinInvestAmount()) {
					if (isShowToast) T.showToast(context, "投资金额应大于" + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (isShowToast) T.showToast(context, "请输入正确的投资金额");
				return false;
			}
		} else {
			try {
				double mMoneyEd = Double.parseDouble(mMoneyEdt.getText().toString().trim());
				if (mMoneyEd < 1.0) {
					if (isShowToast) T.showToast(context, "投资金额应大于1份");
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (isShowToast) T.showToast(context, "请输入正确的投资份数");
				return false;
			}
		}
	}

	/**
	 * Money mode steps down by 100 and share mode by 1; a result below one step drops to 0.
	 * Example: 150 becomes 50, which is below 100, so the field shows 0. Setting the text also
	 * clears any coupon or red packet through the watcher.
	 */
	private void reduceMoney() {
		String content = mMoneyEdt.getText().toString();
		if (!StringUtils.isEmpty(content)) {
			int amount = Integer.parseInt(content);
			if (amount > 0) {
				reduceImg.setEnabled(true);
				if (financialDetailsInfo.getBuyType() == 1) {
					amount = amount - 100;
					if (amount < 100) {
						amount = 0;
					}
				} else {
					amount = amount - 1;
					if (amount < 1) {
						amount = 0;
					}
				}
			} else {
				reduceImg.setEnabled(false);
			}
			mMoneyEdt.setText(amount + "");
		} else {
			reduceImg.setEnabled(false);
		}
		mMoneyEdt.setSelection(mMoneyEdt.getText().length());
	}

	/**
	 * An empty field starts at one step, 100 yuan or 1 share. Otherwise the step is added only
	 * while below maxInput. Example: maxInput 550 and input 500 give 600, which afterTextChanged
	 * clamps to 550.
	 */
	private void addMoney() {
		int amount = 0;
		if (financialDetailsInfo.getBuyType() == 1) {
			amount = 100;
		} else {
			amount = 1;
		}
		String content = mMoneyEdt.getText().toString();
		if (!StringUtils.isEmpty(content)) {
			amount = Integer.parseInt(content);
			// The step is only added while below maxInput; a step that overshoots is clamped
			// back by afterTextChanged.
			if (amount < maxInput) {
				if (financialDetailsInfo.getBuyType() == 1) {
					addImg.setEnabled(true);
					amount = amount + 100;
				} else {
					amount = amount + 1;
				}
			} else {
				addImg.setEnabled(false);
			}
		}
		mMoneyEdt.setText(amount + "");
		mMoneyEdt.setSelection(mMoneyEdt.getText().length());
	}

	private void buy() {
		// Requires login, does nothing when StringUtils.isFastClick(2000) reports a fast click,
		// and checks the minimum with a toast before sending OPT 321.
		if (LoginManager.isLogin(this)) {
			if (!StringUtils.isFastClick(2000)) {
				if (isExceedMinMoney(true)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("OPT", "321");
					map.put("investAmt", mMoneyEdt.getText().toString());
					map.put("deviceType", "2");
					map.put("userId", app.getUserId_2());
					// The getBidIdSign value is parsed as a long and signed with "b", the same way
					// financialDetails signs the bidId extra.
					map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(financialDetailsInfo.getBidIdSign()), "b"));
					// The "-1" markers become empty strings, meaning no coupon or red packet is
					// used.
					map.put("rateIdSign", CouponIdPos.equals("-1") ? "" : CouponIdPos);
					map.put("redPacketIdSign", redIdPos.equals("-1") ? "" : redIdPos);
					NetWorkUtil.volleyOneHttpGet(this, map, callBack, null);
				}
			}
		}
	}

	/**
	 * Handles the purchase response: it clears the selections, reloads the bid so castAmount and
	 * maxInput match the new remaining amount, and posts BusBid on EventBus.
	 */
	private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
		@Override
		public void response(JSONObject jsonObject) {
			// 数值恢复默认
			resetBidSelectStatus();
			// 点击购买成功后，刷新数据
			financialDetails();
			// 通知更新资金数据
			EventBus.getDefault().post(new BusBid());
			T.showToast(context, "购买成功！");
		}
	};

	/** 重置红包和加息券的选择状态 */
	private void resetBidSelectStatus() {
		// Called after a purchase; updateIncome at the end shows only the base income, because
		// CouponIdPos is back to "-1".
		CouponIdPos = "-1";
		CouponRate = 0.0;
		redIdPos = "-1";
		redMoney = 0.0;
		s_coupon_tv.setText("");
		s_red_packet_tv.setText("");
		v_red_money_tv.setText("");
		updateIncome();
	}
}
