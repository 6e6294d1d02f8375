/*
 * Shows the user's promotion rebate account: a list header with the balance, the user's code and
 * the rebate terms, above an expandable list of promoted users that loads five rows per page.
 * loadingData sends request OPT 551, and its reply goes to updateView. updateView fills the
 * header, either resets the adapter or appends to it, and turns on pull-up paging only after a
 * full page comes back. currPage is shared by the refresh listener, the error handler and
 * updateView. The conversion request (553) and the per-row claim (552) both finish with
 * updateData, which reloads from page 1.
 */
package com.dalbelix.sp2p.ui.myreward;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.CpsInfo;
import com.dalbelix.sp2p.entites.CpsManagerInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.JsonManager;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyleUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的CPS
 */
public class CpsFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Root of the inflated layout; find in initViews searches inside it.
     */
    View layout;
    private PullToRefreshListView pullLv;
    private TextView c_money_tv;
    private TextView c_conversion_tv;
    private TextView c_code_tv;
    private ImageView code_img;
    private TextView c_info_tv;

    /**
     * Only read here: updateData clears it and initData loads only while it is null, and nothing
     * in this class assigns it, so initData always requests page 1.
     */
    private List<CpsInfo> list;

    /**
     * Sent with every request and compared with the reply's row count to decide whether another
     * page may exist.
     */
    private int pageSize = 5;
    /**
     * One-based page number of the last page requested.
     */
    private int currPage = 1;

    /**
     * Stays null until the first successful reply, which is why the conversion click checks it
     * before reading the balance.
     */
    private CpsManagerInfo cpsInfo;
    private CpsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.view_cps, container, false);

        initViews();

        return layout;
    }

    private void initViews() {

        pullLv = find(R.id.pull_lv, layout);

        // The header is inflated without a parent and handed to the ListView, so it scrolls with
        // the rows instead of staying fixed above them.
        View headView = LayoutInflater.from(ac).inflate(R.layout.view_cps_top, null, false);
        c_money_tv = (TextView) headView.findViewById(R.id.c_money_tv);
        c_conversion_tv = (TextView) headView.findViewById(R.id.c_conversion_tv);
        c_code_tv = (TextView) headView.findViewById(R.id.c_code_tv);
        c_info_tv = (TextView) headView.findViewById(R.id.c_info_tv);
        code_img = (ImageView) headView.findViewById(R.id.code_img);

        // Added before setAdapter below, an order that older ListView versions require for header
        // views.
        pullLv.getRefreshableView().addHeaderView(headView, "", true);

        pullLv.getRefreshableView().setSelector(R.drawable.selector_lv_item);
        // The adapter starts empty; rows arrive only through updateView.
        adapter = new CpsAdapter(ac, new ArrayList<CpsInfo>());
        pullLv.setAdapter(adapter);

        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the reply comes back; a failed request lowers it again.
                ++currPage;
                loadingData(currPage);
            }

        });
        initData();

        code_img.setOnClickListener(this);
        c_conversion_tv.setOnClickListener(this);
    }

    private void initData() {
        // 刚创建Fragment时，进行初始化加载
        if (list == null) {
            loadingData(1);
        }

    }

    /**
     * Resets paging to page 1 and reloads; used by pull-down and after a conversion or claim
     * reply, so the header and rows always reflect the server afterwards.
     */
    public void updateData() {
        if (list != null) {
            list.clear();
        }
        currPage = 1;
        loadingData(currPage);
    }

    /**
     * The page is captured as a final parameter so the error callback knows which request failed,
     * even if currPage has changed in the meantime.
     */
    public void loadingData(final int currentPage) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "551");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped on both success and error, before any parsing,
                // so a bad reply cannot leave it spinning.
                pullLv.onRefreshComplete();
                updateView(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pullLv.onRefreshComplete();
                // Only a failed later page is undone: if page 3 fails, currPage returns to 2 and
                // the next pull-up asks for 3 again. A failed page 1 leaves currPage at 1.
                if (currentPage > 1) {
                    currPage--;
                }
            }
        });

    }

    /**
     * Parses the same reply twice: once as a whole into CpsManagerInfo for the header, and once
     * for the rows, which come as a JSON string under list.page.
     */
    private void updateView(JSONObject obj) {

        cpsInfo = JSON.parseObject(obj.toString(), CpsManagerInfo.class);
        // The server's current time is passed to the adapter, so each row's validity is judged
        // against the server clock rather than the device clock.
        adapter.setSnowTime(cpsInfo.sysNowTime.getTime());

        List<CpsInfo> _list = JSON.parseArray(obj.optJSONObject("list").optString("page"), CpsInfo.class);
        if (_list != null) {
            // Page 1 means a refresh: old rows are dropped and the first row is marked to expand.
            // Replies for any later page only append.
            if (currPage == 1) {
                // 刷新时默认第一项展开
                adapter.setInitStatus(true);
                adapter.clearAdapter();

            }
            adapter.addData(_list);
            // For example, a page of 5 rows gives BOTH, so pull-up can fetch the next page. A page
            // of 3 rows gives PULL_FROM_START, which ends paging until the next refresh.
            pullLv.setMode(_list != null && _list.size() >= pageSize ? PullToRefreshBase.Mode.BOTH
                    : PullToRefreshBase.Mode.PULL_FROM_START);
        }


        c_money_tv.setText(StringUtils.formatDouble(cpsInfo.cpsAccount.balance) + "元");
        c_code_tv.setText(cpsInfo.mobile);

        // Each spanColor segment (the registration rebate, the per-mille investment rebate and the
        // fee discount) is drawn in orange between plain text spans; the discount uses
        // formatDouble2 rather than formatDouble.
        TextStyleUtils.TextStyle ts = new TextStyleUtils.TextStyle(ac.getResources().getColor(R.color.orange));
        c_info_tv.setText(ts.span("建立一个推广关系，一次性返佣").spanColor(StringUtils.formatDouble(cpsInfo.rebateReg)).
                span("元，持续返佣被推广人理财金额的千分之").spanColor(StringUtils.formatDouble(cpsInfo.rebateInvest))
                .span("；被推广人理财服务费享有").spanColor(StringUtils.formatDouble2(cpsInfo.discountInvest)).span("折优惠。").getText());


    }

    @Override
    public void onClick(View v) {

        // Only the conversion text and the code image register this class as their listener.
        switch (v.getId()) {
            case R.id.c_conversion_tv:
                // Only a positive balance is sent for conversion; zero or below, or no reply yet,
                // shows a toast and makes no request.
                if (cpsInfo != null && cpsInfo.cpsAccount.balance > 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("OPT", "553");
                    map.put("userId", BaseApplication.getInstance().getUserId_2());
                    // Request OPT 553 carries only the user id. On a reply the whole screen
                    // reloads from page 1 and the server's message is shown. There is no error
                    // listener.
                    NetWorkUtil.volleyHttpGet(ac, map,
                            new NetWorkUtil.ResponseCallBack() {
                                @Override
                                public void response(JSONObject obj) {
                                    updateData();
                                    ToastManager.showShort(ac, JsonManager.getMsg(obj));
                                }
                            }, null);
                } else {
                    ToastManager.showShort(ac, "暂无可兑换金额");
                }

                break;

            case R.id.code_img:
                // Taps that isFastClick(1500) reports as too quick are ignored, so repeated taps
                // open one dialog rather than several.
                if (!StringUtils.isFastClick(1500)) {
                    // The catch also covers a tap before the first reply, when cpsInfo is still
                    // null and reading qrCodeUrl throws.
                    try {
                        DialogManager.CpsDownAppDialog(ac, cpsInfo.qrCodeUrl).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }

    }

    /**
     * Adapter for the promoted-user rows. At most one row is expanded at a time, each row's
     * expanded state lives in its entity's isTopExpand flag, and validity is judged against the
     * server time set by setSnowTime.
     */
    class CpsAdapter extends BaseP2pAdapter<CpsInfo> {

        private boolean isInit;
        /**
         * Zero means no server time has been received yet, and while it stays zero every row shows
         * as invalid.
         */
        private long timeDate = 0;
        SparseArray<List<CpsInfo>> sparseArray = new SparseArray<>();

        public CpsAdapter(Context ct, List<CpsInfo> list) {
            super(ct, list);
        }

        /**
         * Receives the server time in milliseconds from updateView, before the new rows are added.
         */
        public void setSnowTime(long time) {
            this.timeDate = time;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views keep the previous row's state, so every child below is set again on
            // each call: text, expanded state, arrow and button.
            if (convertView == null) {
                // 加载布局文件
                convertView = inflater.inflate(R.layout.view_cps_item, null);
            }
            final CpsInfo entity = list.get(position);

            // 找到孩子控件
            RelativeLayout c_top_lin = ViewHolderUtil.get(convertView, R.id.c_top_lin);
            final LinearLayout c_info_lin = ViewHolderUtil.get(convertView, R.id.c_info_lin);
            final ImageView arrowTopImg = ViewHolderUtil.get(convertView, R.id.arrowTopImg);
            TextView c_name_tv = ViewHolderUtil.get(convertView, R.id.c_name_tv);
            TextView c_total_money_tv = ViewHolderUtil.get(convertView, R.id.c_total_money_tv);
            TextView c_can_money_tv = ViewHolderUtil.get(convertView, R.id.c_can_money_tv);
            TextView c_status_tv = ViewHolderUtil.get(convertView, R.id.c_status_tv);
            TextView c_time_tv = ViewHolderUtil.get(convertView, R.id.c_time_tv);
            Button buy_btn = ViewHolderUtil.get(convertView, R.id.buy_btn);


            c_name_tv.setText(entity.getUserName());
            c_total_money_tv.setText("￥" + StringUtils.formatDouble(entity.getTotal_rebate()));
            c_can_money_tv.setText("￥" + StringUtils.formatDouble(entity.getRecivable_rebate()));
            c_time_tv.setText(DateFormatUtils.formatStandardTime(entity.getTime().getTime()));

            System.out.println("timeDate: " + timeDate);

            // A row is valid only while its end time is later than the server time. For example,
            // an end time 1000 ms after the server time shows 有效, and an end time equal to it
            // shows 无效.
            if (timeDate != 0 && entity.getEnd_time().getTime() > timeDate) {

                c_status_tv.setText("有效");
            } else {
                c_status_tv.setText("无效");
            }

            // 刷新时默认第一项展开
            if (isInit && position == 0) {
                entity.isTopExpand = true;
                isInit = false;
            }

            // Collapses every other entry, toggles this one, then redraws all rows from their
            // flags; this is what keeps at most one row open.
            c_top_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (CpsInfo ent : list) {
                        int index = list.indexOf(ent);
                        if (index != position) {
                            ent.isTopExpand = false;
                        }
                    }
                    entity.isTopExpand = !entity.isTopExpand;

                    // Updates this row's views at once; notifyDataSetChanged then redraws the
                    // other rows, which are now collapsed.
                    c_info_lin.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);

                    arrowTopImg
                            .setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up
                                    : R.drawable.arrow_white_down);

                    notifyDataSetChanged();
                }
            });

            // Restores the expanded state from the entity, since a recycled view may still show
            // the state of another row.
            c_info_lin.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
            arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up
                    : R.drawable.arrow_white_down);


            // The claim button works only when the receivable rebate is positive. A disabled
            // button does not dispatch clicks, so a listener left on a recycled view never fires
            // here.
            if (entity.getRecivable_rebate() > 0) {
                buy_btn.setEnabled(true);
                buy_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Map<String, String> map = new HashMap<String, String>();
                        // Request OPT 552 claims this row's rebate using its appSign. The reply
                        // triggers the fragment's updateData, so the balance and the rows reload
                        // from page 1.
                        map.put("OPT", "552");
                        map.put("userId", BaseApplication.getInstance().getUserId_2());
                        map.put("appSign", entity.getAppSign());
                        NetWorkUtil.volleyHttpGet(ct, map,
                                new NetWorkUtil.ResponseCallBack() {
                                    @Override
                                    public void response(JSONObject obj) {
                                        updateData();
                                        ToastManager.showShort(ct, JsonManager.getMsg(obj));
                                    }
                                }, null);

                    }
                });

            } else {
                buy_btn.setEnabled(false);

            }

            return convertView;
        }

        /**
         * Called by updateView for page-1 replies, just before the adapter is cleared.
         */
        public void setInitStatus(boolean isInit) {
            this.isInit = isInit;
        }

    }
}
