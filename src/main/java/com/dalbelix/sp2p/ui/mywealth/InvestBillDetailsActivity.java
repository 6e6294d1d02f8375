/*
 * Shows the details of one investment bill. onCreate sets the title, then uses a ready
 * InvestDetailsInfo passed in the intent under investDetails; when that is absent, it fetches the
 * bill by billInvestId and bidId. Both paths end in updateView, which writes the periods, amounts,
 * dates and status into the layout's text views. The info field is shared between the fetch
 * callback and updateView, which does nothing while info is null.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InvestBillDetailsActivity extends BaseActivity{
    /**
     * 投资账单详情信息
     */
    InvestDetailsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_financial_bill_details);

        setupView();
        // A bill supplied by the intent skips the network request entirely, so its totalPeriod is
        // whatever the caller put on it.
        InvestDetailsInfo billInfo = (InvestDetailsInfo) getIntent().getSerializableExtra("investDetails");
        if (billInfo != null) {
            info = billInfo;
            updateView();
        } else {
            loadingData();
        }

    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.financial_the_details);
    }

    private void loadingData() {
        String billInvestId = (String) getIntent().getSerializableExtra("billInvestId");
        String bidId = (String) getIntent().getSerializableExtra("bidId");

        // Both ids must be non-empty; otherwise no request is sent and the screen keeps its layout
        // defaults.
        if (!StringUtils.isEmpty(billInvestId) && !StringUtils.isEmpty(bidId)) {
            Map<String, String> params = new HashMap<>();
            params.put("OPT", "237");
            params.put("billInvestId", billInvestId);
            params.put("bidId", bidId);

            NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    JSONObject billInfo = obj.optJSONObject("billInvestInfo");
                    // A missing or empty billInvestInfo object leaves info unchanged. totalPeriod
                    // is read from the top level of the response, not from the bill object, and is
                    // set only when info exists.
                    if (billInfo != null && billInfo.length() > 0) {
                        info = FastJsonUtils.getBean(billInfo.toString(), InvestDetailsInfo.class);
                    }
                    if (info != null) {
                        info.setTotalPeriod(obj.optInt("totalPeriod"));
                    }
                    updateView();
                }
            }, null);
        }
    }

    private void updateView() {
        if (info != null) {
            setText(R.id.bill_invest_no_txt, info.getBillInvestNo());
            setText(R.id.periods_txt, info.getPeriod() + "/" + info.getTotalPeriod());

            // Corpus plus interest gives the gross amount, and the expected arrival subtracts the
            // loan fee. For example, corpus 1000, interest 50 and fee 5 show 1050 as the total and
            // 1045 as the expected arrival.
            String corpusInterest = StringUtils.setAmount(info.getReceiveCorpus() + info.getReceiveInterest());
            setText(R.id.corpus_interest_txt, corpusInterest);
            setText(R.id.receive_corpus_txt, StringUtils.setAmount(info.getReceiveCorpus()));
            setText(R.id.receive_interest_txt, StringUtils.setAmount(info.getReceiveInterest()));
            setText(R.id.loan_fee_txt, StringUtils.setAmount(info.getLoanFee()));
            double expectedArrival = (info.getReceiveCorpus() + info.getReceiveInterest() - info.getLoanFee());
            setText(R.id.expected_arrival_txt, StringUtils.setAmount(expectedArrival));
            setText(R.id.receive_time_txt, TimeUtils.getTime(info.getReceiveTime()));
            // A real receive time of 0 is shown as a dash placeholder instead of being formatted
            // as a date.
            setText(R.id.real_repayment_time_txt, info.getRealReceiveTime() == 0 ? "- - - -" : TimeUtils.getTime(info.getRealReceiveTime()));

            setText(R.id.status_txt, info.getStatusStr());
        }

    }

}
