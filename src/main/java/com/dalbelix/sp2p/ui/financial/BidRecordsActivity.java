/*
 * Shows a paged list of bid records for the bid whose id arrives in the "bidId" intent extra.
 * onCreate builds the title bar and pull-to-refresh list, then asks for page 1. Pulling down
 * clears the rows and asks for page 1 again, and pulling up asks for the next page. A response
 * with code 1 goes to updateView. updateView shows the blank layout, builds the list and adapter
 * from the first non-empty page, or appends a later page. The page counter currPage is shared by
 * the refresh listener, the request builder and the error listener.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BidRecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 投标记录
 */
public class BidRecordsActivity extends BaseActivity {

    private PullToRefreshListView mBidRecordsListView;
    /**
     * One-based page counter that pull-up raises, pull-down resets and the error listener lowers
     * again.
     */
    private int currPage = 1;
    /**
     * Sent with every request and also used as the threshold for whether another page may exist.
     */
    private int pageSize = 10;
    /**
     * Stays null until a non-empty page has been parsed, so the null check doubles as a "nothing
     * loaded yet" flag in updateView and onPullDownToRefresh.
     */
    private List<BidRecordsInfo> bidRecordsInfoList;
    private BidRecordsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        // The first load uses the field's starting value of 1.
        loadingData(currPage);
    }

    /**
     * @Description 初始化界面组件
     */
    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.the_bid_records);
        // Tapping the right side of the title bar closes the screen.
        titleManager.setRightLayout(0, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        mBidRecordsListView = find(R.id.app_pulltorefreshlistView);
        mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until the first non-empty page has built the list there is no adapter, so
                // only the request for the first page goes out.
                if(bidRecordsInfoList!= null){
                    bidRecordsInfoList.clear();
                    adapter.notifyDataSetChanged();
                }
                // The page is reset after the list is cleared, so the next response goes
                // through the append branch onto an empty list, or builds the list if none exists.
                currPage = 1;
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page counter goes up before the request; a failed request gives it back.
                currPage++;
                loadingData(currPage);
            }
        });
    }


    /**
     * @Description 数据加载
     */
    private void loadingData(int currPage) {
        // Takes the page as a parameter that shadows the field, so the value passed by each caller
        // is what gets sent. The result of the login check is not used here.
        LoginManager.isLogin(BidRecordsActivity.this);
        String sign = getIntent().getStringExtra("bidId");
        if(!StringUtils.isEmpty(sign)){
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPT", "324");
            // The extra must parse as a long, because Long.valueOf throws NumberFormatException on
            // any other text.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(sign), "b"));
            map.put("currPage",currPage+"");
            map.put("pageSize",pageSize+"");
            NetWorkUtil.volleyHttpGet(BidRecordsActivity.this, map, callBack, errorListener);
        }else{
            // A missing or empty extra sends no request and only shows a toast, so the list stays
            // as it is.
            T.showToast(BidRecordsActivity.this, "请求参数错误，无法获取数据");
        }
    }

    /**
     * @Description 网络请求数据回调
     */
    NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject obj) {
            // The refresh indicator is stopped before the code is checked, so it also ends when
            // the reply carries a code other than 1. In that case the page counter is not given
            // back.
            mBidRecordsListView.onRefreshComplete();
            int  code = obj.optInt("code");
            if (code == 1) {
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * A failed request, or one the server refuses, ends the refresh and gives back a pull-up's
     * page, so the next pull-up asks for it again.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mBidRecordsListView.onRefreshComplete();
            if (currPage > 1) {
                currPage--;
            }
        }
    };

    /**
     * @Description 数据交互成功后更新界面
     * @param obj
     */
    private void updateView(JSONObject obj) throws JSONException {
        JSONArray array = obj.optJSONArray("records");
        // Pull-up is enabled only when a full page arrived. For example, 10 records give BOTH and
        // 7 give PULL_FROM_START, which ends paging.
        mBidRecordsListView.setMode((array != null &&  array.length() >= pageSize)?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout blankLayout = find(R.id.blank_layout);
        // The blank layout appears only while nothing has been loaded. Once the list exists, an
        // empty later page leaves the current rows on screen.
        if ((array == null || array.length() == 0) && bidRecordsInfoList== null) {
            blankLayout.setVisibility(View.VISIBLE);
            mBidRecordsListView.setVisibility(View.GONE);
            return;
        }
        blankLayout.setVisibility(View.GONE);
        mBidRecordsListView.setVisibility(View.VISIBLE);
        if (bidRecordsInfoList == null) {
            // If parsing yields null, both the list and the adapter stay null, and the next
            // response tries to build them again.
            bidRecordsInfoList = FastJsonUtils.getBeans(array.toString(), BidRecordsInfo.class);
            if(bidRecordsInfoList != null){
                adapter = new BidRecordsAdapter(context,bidRecordsInfoList);
                mBidRecordsListView.setAdapter(adapter);
            }
        } else if (array != null) {
            // Later pages go to the adapter's addData rather than straight into
            // bidRecordsInfoList.
            List<BidRecordsInfo> moreData = FastJsonUtils.getBeans(array.toString(), BidRecordsInfo.class);
            if(moreData != null){
                adapter.addData(moreData);
            }
        }
    }
}
