/*
 * Shows the user's referral rebate account: a header with balance, mobile number, QR image and
 * rebate terms, above a paged list of rebate records. Every load goes through loadingData, whose
 * response both refreshes the header and adds list rows, and page 1 clears the adapter first.
 * Pull-down resets to page 1, and pull-up asks for the next page. Tapping the conversion text asks
 * the server to convert the balance and then reloads from page 1. Tapping the QR image opens a
 * dialog for the QR address from the last response.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.CpsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.CpsInfo;
import com.dalbelix.sp2p.entites.CpsManagerInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.JsonManager;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyleUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名称：cps
 * 推广返佣页面
 */
public class CpsActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullLv;
    private ImageView code_img;
    private TextView c_money_tv, c_conversion_tv, c_code_tv, c_info_tv;

    /**
     * This is the number of records asked for per page, and also the threshold that decides
     * whether pull-up stays enabled.
     */
    private int pageSize = 5;
    private int currPage = 1;


    private List<CpsInfo> list;
    private CpsAdapter adapter;
    /**
     * Holds the last parsed response and stays null until the first load returns; onClick checks
     * it before use.
     */
    private CpsManagerInfo cpsInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_cps;
    }

    @Override
    protected void initView() {
        super.initView();
        pullLv = find(R.id.pull_lv);

        View view = LayoutInflater.from(context).inflate(R.layout.view_cps_top, null, false);

        c_money_tv = (TextView) view.findViewById(R.id.c_money_tv);
        c_conversion_tv = (TextView) view.findViewById(R.id.c_conversion_tv);
        c_code_tv = (TextView) view.findViewById(R.id.c_code_tv);
        c_info_tv = (TextView) view.findViewById(R.id.c_info_tv);
        code_img = (ImageView) view.findViewById(R.id.code_img);
        // The header is added before the adapter is set, which older Android ListView versions
        // require.
        pullLv.getRefreshableView().addHeaderView(view, "", true);


        pullLv.getRefreshableView().setSelector(R.drawable.selector_lv_item);
        adapter = new CpsAdapter(context, new ArrayList<CpsInfo>());
        pullLv.setAdapter(adapter);

        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request, so updateView sees a page above
                // 1 and appends.
                currPage++;
                loadingData(currPage);
            }
        });

        initData();


        code_img.setOnClickListener(this);
        c_conversion_tv.setOnClickListener(this);

    }


    private void initData() {
        if (list == null)
            loadingData(1);
    }

    public void updateData() {
        if (list != null)
            list.clear();
        // Resetting to page 1 makes updateView clear the adapter before adding the new rows.
        currPage = 1;
        loadingData(currPage);
    }

    public void loadingData(int currentPage) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "551");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");

        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped before the response is parsed.
                pullLv.onRefreshComplete();
                updateView(obj);
            }
        }, null);
    }


    // 更新UI
    private void updateView(JSONObject obj) {
        // The whole response is parsed into CpsManagerInfo for the header fields, and the record
        // page is read separately below.
        cpsInfo = JSON.parseObject(obj.toString(), CpsManagerInfo.class);

        // The server's current time, taken from the Date in milliseconds, is passed to the
        // adapter.
        adapter.setSnowTime(cpsInfo.sysNowTime.getTime());
        // The records come from the page field inside the list object of the response.
        List<CpsInfo> _list = JSON.parseArray(obj.optJSONObject("list").optString("page"), CpsInfo.class);
        if (_list != null) {
            if (currPage == 1) {
                adapter.setInitStatus(true);
                adapter.clearAdapter();
            }

            adapter.addData(_list);

            // Pull-up is enabled when at least pageSize rows arrive: 5 rows give BOTH, while 3
            // rows leave only pull-down.
            pullLv.setMode(_list != null && _list.size() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        }

        c_money_tv.setText(StringUtils.formatDouble(cpsInfo.cpsAccount.balance) + "元");
        c_code_tv.setText(cpsInfo.mobile);

        TextStyleUtils.TextStyle ts = new TextStyleUtils.TextStyle(context.getResources().getColor(R.color.orange));
        // One styled text is built that alternates plain spans with orange spans for rebateReg,
        // rebateInvest and discountInvest; the last of these is formatted with formatDouble2.
        c_info_tv.setText(ts.span("建立一个推广关系，一次性返佣").spanColor(StringUtils.formatDouble(cpsInfo.rebateReg)).span("元，持续返佣被推广人理财金额的千分之").spanColor(StringUtils.formatDouble(cpsInfo.rebateInvest)).span("；被推广人理财服务费享有").spanColor(StringUtils.formatDouble2(cpsInfo.discountInvest)).span("折优惠。").getText());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.c_conversion_tv:
                // Conversion is requested only when the balance is positive, using the values from
                // the last load; before any load there is no balance to convert.
                if (cpsInfo != null && cpsInfo.cpsAccount.balance > 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("OPT", "553");
                    map.put("userId", BaseApplication.getInstance().getUserId_2());

                    NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {

                        @Override
                        public void response(JSONObject obj) {
                            // After conversion, the data is reloaded from page 1 so the header
                            // shows the new balance, and then the server's message is shown.
                            updateData();
                            ToastManager.showShort(context, JsonManager.getMsg(obj));
                        }
                    }, null);
                } else {
                    // Shown when nothing has loaded yet or the balance is zero or less.
                    ToastManager.showShort(context, "暂无可兑换金额");
                }

                break;


            case R.id.code_img:
                // Taps within 1000 ms of the previous one are ignored, so repeated taps do not
                // open several QR dialogs; before any load there is no QR address to show.
                if (cpsInfo != null && !StringUtils.isFastClick(1000))
                    DialogManager.CpsDownAppDialog(context, cpsInfo.qrCodeUrl).show();
                break;
        }

    }
}
