/*
 * Lets the user publish an investment for transfer. initView reads investId from the intent and
 * fills periodList with seven day options. It then sends OPT 2313 with a signed investId, parses
 * the reply into PubTransferEntity and shows the amount, principal, interest and period count.
 * choosePeriod opens a wheel picker that writes the chosen label into tvPeriod. click checks
 * title, period and price before sending OPT 2314. When that reply arrives it opens
 * ResultDetailsActivity with type "pubTransfer", posts BusPubTransfer so the investment list
 * reloads page one, and finishes. entity links the two requests: the detail reply sets it, and its
 * investId goes into the publish request.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布债务
 */
public class PubTransferActivity extends BaseActivity {

    @Bind(R.id.btnPub)
    Button btnPub;

    /**
     * The checks run in order and stop at the first empty field, each showing its own toast:
     * title, then period, then price.
     */
    @OnClick(R.id.btnPub)
    void click() {
        // Nothing is offered until the detail reply has set the entity.
        if (entity == null) {
            return;
        }
        if (StringUtils.isEmpty(edtTitle.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_title));
            return;
        }
        if (StringUtils.isEmpty(tvPeriod.getText().toString())) {
            T.showToast(context, getString(R.string.please_choose_period));
            return;
        }
        if (StringUtils.isEmpty(edtPrice.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_base_price));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("OPT", "2314");
        map.put("title", edtTitle.getText().toString());
        // The unit suffix is stripped from the picker label, so "3" plus exp_day becomes "3".
        map.put("period", tvPeriod.getText().toString().replace(getString(R.string.exp_day), ""));
        map.put("transferPrice", edtPrice.getText().toString());
        // getInvestId signs the decoded id again, so the publish request carries a signed value,
        // like the detail request.
        map.put("investId", entity.getInvestId());
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // This map shadows the request map and carries only the result-screen type.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "pubTransfer");
                UiManager.switcher(context, map, ResultDetailsActivity.class);

                // MyInvestFragment receives this event and reloads its first page.
                EventBus.getDefault().post(new BusPubTransfer());
                // The activity closes after starting the result screen, so going back skips this
                // form.
                finish();
            }
        }, null);
    }

    @Bind(R.id.tvTransferAmt)
    TextView tvTransferAmt;
    @Bind(R.id.tvCorpus)
    TextView tvCorpus;
    @Bind(R.id.tvInterest)
    TextView tvInterest;
    @Bind(R.id.tvPeriodSum)
    TextView tvPeriodSum;
    @Bind(R.id.edtTitle)
    EditText edtTitle;
    @Bind(R.id.tvPeriod)
    TextView tvPeriod;
    @OnClick(R.id.tvPeriod)
    void choosePeriod() {
        // The picker starts on the first entry, which is 1 day; without an investId there are no
        // entries to pick.
        if (periodList.isEmpty()) {
            return;
        }
        // The picker opens with the first label selected, and periodList supplies its choices.
        dialog = new BankWheelDialog(this, periodList, periodList.get(0));
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String data) {
                // The chosen label keeps its day suffix, which click strips before sending.
                tvPeriod.setText(data);
            }
        });
    }
    @Bind(R.id.edtPrice)
    TextView edtPrice;

    /**
     * Null until the detail reply parses; click does nothing while it is null.
     */
    PubTransferEntity entity;

    /**
     * Stays empty when the intent has no investId, so choosePeriod returns at once.
     */
    private List<String> periodList = new ArrayList<>();
    private BankWheelDialog dialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_pub;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transfer_apply);

        // Without an investId the title is set but no request is sent and no periods are added, so
        // both buttons do nothing.
        String investId = getIntent().getStringExtra("investId");
        if (StringUtils.isEmpty(investId)) {
            return;
        }

        // Builds seven labels, from "1" plus exp_day up to "7" plus exp_day.
        for (int i = 0; i < 7; i++) {
            periodList.add((i + 1) + getString(R.string.exp_day));
        }

        Map<String, String> _map = new HashMap<>();
        _map.put("OPT", "2313");
        // investId must be numeric: Long.valueOf throws NumberFormatException for any other
        // string.
        _map.put("investId", EncryptUtil.addSign(Long.valueOf(investId), "invest"));

        NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // fastjson fills the public fields directly and routes investId through
                // setInvestId, which decodes the signed value.
                entity = JSON.parseObject(obj.toString(), PubTransferEntity.class);
                if (entity != null) {
                    tvTransferAmt.setText(entity.debtAmount + getString(R.string.yuan_unit));
                    tvCorpus.setText(entity.debtPrincipal + getString(R.string.yuan_unit));
                    tvInterest.setText(entity.debtInterest + getString(R.string.yuan_unit));
                    // period is an int, shown with the period unit, e.g. 6 becomes "6" plus
                    // period_unit.
                    tvPeriodSum.setText(entity.period + getString(R.string.period_unit));
                }
            }
        }, null);
    }

    /**
     * Holds the detail reply. investId is stored decoded and signed again on read, so a round trip
     * through setter and getter yields a signed id.
     */
    static class PubTransferEntity {
        public String debtAmount;
        public String debtPrincipal;
        public String debtInterest;
        public int period;

        private String investId;

        public String getInvestId() {
            return EncryptUtil.addSign(Long.valueOf(investId), "invest");
        }

        public void setInvestId(String investId) {
            // The decoded value is stored as a string, and getInvestId parses it back with
            // Long.valueOf.
            this.investId = "" + EncryptUtil.decodeSign(investId, "invest");
        }
    }
}
