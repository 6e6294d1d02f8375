/*
 * Shows one loan repayment bill and lets the borrower repay it. onCreate sets the title, wires the
 * repay button and loads the bill using the billIdSign and bidId intent extras. The response is
 * parsed into info, and updateView fills the text views and enables the button only for unpaid
 * statuses. Pressing the button sends a repayment request with info's billIdSign. Both that
 * response and a successful result for request code 0 reload the bill and post BusUser and
 * BusRepay events to the default EventBus.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRepay;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.LoanBillDetailsInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoanBillDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button mRepaymentBtn;
    private LoanBillDetailsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_loan_bill_details);

        setupView();
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_bill_the_details);

        mRepaymentBtn = find(R.id.repayment_btn);
        mRepaymentBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadingData() {

        String billIdSign = (String) getIntent().getSerializableExtra("billIdSign");
        String bidId = (String) getIntent().getSerializableExtra("bidId");

        // Only billIdSign is checked; bidId is put in the map as it came from the intent, with no
        // check.
        if (!StringUtils.isEmpty(billIdSign)) {

            Map<String, String> params = new HashMap<>();
            params.put("OPT", "238");
            params.put("userId", app.getUserId_2());
            params.put("billIdSign", billIdSign);
            params.put("bidId", bidId);

            NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    JSONObject billInfo = obj.optJSONObject("billInfo");
                    // totalPeriod comes from the top level of the response and is set on the bill
                    // after parsing. When billInfo is missing, info and the view keep their
                    // previous state.
                    if (billInfo != null) {
                        info = FastJsonUtils.getBean(billInfo.toString(), LoanBillDetailsInfo.class);
                        info.setTotalPeriod(obj.optInt("totalPeriod"));
                        updateView();
                    }
                }
            }, null);
        }
    }

    private void updateView() {

        if (info != null) {
            setText(R.id.bill_number_txt, info.getBillNo());
            setText(R.id.number_periods_txt, info.getPeriod() + "/" + info.getTotalPeriod());
            // The payment amount is corpus plus interest; for example, 1000 and 30 show 1030. The
            // interest alone is also written to counter_fee_txt.
            setText(R.id.payment_amount_txt, StringUtils.setAmount(info.getRepaymentCorpus() + info.getRepaymentInterest()));
            setText(R.id.principal_txt, StringUtils.setAmount(info.getRepaymentCorpus()));
            setText(R.id.counter_fee_txt, StringUtils.setAmount(info.getRepaymentInterest()));

            // Zero times are skipped, which leaves the layout's existing text instead of
            // formatting 0 as a date.
            if (info.getRepaymentTime() != 0) {
                setText(R.id.expire_date_txt, TimeUtils.getTime(info.getRepaymentTime()));
            }

            if (info.getRealRepaymentTime() != 0) {
                setText(R.id.payment_date_txt, TimeUtils.getTime(info.getRealRepaymentTime()));
            }

            // Statuses 0 and 1 both count as unpaid (未还) and keep the button enabled. Any other
            // value shows repaid (已还) and disables the button, so after a reload a repaid bill
            // cannot be submitted again.
            setText(R.id.status_txt, info.getStatus() == 0 || info.getStatus() == 1 ? "未还" : "已还");
            mRepaymentBtn.setEnabled(info.getStatus() == 0 || info.getStatus() == 1);
        }
    }

    /**
     * Reads billIdSign from info, so it needs a loaded bill. The response reloads the bill so that
     * updateView can pick up the new status, then toasts the server's msg text.
     */
    private void repayment() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "2");
        params.put("OPT", "235");
        params.put("userId", app.getUserId_2());
        params.put("billIdSign", info.getBillIdSign());

        NetWorkUtil.volleyOneHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                loadingData();
                T.showToast(LoanBillDetailsActivity.this.context, obj.optString("msg"));
                EventBus.getDefault().post(new BusUser());
                EventBus.getDefault().post(new BusRepay());
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repayment_btn:
                 repayment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK runs the same refresh as a repayment response, but with a
        // fixed success toast; any other code or result is ignored.
        if(requestCode == 0){
            if(resultCode == RESULT_OK){
                loadingData();
                T.showToast(context,"还款成功");
                EventBus.getDefault().post(new BusUser());
                EventBus.getDefault().post(new BusRepay());
            }
        }
    }
}
