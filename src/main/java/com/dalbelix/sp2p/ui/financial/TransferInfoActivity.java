/*
 * Shows one debt transfer and lets a logged-in user buy it. initView sets the title and calls
 * sendRequest, whose reply fills entity, the price, amount and period labels, and the buy button.
 * click then uses entity to open the bid or repayment plan screen, or to start buy. A successful
 * buy refreshes the details and calls onActivityResult with codes 0 and 1, which opens the result
 * screen, posts two EventBus events and closes this screen.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.TransferDetailsEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferInfoActivity extends BaseActivity {

    /**
     * TransferInfoActivity$$ViewBinder fills these fields from the Bind ids and clears them on
     * unbind. They are package-private so that the binder can set them.
     */
    @Bind(R.id.tvTransferPrice)
    TextView tvTransferPrice;
    @Bind(R.id.tvTransferSum)
    TextView tvTransferSum;
    @Bind(R.id.tvTransferBillSum)
    TextView tvTransferBillSum;
    @Bind(R.id.tvMode)
    TextView tvMode;
    @Bind(R.id.btnBuy)
    Button btnBuy;
    @Bind(R.id.queryBid)
    TextView queryBid;
    @Bind(R.id.repayPlan)
    TextView repayPlan;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transfers_details);
        sendRequest();
    }

    /**
     * Null until the first details reply arrives. buy reads its debt id, and click reads bid_id
     * and invest_id from it.
     */
    private TransferDetailsEntity entity;

    void sendRequest() {
        String debtId = getIntent().getStringExtra("debtId");
        // A missing debtId ends here with no toast, leaving the labels and button as laid out.
        if (TextUtils.isEmpty(debtId)) return;
        Map<String, String> _map = new HashMap<>();
        _map.put("OPT", "332");
        _map.put("debtId", EncryptUtil.addSign(Long.valueOf(debtId), "debt"));
        NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                entity = JSON.parseObject(data.toString(), TransferDetailsEntity.class);
                // transfer_price is shown as sent, while debt_amount is parsed to a double and
                // reformatted before its unit is appended.
                tvTransferPrice.setText(entity.transfer_price + "元");
                tvTransferSum.setText(StringUtils.formatDouble(StringUtils.parseDouble(entity.debt_amount))+ "元");
                tvTransferBillSum.setText(entity.period + "期");
                // Buying is possible only before the end time and while the status is 1
                boolean canInvest = System.currentTimeMillis() < entity.end_time && entity.status == 1;
                btnBuy.setEnabled(canInvest);
                btnBuy.setText(canInvest ? R.string.buy : R.string.end);
            }
        }, null);
    }

    /**
     * All three handlers read entity, so a click is dropped until the details response has
     * arrived, and when the user is not logged in.
     */
    @OnClick({R.id.btnBuy, R.id.queryBid, R.id.repayPlan})
    void click(View view) {
        if (!LoginManager.isLogin(this) || entity == null) return;
        Map<String, Object> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.queryBid:
                map.put("bidId", entity.bid_id);
                UiManager.switcher(this, map, BidInfoActivity.class);
                break;
            case R.id.repayPlan:
                // PaymentPlanRecordsActivity reads these as its signId and isTransfer extras, so
                // it signs invest_id and uses its transfer request code.
                map.put("signId", entity.invest_id);
                map.put("isTransfer", true);
                UiManager.switcher(this, map, PaymentPlanRecordsActivity.class);
                break;
            case R.id.btnBuy:
                buy();
                break;
        }
    }

    /**
     * Buys the transfer for the current user. On success the details are fetched again and the
     * result screen opens through onActivityResult.
     */
    private void buy() {
        // Requires entity to be set, which click checks before calling. The user id comes from
        // BaseApplication, not from the details reply.
        Map<String, String> _paraMap = new HashMap<>();
        _paraMap.put("OPT", "334");
        _paraMap.put("userId", BaseApplication.getInstance().getUserId_2());
        _paraMap.put("debtId", entity.getDebtId());
        _paraMap.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(this, _paraMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                sendRequest();
                ToastManager.showShort(context, "购买债权成功！");
                onActivityResult(0, 1, null); // 购买已完成：同托管返回，打开结果页
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other pair of request and result codes only reaches the base class. The pair 0 and 1
        // is the one buy passes directly.
        if (requestCode == 0 && resultCode == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "bid");
            UiManager.switcher(context, map, ResultDetailsActivity.class);
            // Posting BusTransfer and BusUser lets subscribers registered elsewhere react to the
            // purchase. This screen then closes, leaving the result screen on top.
            EventBus.getDefault().post(new BusTransfer());
            EventBus.getDefault().post(new BusUser());
            context.finish();
        }
    }
}
