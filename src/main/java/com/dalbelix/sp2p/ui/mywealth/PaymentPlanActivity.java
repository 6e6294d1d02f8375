/*
 * Lists the user's repayment plan entries page by page and opens the detail screen for a tapped
 * entry. onCreate builds the view and loads page one. The refresh listener resets or advances
 * currPage and calls loadingData, which sends OPT 242. updateView sets the pull mode from the
 * reply size and switches between the list and the blank layout. On the first reply with records
 * it creates paymentPlanLit and the adapter; later replies are appended through the adapter. Once
 * paymentPlanLit is non-null it keeps the list visible and picks the append path, and onItemClick
 * reads entries from it.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回款计划
 */
public class PaymentPlanActivity extends BaseActivity implements  AdapterView.OnItemClickListener{


    private PullToRefreshListView paymentPlayListView;
    private PaymentPlanAdapter  adapter;

    /**
     * Null until the first reply with records parses. Pull-down clears it but never sets it back
     * to null.
     */
    private List< InvestDetailsInfo> paymentPlanLit;
    /**
     * Page counter for the refresh listener; onCreate passes 1 directly.
     */
    private int  currPage=1;
    /**
     * Sent as pageSize and compared against the reply length.
     */
    private int  pageSize=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        loadingData(1);
    }
    private void  setupView(){
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.payment_plan);
        paymentPlayListView= find(R.id.app_pulltorefreshlistView);
        // Taps go to onItemClick below.
        paymentPlayListView.setOnItemClickListener(this);
        paymentPlayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing keeps the list non-null, so the refreshed reply goes through the append
                // branch; before the first records arrive there is no list to clear.
                if (paymentPlanLit != null)
                    paymentPlanLit.clear();
                currPage = 1;
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the page after the last one asked for, e.g. page 2 after the
                // first load.
                currPage++;
                loadingData(currPage);
            }
        });
    }

    /**
     * The page number is passed in rather than read from currPage, so onCreate can load page 1
     * directly.
     */
    private void loadingData(final int currentPage){
        LoginManager.isLogin(this);
        Map<String,String> map=new HashMap<>();
        map.put("OPT","242");
        map.put("userId",app.getUserId_2());
        map.put("currPage",""+currentPage);
        map.put("pageSize",""+pageSize);
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Stops the refresh indicator before parsing, so it ends even when parsing throws.
                paymentPlayListView.onRefreshComplete();
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private  void updateView(JSONObject obj) throws JSONException {
        JSONArray   jsonArray=obj.optJSONArray("records");
        // Pull-up is enabled when the reply holds at least pageSize records: 10 gives BOTH, while
        // 4 records or a missing array give pull-down only.
        paymentPlayListView.setMode((jsonArray!=null&&jsonArray.length()>=pageSize)? PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout blank_layout= find(R.id.blank_layout);
        // && binds tighter than ||, so the list shows when this reply has a record or earlier data
        // exists. A first load with an empty array and no list shows the blank layout.
        if (jsonArray!=null&&jsonArray.length()!=0||paymentPlanLit!=null){
            blank_layout.setVisibility(View.GONE);
            paymentPlayListView.setVisibility(View.VISIBLE);
            
            // paymentPlanLit can only be null here if the left side of the || held, so jsonArray
            // is non-null and non-empty.
            if (paymentPlanLit==null) {
                paymentPlanLit = FastJsonUtils.getBeans(jsonArray.toString(), InvestDetailsInfo.class);
                if (paymentPlanLit != null) {
                    // The adapter is built around the first parsed list, and later pages are added
                    // through addData.
                    adapter = new PaymentPlanAdapter(this, paymentPlanLit);
                    paymentPlayListView.setAdapter(adapter);
                }
            }else if (jsonArray!=null) {
                List<InvestDetailsInfo> morePaymentPlanLit=FastJsonUtils.getBeans(jsonArray.toString(), InvestDetailsInfo.class);
                if (morePaymentPlanLit!=null){
                    adapter.addData(morePaymentPlanLit);
                }
            }

        }else {
            blank_layout.setVisibility(View.VISIBLE);
            paymentPlayListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String ,Object> map=new HashMap<>();
        // The position is reduced by one before indexing, so position 1 maps to the first plan
        // entry.
        map.put("investDetails", paymentPlanLit.get(position-1 ));
        // The tapped entry is passed under the key "investDetails" to UiManager.switcher with
        // InvestBillDetailsActivity.
        UiManager.switcher(context,map,InvestBillDetailsActivity.class);

    }
}
