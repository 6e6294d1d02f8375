/*
 * Lists the repayment plan records for an investment in a pull-to-refresh list. loadingData builds
 * a GET from the signId and isTransfer intent extras, both on create and on each pull from the
 * top. Its callback stops the refresh spinner, then updateView either shows the blank layout or
 * fills the list. paymentPlayInfoList is shared between calls and is set from the first reply that
 * carries records.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanRrecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlanRecordsActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Null until a reply carries records. Once set, updateView neither replaces it nor returns to
     * the blank layout.
     */
    private List<PaymentPlayInfo> paymentPlayInfoList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.payment_plan);

        pullToRefreshListView = find(R.id.app_pulltorefreshlistView);
        // Only pulling down from the start triggers a refresh, and each refresh reruns the full
        // request.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingData();
            }
        });
    }

    private void loadingData() {
        LoginManager.isLogin(this);
        String signid = getIntent().getStringExtra("signId");
        // Without a signId, a toast is shown and no request is sent.
        if (StringUtils.isEmpty(signid)) {
            com.dalbelix.sp2p.utils.T.showToast(this,
                    "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e");
            return;
        }

        // Defaults to false when the extra is absent. TransferInfoActivity sets it to true when it
        // opens this screen from a transfer.
        boolean isTransfer = getIntent().getBooleanExtra("isTransfer", false);

        Map<String, String> map = new HashMap<String, String>();
        // The same id is signed twice, with the tags invest and b, and sent under both keys. Only
        // the OPT code depends on isTransfer.
        map.put("OPT", isTransfer ? "333" : "323");
        map.put("investId", EncryptUtil.addSign(Long.valueOf(signid), "invest"));
        map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(signid), "b"));
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                // The spinner is stopped before parsing, so a JSONException in updateView still
                // ends the refresh.
                pullToRefreshListView.onRefreshComplete();
                try {
                    updateView(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void updateView(JSONObject data) throws JSONException {
        JSONArray recordsArray = data.optJSONArray("records");
        RelativeLayout blank_layout = find(R.id.blank_layout);
        // Example: a first reply with no records array shows the blank layout. A later reply with
        // three records is parsed into the list, and the list replaces the blank layout. A reply
        // after that with zero records keeps the list, because paymentPlayInfoList is no longer
        // null.
        if ((recordsArray == null || recordsArray.length() == 0) && paymentPlayInfoList == null) {
            blank_layout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        } else {
            blank_layout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            if (paymentPlayInfoList == null) {
                paymentPlayInfoList = FastJsonUtils.getBeans(recordsArray.toString(), PaymentPlayInfo.class);
                // If FastJsonUtils returns null, the list stays unset, so the next reply is parsed
                // again.
                if (paymentPlayInfoList != null) {
                    pullToRefreshListView.setAdapter(new PaymentPlanRrecordsAdapter(context, paymentPlayInfoList));
                }
            }
        }
    }
}
