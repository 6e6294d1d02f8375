/*
 * Shows the signed-in user's investment records as a paged pull-to-refresh list. initView wires
 * the two pull directions, the adapter and the empty view, then loads page one, and a
 * BusPubTransfer event also reloads page one. Every path sets mCurrpage before calling
 * sendRequest, which sends OPT 231 with that page and PAGE_SIZE. The reply callback reads
 * mCurrpage again when the reply arrives: page one replaces the rows, later pages append, and
 * pull-up stays enabled only while full pages come back.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.AccountInvestAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.entites.MyInvestInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的投资
 */
public class MyInvestFragment extends BaseFragment {

    /**
     * Sent as pageSize and compared with the reply size to decide whether pull-up may fetch
     * another page.
     */
    public static final int PAGE_SIZE = 10;

    private PullToRefreshListView pullLv;

    private View layout;

    private AccountInvestAdapter mAdapter;

    /**
     * 1-based page number: reset to 1 on pull-down or event, incremented on pull-up, stepped back
     * when a later page fails to parse.
     */
    private int mCurrpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout must be set before initView, because find looks views up inside it.
        layout = inflater.inflate(R.layout.list_assert_management, container, false);
        initView();
        return layout;
    }

    void initView() {
        pullLv = find(R.id.asset_management_list, layout);
        // OnRefreshListener2 gives each pull direction its own callback, so each can adjust the
        // page differently.
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                //下拉刷新操作
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多操作
                mCurrpage++;
                sendRequest();
            }
        });
        // The adapter starts with an empty list and is filled only by sendRequest replies.
        mAdapter = new AccountInvestAdapter(ac, new ArrayList<MyInvestInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The ListView shows blank_layout in place of the list whenever the adapter holds no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));

        sendRequest();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * PubTransferActivity posts BusPubTransfer after a transfer is published, and EventBus
     * delivers it here on the main thread.
     */
    public void onEventMainThread(BusPubTransfer busPubTransfer) {
        //只刷新第一页数据
        mCurrpage = 1;
        sendRequest();
    }

    /**
     * 发送请求
     */
    void sendRequest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("OPT", "231");
        // On the second pull-up after a refresh this sends currPage "3" with pageSize "10".
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", "" + PAGE_SIZE);
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject result) {
                // The spinner is stopped first so it ends even when the records fail to parse.
                pullLv.onRefreshComplete();

                List<MyInvestInfo> _list = JSON.parseArray(result.optString("records"), MyInvestInfo.class);

                // A null parse leaves the list and pull mode unchanged.
                if (_list != null) {
                    // Only page one discards the old rows; later pages are added after them.
                    if (mCurrpage == 1) {
                        mAdapter.setInitStatus(true);
                        mAdapter.clearAdapter();
                    }
                    mAdapter.addData(_list);

                    // A reply with 10 records keeps both directions (Mode.BOTH); one with 7 allows
                    // only pull-down. A last page of exactly 10 leaves pull-up on, and the next
                    // pull-up returns the shorter page that switches it off.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (mCurrpage > 1) {
                    // The page that did not come back is asked for again on the next pull-up.
                    mCurrpage--;
                }
            }
        }, null);
    }
}
