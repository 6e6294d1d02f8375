/*
 * Shows a borrower's loan details screen. onCreate sets the title and scroll position, then
 * loadingData sends one GET keyed by the signed bidId extra. When the reply arrives, callBack
 * parses it into loanDetailsInfo, and updateView copies its fields into the layout's text views
 * and the subject list.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.widget.ScrollView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.bidItemSupervisorAdaper;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BidInfo;
import com.dalbelix.sp2p.entites.BidItemOfSubjects;
import com.dalbelix.sp2p.entites.LoanDetailsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoanDetailsActivity extends BaseActivity {
    /**
     * Runs when the GET succeeds. A reply that FastJsonUtils cannot map to LoanDetailsInfo leaves
     * loanDetailsInfo null and the screen as laid out.
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        public void response(JSONObject data) {
            loanDetailsInfo = FastJsonUtils.getBean(data.toString(), LoanDetailsInfo.class);
            if (loanDetailsInfo != null) updateView();
        }
    };
    /**
     * Written only by callBack and read by updateView, which runs only after it has been set.
     */
    private LoanDetailsInfo loanDetailsInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_loan_details);
        // Views are set up before the request so the callback always finds the layout in place.
        setupView();
        loadingData();

    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_the_details);
        ((ScrollView) find(R.id.loan_details_layout)).smoothScrollTo(0, 0);
    }

    private void loadingData() {
        LoginManager.isLogin(this);
        String signid = getIntent().getStringExtra("bidId");
        // A missing or empty bidId extra shows an error toast and sends nothing, so the screen
        // stays blank.
        if (StringUtils.isEmpty(signid)) {
            com.dalbelix.sp2p.utils.T.showToast(this,
                    "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "322");
        // The extra must be a decimal number, because Long.valueOf parses it before EncryptUtil
        // signs it with the tag b.
        map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(signid), "b"));
        NetWorkUtil.volleyHttpGet(this, map, callBack, null);
    }

    private void updateView() {
        BidInfo bidInfo = loanDetailsInfo.bidInfo;
        // The real name goes through StringUtils.getUserName before it is shown, while the other
        // fields are shown as received.
        setText(R.id.reality_name_txt, StringUtils.getUserName(bidInfo.getRealityName()));
        setText(R.id.credit_level_txt, bidInfo.getCreditLevelId());
        setText(R.id.sex_txt, bidInfo.getSex());
        setText(R.id.age_txt, bidInfo.getAge());
        setText(R.id.education_txt, bidInfo.getEducation());
        setText(R.id.marital_txt, bidInfo.getMarital());
        setText(R.id.work_experience_txt, bidInfo.getWorkExperience());
        setText(R.id.housing_situation_txt, bidInfo.getHouse());
        setText(R.id.car_situation_txt, bidInfo.getCar());
        setText(R.id.annual_income_txt, bidInfo.getAnnualIncome());
        setText(R.id.net_assets_txt, bidInfo.getNetAsset());
        setText(R.id.description_txt, bidInfo.getDescription());
        setText(R.id.preaudit_suggest_txt, bidInfo.getPreauditSuggest());
        List<BidItemOfSubjects> list = loanDetailsInfo.bidItemOfSubjects;
        // If the reply has no subject list, the supervisor list gets no adapter and stays empty.
        if (list != null) {
            ((ListViewForScrollView) find(R.id.bid_item_supervisor)).setAdapter(new bidItemSupervisorAdaper(this, list));
        }
    }
}
