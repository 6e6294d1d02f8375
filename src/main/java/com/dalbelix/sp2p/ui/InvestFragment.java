/*
 * Shows the paged list of bids from the OPT 311 request on its own screen, with no title set, and
 * opens BidInfoActivity for a tapped row. Page 1 is fetched when the view is built and no list is
 * held. Pull-down clears the list and fetches page 1 again, pull-up fetches the next page, and
 * updateView either builds the list and adapter or appends to it. A BusBid event does not reload
 * at once: it sets isUpdateData, and the next onResume clears the list and fetches page 1, so the
 * reload happens when the screen is shown again.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FinancialAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View view;
    /**
     * Null until a non-empty page is parsed. Clearing keeps the same object, so later pages and
     * reloads go through adapter.addData.
     */
    public List<FinancialInfo> financialInfoList;// 理财列表集合
    private FinancialAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Page size sent with each request, and the threshold for keeping pull-up: a page shorter than
     * 5 stops it.
     */
    private int pageSize = 5;// 每页大小
    private int currPage = 1; // 当前页

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    public void onEventMainThread(BusBid busBid) {
        // Only marks the data as stale and leaves the reload to onResume, so several events before
        // the next resume cause a single reload.
        this.isUpdateData = true;//数据更新
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a later onResume does not reload again unless
        // another event has arrived.
        if (isUpdateData) {
            isUpdateData = false;//重置为默认false
            if (financialInfoList != null) {
                financialInfoList.clear();//数据集合数据清空
                adapter.notifyDataSetChanged();
            }
            currPage = 1;
            loadingData(currPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_main_financial, container, false);
        setupView();
        // A list kept from before means the page was already loaded, so only a fresh fragment
        // fetches page 1.
        if (financialInfoList == null) {
            loadingData(1);
        }
        return view;
    }

    /**
     * 初始化视图
     */
    private void setupView() {
        pullToRefreshListView = find(
                R.id.finacial_PullToRefreshListView, view);
        //加载adapter; the shown one is kept in adapter, so a view rebuilt over a filled list is the
        // one later pages are added through
        adapter = new FinancialAdapter(ac,financialInfoList);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before page 1 comes back, so the new first page is not
                // appended after the old rows; the adapter is told so that the list view lays out
                // no rows that are gone.
                if (financialInfoList != null) {
                    financialInfoList.clear();//清除集合所有数据
                    adapter.notifyDataSetChanged();
                }
                currPage = 1;//重置页码
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page number rises before the request, so the first pull-up after page 1 asks
                // for page 2.
                currPage++;
                loadingData(currPage);//加载新的页码的数据
            }
        });
    }

    public void loadingData(int currentPage) {
        Map<String, String> map = new HashMap<String, String>();
        // OPT 311 is sent with currPage and pageSize as decimal strings; for example, the second
        // page sends "2" and "5".
        map.put("OPT", "311");
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullToRefreshListView.onRefreshComplete(); //列表刷新
                updateView(obj);//更新界面
            }
        }, null);
    }

    /**
     * 更新数据
     */
    private void
    updateView(JSONObject obj) {
        JSONArray array = obj.optJSONArray("records");//返回的json数据
        // With pageSize 5, a page of 5 or more records keeps both pull directions, while 4 or
        // fewer, or none, leave only pull-down.
        pullToRefreshListView
                .setMode((array != null && array.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH
                        : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout blankLayout = find(R.id.blank_layout, view);
        // A missing or empty "records" array shows the blank layout instead of the list, unless
        // loans are already shown: an empty later page keeps them.
        if (array != null && array.length() != 0) {
            blankLayout.setVisibility(View.GONE);//设置空白布局隐藏
            pullToRefreshListView.setVisibility(View.VISIBLE);//显示listView

            // A null list takes the first-page path and gets a new adapter. If parsing yields
            // null, the list stays null for the next response.
            if (financialInfoList == null) {
                financialInfoList = FastJsonUtils.getBeans(array.toString(), FinancialInfo.class);
                if (financialInfoList != null) {
                    adapter = new FinancialAdapter(getActivity(), financialInfoList);
                    pullToRefreshListView.setAdapter(adapter);
                }
            } else {
                // A reloaded page 1 after a clear also lands here, because the cleared list is not
                // null.
                List<FinancialInfo> moreData = FastJsonUtils.getBeans(array.toString(), FinancialInfo.class);
                if (moreData != null) {
                    adapter.addData(moreData); // 有更多数据，添加数据
                }
            }
        } else if (financialInfoList == null || financialInfoList.isEmpty()) {
            blankLayout.setVisibility(View.VISIBLE);//显示空白布局
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 reloads from page 1 only when a list exists; otherwise the result is
        // ignored.
        if (resultCode == 1 && financialInfoList != null) {
            //清空集合，重新获取数据
            financialInfoList.clear();
            adapter.notifyDataSetChanged();
            currPage = 1;
            loadingData(currPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The position is reduced by one before reading, so position 1 maps to list index 0.
        if (financialInfoList.get(position-1)!= null) {
            // The bid's bidIdSign is passed under the key bidId, unlike the financial list, which
            // uses bidIdSign.
            map.put("bidId", financialInfoList.get(position-1).getBidIdSign());
            UiManager.switcher(ac, map, BidInfoActivity.class, 0);
        }
    }
}
