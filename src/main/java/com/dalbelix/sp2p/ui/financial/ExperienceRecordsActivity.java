/*
 * Lists the investment records of an experience bid in pages of 18. initView wires the
 * pull-to-refresh list and installs an adapter over an empty list, with blank_layout as its empty
 * view. It then reads expBidId and requests page 1 when the id is non-empty. sendRequest uses the
 * shared mCurrpage. A parsable reply replaces the rows on page 1, appends them on later pages, and
 * enables pull-up only when a full page arrived. ExperienceRecordAdapter draws each record row.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体验金投资标投资记录
 */

public class ExperienceRecordsActivity extends BaseActivity {

    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;

    /**
     * Sent as the page size and compared for equality with the reply's length. For example, 18
     * records keep pull-up on and 17 turn it off.
     */
    public static final int PAGE_SIZE = 18;

    /**
     * One-based page counter shared by both pull directions and the response handler.
     */
    private int mCurrpage = 1;

    private ExperienceRecordAdapter mAdapter;

    private String expBidId;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_experience_record;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.the_bid_records);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; a reply without a parsable list gives the page
                // back, a failed request does not.
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new ExperienceRecordAdapter(this, new ArrayList<BidRecordsInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The ListView shows blank_layout by itself whenever the adapter has no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout));
        expBidId = getIntent().getStringExtra("expBidId");
        if (!StringUtils.isEmpty(expBidId)) {
            sendRequest();
        }
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "343");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", PAGE_SIZE + "");
        map.put("expBidId", expBidId);
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator stops on every reply, even one without a list.
                pullLv.onRefreshComplete();
                List<BidRecordsInfo> _list = JSON.parseArray(obj.optString("investRecord"), BidRecordsInfo.class);
                if (_list != null) {
                    // Page 1 clears the old rows only once a parsable reply has arrived, so a
                    // failed pull-down keeps the previous rows on screen.
                    if (mCurrpage == 1) {
                        mAdapter.clearAdapter();
                    }
                    mAdapter.addData(_list);
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (mCurrpage > 1) {
                    mCurrpage--;
                }
            }
        }, null);
    }

    /**
     * Row adapter that relies on inflater and list supplied by BaseP2pAdapter, and on its
     * clearAdapter and addData for the paging above.
     */
    class ExperienceRecordAdapter extends BaseP2pAdapter<BidRecordsInfo> {

        public ExperienceRecordAdapter(Context ct, List<BidRecordsInfo> list) {
            super(ct, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only a fresh one is inflated, so every field must be
            // set below to overwrite what an earlier record showed.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_bid_records, parent, false);
            BidRecordsInfo entity = list.get(position);
            TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);
            TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
            TextView amountTxt = ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
            TextView clientTxt = ViewHolderUtil.get(convertView, R.id.client_txt);
            nameTxt.setText(entity.getName());
            amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
            // The record time is shown in the TimeUtils date-only format.
            timeTxt.setText(TimeUtils.getTime(entity.getTime(), TimeUtils.DATE_FORMAT_DATE));
            // The client value is followed by 购买 ("purchase").
            clientTxt.setText(entity.getClient() + "购买");
            return convertView;
        }
    }
}
