/*
 * Shows the user's experience-fund account and a paged list of reward records. initView builds the
 * list with a header, sets pull-down to reload page 1 and pull-up to fetch the next page, and then
 * calls sendRequest. sendRequest fetches one page (OPT 272) and, on page 1 only, the account
 * summary (OPT 271). The summary is stored in actEntity, which setAccountUI renders and which
 * decides what the claim (273), invest and exchange (274) buttons do. The inner adapter keeps each
 * record's expanded flag on the entity, and a tap on a title opens that record and collapses the
 * others.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.RewardEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RewardOfMineActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Latest account summary from OPT 271, 273 or 274; it is null until the first response, and
     * each button in onClick checks it before acting.
     */
    private ExperienceAccountBean actEntity;
    private RewardListAdapter mAdapter;
    /**
     * 1-based page sent as currPage; it is reset to 1 on pull-down and raised by one on pull-up
     * before each request.
     */
    private int mCurrpage = 1;
    /**
     * Rows asked for per page; a response with exactly this many rows is taken to mean more pages
     * may follow.
     */
    public static final int PAGE_SIZE = 18;
    /**
     * Text views that setAccountUI fills with count, amount and balance; they are looked up in
     * initView after the header is added.
     */
    TextView tvCount;
    TextView tvAmount;
    TextView tvProfit;
    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;
    /**
     * Claim-result dialog; it is replaced on each successful claim and dismissed by the 5-second
     * timer or in onDestroy.
     */
    private Dialog mDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reward;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter starts empty; every row arrives through addData in sendRequest's response.
        mAdapter = new RewardListAdapter(this, new ArrayList<RewardEntity>());
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage++;
                sendRequest();
            }
        });
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        pullLv.getRefreshableView().addHeaderView(View.inflate(context, R.layout.ly_experience_top, null));
        pullLv.getRefreshableView().setAdapter(mAdapter);


        tvCount = find(R.id.tvExperienceCount);
        tvAmount = find(R.id.tvAmount);
        tvProfit = find(R.id.tvProfit);
        find(R.id.tvGet).setOnClickListener(this);
        find(R.id.tvInvest).setOnClickListener(this);
        find(R.id.tvExchange).setOnClickListener(this);
        // Loads page 1, and with it the account summary, as soon as the views are ready.
        sendRequest();
    }


    /**
     * mCurrpage is read when the request is built, so callers set it first. Only page 1 also
     * refreshes the account summary, so a pull-up never refetches it.
     */
    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "272");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", "" + PAGE_SIZE);
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped before parsing, so it ends even when
                // investRecord is missing.
                pullLv.onRefreshComplete();
                List<RewardEntity> _list = JSON.parseArray(obj.optString("investRecord"), RewardEntity.class);
                // A null parse leaves both the rows and the pull mode as they were.
                if (_list != null) {
                    // Page 1 replaces the rows and turns auto-expansion of the first row back on;
                    // later pages append.
                    if (mCurrpage == 1) {
                        mAdapter.setInitStatus(true);
                        mAdapter.clearAdapter();

                    }
                    mAdapter.addData(_list);
                    // Example: 18 rows gives BOTH, so pull-up can fetch the next page; 7 rows
                    // gives PULL_FROM_START, which stops paging until the next pull-down.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
        if (mCurrpage == 1) {
            Map<String, String> accountMap = new HashMap<String, String>();
            accountMap.put("OPT", "271");
            accountMap.put("userId", BaseApplication.getInstance().getUserId_2());
            NetWorkUtil.volleyHttpGet(this, accountMap, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole response body is mapped onto the bean, so its amount, balance and
                    // count keys feed setAccountUI.
                    actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                    setAccountUI();

                }
            }, null);
        }
    }

    /**
     * Does nothing while actEntity is null; otherwise it shows count followed by 次, and amount and
     * balance formatted and followed by 元.
     */
    void setAccountUI() {
        if (actEntity != null) {
            tvCount.setText(actEntity.count + "次");
            tvAmount.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.amount)) + "元");
            tvProfit.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.balance)) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        // One map is built per click; only the claim and exchange branches fill and send it.
        Map<String, String> _map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.tvGet:
                // Claiming needs a count above zero; otherwise a toast is shown and nothing is
                // requested.
                if (actEntity != null && actEntity.count > 0) {
                    _map.put("OPT", "273");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            // The claim response also serves as the new account summary, so the
                            // header is updated before the dialog opens.
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            setAccountUI();
                            mDialog = new Dialog(context, R.style.float_base);
                            mDialog.setContentView(R.layout.ly_exchange_dialog);
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);
                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // Dialog width is the screen width minus 100 dp; for example, if 100
                            // dp is 300 px on a 1080 px screen, the dialog is 780 px wide.
                            lp.width = ScreenUtil.getScreenWidth(context)- ScreenUtil.dpToPx(context, 100);
                            window.setGravity(Gravity.CENTER_VERTICAL);
                            mDialog.show();
                            TextView tvDetails = (TextView) mDialog.findViewById(R.id.tvDetails);
                            // every_grant from the claim response is shown as the amount in the
                            // message, coloured through the HTML font tag.
                            tvDetails.setText(Html.fromHtml("恭喜您！获取 <font color=#FC5D0B>" + obj.optString("every_grant") + " 元</font>理财体验金"));

                            //5秒后消失
                            tvCount.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // By the time this runs, mDialog may already be dismissed or
                                    // replaced by a later claim; dismiss is called on whatever it
                                    // holds then.
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }, 5000);

                        }
                    }, null);
                } else {
                    T.showLong(context, R.string.exp_no_get);
                }
                break;
            case R.id.tvInvest:
                // A missing or non-numeric amount counts as 0, as it does for display.
                if (actEntity != null && StringUtils.parseDouble(actEntity.amount) > 0) {
                    // Opens the main screen on tab 0.
                    MainActivity.startMainWithTab(context, 0, false);
                } else {
                    T.showLong(context, R.string.exp_no_invest);
                }
                break;
            case R.id.tvExchange:
                // Exchange is only requested when the balance is positive; a missing or non-numeric
                // balance counts as 0, as for amount.
                if (actEntity != null && StringUtils.parseDouble(actEntity.balance) > 0) {
                    _map.put("OPT", "274");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            // Posts a BusUser event on the default EventBus, so subscribers to
                            // BusUser learn that an exchange took place.
                            EventBus.getDefault().post(new BusUser());
                            setAccountUI();
                            // The result screen opens only once a response arrives, after the
                            // header has been updated.
                            UiManager.switcher(context, ExchangeResultActivity.class);

                        }
                    }, null);
                } else {
                    T.showLong(context, R.string.exp_no_exchange);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // A claim dialog still shown goes with the screen, so its window does not leak.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds one RewardEntity per row and toggles its detail section; isInit makes row 0 start
     * expanded after each page-1 load.
     */
    class RewardListAdapter extends BaseP2pAdapter<RewardEntity> {

        /**
         * Set by setInitStatus(true) on page-1 loads and cleared once row 0 has been expanded, so
         * auto-expansion happens once per reload.
         */
        private boolean isInit;

        public RewardListAdapter(Context ct, List<RewardEntity> list) {
            super(ct, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_reward, parent, false);
            }
            // Every row's views are fetched and rebound on each call, because convertView may
            // still show another record.
            final RewardEntity entity = list.get(position);
            final ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
            final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvInvestAmt = ViewHolderUtil.get(convertView, R.id.tvInvestAmt);
            TextView tvProfit = ViewHolderUtil.get(convertView, R.id.tvProfit);
            TextView tvInvestTime = ViewHolderUtil.get(convertView, R.id.tvInvestTime);
            TextView tvEndTime = ViewHolderUtil.get(convertView, R.id.tvEndTime);
            TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);


            tvTitle.setText(entity.title);
            tvInvestAmt.setText(entity.invest_amount + "元");
            tvProfit.setText(entity.income + "元");
            tvInvestTime.setText(TimeUtils.getTime(entity.invest_time));
            tvEndTime.setText(TimeUtils.getTime(entity.repayment_time));
            tvStatus.setText(entity.status);

            if (isInit && position == 0) {
                entity.isExpand = true;
                isInit = false;
            }
            // A new listener is set on each bind, so it captures this position's entity and views.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every other expanded record is collapsed first, so after the tap either only
                    // this record is open or none is.
                    for (RewardEntity ent : list) {
                        if (ent.isExpand && list.indexOf(ent) != position) {
                            ent.isExpand = false;
                        }
                    }
                    entity.isExpand = !entity.isExpand;
                    lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
                    arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                    // notifyDataSetChanged rebinds the visible rows so the records collapsed above
                    // also hide their details.
                    notifyDataSetChanged();
                }
            });
            // The expanded state is applied again from the entity on each bind, so a recycled view
            // shows the correct state.
            lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
            arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
            return convertView;
        }

        public void setInitStatus(boolean b) {
            isInit = b;
        }
    }


    /**
     * Account summary mapped from JSON by fastjson; amount and balance arrive as strings and are
     * parsed with StringUtils.parseDouble wherever they are shown or checked.
     */
    static class ExperienceAccountBean {

        public String amount;
        public String balance;
        public int count;

    }
}
