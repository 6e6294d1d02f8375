/*
 * Shows an experience bid's terms and lets the user choose an amount and buy. initView installs a
 * watcher that keeps investAmt and the projected profit in step with the input field, then
 * sendRequest loads the detail into entity and fills the views. click handles the ±1000 steps, the
 * purchase request, and opening the description and record screens. entity is shared state that
 * stays null until the detail response arrives, and every action that reads it checks for null
 * first.
 */
package com.dalbelix.sp2p.ui.financial;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体验金投资标详情
 */

public class ExperienceDetailActivity extends BaseActivity {
    @Bind(R.id.tvApr)
    TextView tvApr;
    @Bind(R.id.tvPeriod)
    TextView tvPeriod;
    @Bind(R.id.tvMinInvest)
    TextView tvMinInvest;
    @Bind(R.id.tvMode)
    TextView tvMode;
    @Bind(R.id.tvProfit)
    TextView tvProfit;
    @Bind(R.id.edtInput)
    EditText edtInput;
    @Bind(R.id.btnBuy)
    Button btnBuy;

    private HomeBidTransferEntity entity;
    /**
     * Mirrors the number in edtInput. The step buttons change it and write it back to the field,
     * which runs the watcher and recomputes it from the text.
     */
    private int investAmt;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_experience_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as 0. Text that is not an int throws NumberFormatException
                // from Integer.valueOf.
                investAmt = s.length() > 0 ? Integer.valueOf(s.toString()) : 0;
                // Puts the cursor after the last character, so text set by the step buttons leaves
                // the caret at the end.
                Selection.setSelection(edtInput.getText(), s.length());
                // Simple interest on a 360-day year: 10000 at an apr of 7.2 for 30 days gives
                // 10000 × 0.072 / 360 × 30 = 60. Before the detail response sets entity, the
                // profit is left as it is.
                if (entity != null) tvProfit.setText(StringUtils.formatDouble(investAmt * (entity.apr / 100.0) / 360.0 * entity.period) + getString(R.string.yuan_unit));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is installed before the request, so amounts typed while the detail loads are
        // already tracked.
        sendRequest();
    }

    void sendRequest() {
        // With an empty id no request goes out, entity stays null, and buying and both navigation
        // taps do nothing.
        String expBidId = getIntent().getStringExtra("expBidId");
        if (!StringUtils.isEmpty(expBidId)) {
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "341");
            _map.put("expBidId", expBidId);
            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole response object is mapped onto HomeBidTransferEntity, and its
                    // fields are read directly below.
                    entity = JSON.parseObject(obj.toString(), HomeBidTransferEntity.class);
                    if (entity != null) {
                        titleManager.setTitleTxt(entity.title);
                        tvApr.setText(StringUtils.formatDouble2(entity.apr) + getString(R.string.percent));
                        tvPeriod.setText(entity.period + getString(R.string.exp_day));
                        tvMinInvest.setText(entity.min_invest_amount + getString(R.string.yuan_unit));
                        tvMode.setText(entity.repayment_type);
                        // An overdue bid disables the buy button and swaps its label to the
                        // overdue text.
                        btnBuy.setEnabled(!entity.is_overdue);
                        btnBuy.setText(getString(entity.is_overdue ? R.string.exp_overdue : R.string.buy));
                    }
                }
            }, null);
        }
    }

    @OnClick({R.id.reduce_img, R.id.add_img, R.id.btnBuy, R.id.tvDetails, R.id.tvRecords})
    void click(View v) {
        switch (v.getId()) {
            case R.id.reduce_img:
                // Only a positive amount is lowered, and not below 0.
                if (investAmt > 0) {
                    // For example, 2500 drops to 1500, while 500 is clamped to 0 instead of going
                    // negative.
                    investAmt = Math.max(0, investAmt - 1000);
                    edtInput.setText("" + investAmt);
                }
                break;
            case R.id.add_img:
                // Raising the amount by 1000 goes through setText, so the watcher updates the
                // profit.
                investAmt += 1000;
                edtInput.setText("" + investAmt);
                break;
            case R.id.btnBuy:
                Map<String, String> _map = new HashMap<>();
                if (LoginManager.isLogin(ExperienceDetailActivity.this) && entity != null) {
                    _map.put("OPT", "344");
                    // The user id comes from the application singleton and is sent with the amount
                    // and the bid id.
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    _map.put("investAmt", "" + investAmt);
                    // entity is null until the detail response arrives, so an early tap is
                    // dropped by the check above, as in the two cases below.
                    _map.put("expBidId", entity.expBidId);
                    _map.put("deviceType", "2");
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            // The result screen receives the amount, the period and the profit
                            // text currently shown, with the currency unit removed, and this
                            // screen then closes.
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", "expBid");
                            map.put("amt", "" + investAmt);
                            map.put("period", entity.period);
                            map.put("interest", tvProfit.getText().toString().replace(getString(R.string.yuan_unit), ""));
                            UiManager.switcher(context, map, ResultDetailsActivity.class);
                            finish();
                        }
                    }, null);
                }
                break;
            case R.id.tvDetails:
                // Opens the HTML description screen with the bid id under the key that
                // ExperienceDesActivity reads.
                if (LoginManager.isLogin(ExperienceDetailActivity.this) && entity != null) {
                    Map<String, Object> desMap = new HashMap<>();
                    desMap.put("expBidId", entity.expBidId);
                    UiManager.switcher(context, desMap, ExperienceDesActivity.class);
                }
                break;
            case R.id.tvRecords:
                // Opens the record list with the bid id under the key that
                // ExperienceRecordsActivity reads.
                if (LoginManager.isLogin(ExperienceDetailActivity.this) && entity != null) {
                    Map<String, Object> _recordMap = new HashMap<>();
                    _recordMap.put("expBidId", entity.expBidId);
                    UiManager.switcher(context, _recordMap, ExperienceRecordsActivity.class);
                }
                break;
        }
    }
}
