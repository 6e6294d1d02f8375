/*
 * Shows the user's reward records in a paged pull-to-refresh list, under a header that sums up an
 * experience-fund account and offers claim, invest and exchange buttons. sendRequest fetches one
 * page of records using mCurrpage and PAGE_SIZE. On page 1 it also fetches the account into
 * actEntity, which setAccountUI renders and onClick checks before every action. Pulling down
 * resets to page 1 and replaces the rows, while pulling up appends the next page. The response
 * handler turns off pull-up once a page comes back short. The adapter expands the first row after
 * each reset, and tapping a title collapses every other expanded row.
 */
package com.dalbelix.sp2p.ui.myreward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.RewardEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.mywealth.ExchangeResultActivity;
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

/**
 * 我的奖励界面
 */
public class RewardOfMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Records requested per page. A response with exactly this many rows is taken to mean more may
     * follow, so pull-up stays enabled.
     */
    public static final int PAGE_SIZE = 5;
    /**
     * One-based page number sent as currPage. Page 1 also makes the response handler clear old
     * rows and makes sendRequest reload the account header.
     */
    private int mCurrpage = 1;
    private RewardListAdapter mAdapter;
    private PullToRefreshListView pullLv;
    View layout;
    TextView tvCount, tvAmount, tvProfit;
    private Dialog mDialog;
    /**
     * Latest account state, replaced by the account, claim and exchange responses. It is null
     * until the first of them arrives, and each onClick branch that acts checks it first.
     */
    private ExperienceAccountBean actEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.activity_reward, container, false);
        initViews();
        return layout;
    }

    private void initViews() {
        pullLv = find(R.id.pullLv, layout);
        // Starts empty and is filled only by the list response in sendRequest.
        mAdapter = new RewardListAdapter(ac, new ArrayList<RewardEntity>());
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 means the next response clears existing rows instead of
                // appending, and the account summary is fetched again.
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request; a failed request lowers it again.
                mCurrpage++;
                sendRequest();
            }
        });

        // 添加头
        View topView = View.inflate(ac, R.layout.ly_experience_top, null);
        // The header is a ListView header row, so the ListView's own positions are offset by one,
        // while the positions passed to the adapter's getView are not.
        pullLv.getRefreshableView().addHeaderView(topView);
        pullLv.getRefreshableView().setAdapter(mAdapter);

        tvCount = find(R.id.tvExperienceCount, topView);
        tvAmount = find(R.id.tvAmount, topView);
        tvProfit = find(R.id.tvProfit, topView);

        find(R.id.tvGet, topView).setOnClickListener(this);
        find(R.id.tvInvest, topView).setOnClickListener(this);
        find(R.id.tvExchange, topView).setOnClickListener(this);

        // The first load runs with mCurrpage at 1, so it fetches both the record list and the
        // account summary.
        sendRequest();
    }

    // 和服务器交互
    void sendRequest() {
        // Everything the request sends goes in this map: OPT selects the operation, and currPage
        // and pageSize select the slice of records.
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "272");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", "" + PAGE_SIZE);
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // Ends the refresh animation before parsing, so it stops even when the body holds
                // no record list.
                pullLv.onRefreshComplete();
                final List<RewardEntity> _list = JSON.parseArray(obj.optString("investRecord"), RewardEntity.class);
                // When parsing yields no list, the rows and the pull mode are left as they were.
                if (_list != null) {
                    // Page 1 replaces the list: it re-arms first-row expansion, then clears the
                    // rows before adding the new ones.
                    if (mCurrpage == 1) {
                        mAdapter.setInitStatus(true);
                        mAdapter.clearAdapter();
                    }
                    mAdapter.addData(_list);

                    // With PAGE_SIZE 5, a page of 5 rows keeps mode BOTH so pull-up can request
                    // page n+1. A page of 3 switches to PULL_FROM_START, leaving only pull-down
                    // refresh.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH
                            : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pullLv.onRefreshComplete();
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // Page 1 is never lowered.
                if (mCurrpage > 1) {
                    mCurrpage--;
                }
            }
        });

        // The account summary is reloaded only with page 1, that is on first load and pull-down,
        // not when appending pages.
        if (mCurrpage == 1) {
            Map<String, String> accountMap = new HashMap<String, String>();
            accountMap.put("OPT", "271");
            accountMap.put("userId", BaseApplication.getInstance().getUserId_2());
            NetWorkUtil.volleyHttpGet(ac, accountMap, new NetWorkUtil.ResponseCallBack() {

                @Override
                public void response(JSONObject obj) {
                    // Maps the whole response body onto the bean by the field names amount, count
                    // and balance.
                    actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                    setAccountUI();
                }
            }, null);
        }
    }

    /**
     * Does nothing until an account has been parsed. Amount and balance pass through parseDouble
     * and then formatDouble before the 元 suffix is added.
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
        // Shared by the two branches that send a request; the invest branch leaves it unused.
        Map<String, String> _map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.tvGet:// 获取体验金
                // A claim is sent only while the remaining count is positive. A count of 0, or no
                // account loaded yet, shows the exp_no_get message instead.
                if (actEntity != null && actEntity.count > 0) {
                    _map.put("OPT", "273");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(ac, _map, new NetWorkUtil.ResponseCallBack() {

                        @Override
                        public void response(JSONObject obj) {
                            // The claim response becomes the new account state, so the header
                            // updates without a separate account request.
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            setAccountUI();

                            mDialog = new Dialog(ac, R.style.float_base);
                            mDialog.setContentView(R.layout.ly_exchange_dialog);
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);

                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // The width is the screen width less 100dp. For example, a 1080px
                            // screen at density 3 gives 1080 − 300 = 780px.
                            lp.width = ScreenUtil.getScreenWidth(ac) - ScreenUtil.dpToPx(ac, 100);
                            window.setGravity(Gravity.CENTER_VERTICAL);
                            mDialog.show();

                            TextView tvDetails = (TextView) mDialog.findViewById(R.id.tvDetails);
                            // The every_grant value from the claim response is placed inside the
                            // coloured font tag of the HTML message.
                            tvDetails.setText(Html.fromHtml("恭喜您！获取 <font color=#FC5D0B>" + obj.optString("every_grant") + " 元</font>理财体验金"));

                            // Posted on a header view to run after 5000 ms. It checks mDialog
                            // first, and the dialog may already be gone through back or an outside
                            // touch.
                            tvCount.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }, 5 * 1000);
                        }
                    }, null);
                } else {
                    T.showLong(ac, R.string.exp_no_get);
                }
                break;
            case R.id.tvInvest:// 立即投资
                // Parsed as for display, so a null or non-numeric amount counts as 0.
                if (actEntity != null && StringUtils.parseDouble(actEntity.amount) > 0) {
                    MainActivity.startMainWithTab(ac, 0, false);
                } else {
                    T.showLong(ac, R.string.exp_no_invest);
                }
                break;
            case R.id.tvExchange:// 立即兑换
                // An exchange is requested only when the balance parses to more than 0.
                if (actEntity != null && StringUtils.parseDouble(actEntity.balance) > 0) {
                    _map.put("OPT", "274");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(ac, _map, new NetWorkUtil.ResponseCallBack() {

                        @Override
                        public void response(JSONObject obj) {
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            // Posts a BusUser event on the default EventBus so subscribers
                            // elsewhere can react to the exchange. It then redraws the header and
                            // opens the result screen.
                            EventBus.getDefault().post(new BusUser());
                            setAccountUI();
                            UiManager.switcher(ac, ExchangeResultActivity.class);
                        }
                    }, null);
                } else {
                    T.showLong(ac, R.string.exp_no_exchange);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Expansion state lives in each RewardEntity's isExpand flag rather than in the row view, so
     * it survives view recycling and scrolling.
     */
    class RewardListAdapter extends BaseP2pAdapter<RewardEntity> {
        public RewardListAdapter(Context ct, List<RewardEntity> list) {
            super(ct, list);
        }

        /**
         * Set true before each page-1 load is added. The first getView call for position 0
         * consumes it.
         */
        private boolean isInit;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_reward, parent, false);
            }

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

            // 默认展开第一条
            if (isInit && position == 0) {
                entity.isExpand = true;
                isInit = false;
            }

            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // After this loop every entity other than the tapped one is collapsed, so at
                    // most one row is expanded once the toggle below runs.
                    for (RewardEntity ent : list) {// 点击上面的列表，先把之前的隐藏
                        if (ent.isExpand && list.indexOf(ent) != position) {
                            ent.isExpand = false;
                        }
                    }

                    // Tapping the row that is already open closes it and leaves no row expanded.
                    entity.isExpand = !entity.isExpand;

                    lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
                    arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

                    // Redraws all visible rows so that any row collapsed by the loop above updates
                    // its view too.
                    notifyDataSetChanged();
                }
            });
            // 按展开状态显示详情
            lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
            arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

            return convertView;
        }

        public void setInitStatus(boolean isInit) {
            this.isInit = isInit;
        }
    }

    static class ExperienceAccountBean {
        public String amount;
        public int count;
        public String balance;// 可兑换的收益
    }
}
