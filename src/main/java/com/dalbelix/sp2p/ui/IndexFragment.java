/*
 * Builds the home screen: a looping banner pager, an optional experience bid card and two short
 * lists of bids and transfers, all filled from one OPT 511 response. sendRequest runs when the
 * view is created, on pull-down, and whenever a BusBid or BusTransfer event arrives. Its callback
 * parses the JSON into entity and rebuilds every adapter from it, so each reload replaces what is
 * shown rather than merging with it. The click handlers then read entity to find which bid,
 * transfer or experience bid to open, so they depend on a response having arrived.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.HomeBaseEntity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.entites.NewsAds;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.ui.financial.ExperienceDetailActivity;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;
import com.dalbelix.sp2p.widget.loopindicator.AutoLoopViewPager;
import com.dalbelix.sp2p.widget.loopindicator.CirclePageIndicator;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class IndexFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * 系统热门公告，轮滚指示器
     */
    private AutoLoopViewPager autoLoop;
    private CirclePageIndicator indy;
    private PullToRefreshScrollView pullSv;
    private View layout;
    /**
     * Set only in the response callback; onItemClick and onClick read invests, debts and expBid
     * from it.
     */
    HomeBaseEntity entity;//全部数据实体
    private View lyExperience;//体验标的,展示在最外层
    private ListViewForScrollView bidLv;//投资列表
    private ListViewForScrollView transferLv;//转让列表
    private ImageAdapter imageAdapter;

    /**
     * 初始化界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        layout = inflater.inflate(R.layout.ly_home, container, false);
        initView();
        return layout;
    }

    public void initView() {
        new TitleManager(layout).setTitleTxt(R.string.main_tab_home);
        pullSv = find(R.id.pullSv, layout);
        pullSv.setOnRefreshListener(this);
        pullSv.isVisibilityScrollBar = false;
        // The home content is inflated into the scroll view's inner view, so the finds that follow
        // search the whole layout, content included.
        View.inflate(ac, R.layout.ly_home_content, pullSv.getRefreshableView());
        autoLoop = find(R.id.autoLoop, layout);
        indy = find(R.id.indy, layout);
        bidLv = find(R.id.bidLv, layout);
        transferLv = find(R.id.transferLv, layout);
        bidLv.setOnItemClickListener(this);
        transferLv.setOnItemClickListener(this);
        // A ColorDrawable made without a color is transparent, so rows are separated by an empty
        // gap of dp_10 rather than a drawn line.
        bidLv.setDivider(new ColorDrawable());
        bidLv.setDividerHeight(this.getResources().getDimensionPixelOffset(R.dimen.dp_10));//设置分割线距离
        transferLv.setDivider(new ColorDrawable());
        transferLv.setDividerHeight(this.getResources().getDimensionPixelOffset(R.dimen.dp_10));
        lyExperience = find(R.id.lyExperience, layout);
        lyExperience.setOnClickListener(this);
        // The button found here is the first view with id btnBuy in the whole layout; its clicks
        // and the card's clicks both go to onClick.
        find(R.id.btnBuy, layout).setOnClickListener(this);
        bidLv.setFocusable(false);
        transferLv.setFocusable(false);
        // The first request is sent only after every view field above is set, because the response
        // callback uses all of them.
        sendRequest();
    }

    /**
     * 发送请求
     */
    void sendRequest() {
        Map<String, String> map = new HashMap<String, String>();
        // Only OPT 511 is sent; the one response carries the banners, the experience bid, the
        // invests and the debts.
        map.put("OPT", "511");
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Ends the indicator for any caller, including requests not started by a pull.
                if (pullSv != null) {
                    pullSv.onRefreshComplete();//结束刷新
                }
                // fastjson maps the whole response onto HomeBaseEntity, and every widget below is
                // then bound from that one object.
                entity = JSON.parseObject(obj.toString(), HomeBaseEntity.class);
                // A new ImageAdapter is set on each response, so the pager follows the latest
                // banner list and starts with an empty recycling queue.
                imageAdapter = new ImageAdapter(entity.banners);
                autoLoop.setAdapter(imageAdapter);
                autoLoop.setBoundaryCaching(true);
                autoLoop.setAutoScrollDurationFactor(10d);//设置转轮图片滚动动画的时长倍数
                autoLoop.setInterval(5000);//设置转轮图片切换的时间
                autoLoop.startAutoScroll();//设置自动转轮
                indy.setViewPager(autoLoop);
                find(R.id.slideLy, layout).requestFocus();
                // The card shows only when the response carries an expBid; otherwise it is hidden
                // and its text fields are left as they were.
                boolean withExp = entity.expBid != null;
                lyExperience.setVisibility(withExp ? View.VISIBLE : View.GONE);
                if (withExp) {
                    TextView tvTitle = find(R.id.tvTitle, lyExperience);
                    TextView tvApr = find(R.id.tvApr, lyExperience);
                    TextView tvPeriod = find(R.id.tvPeriod, lyExperience);
                    TextView tvMinInvest = find(R.id.tvMinInvest, lyExperience);
                    Button btnInvest = find(R.id.btnBuy, lyExperience);
                    tvTitle.setText(entity.expBid.title);
                    tvApr.setText(StringUtils.formatDouble2(entity.expBid.apr));
                    tvPeriod.setText(getString(R.string.project_period) + " " + entity.expBid.period + getString(R.string.exp_day));
                    tvMinInvest.setText(getString(R.string.min_invest) + " " + entity.expBid.min_invest_amount + getString(R.string.yuan_unit));
                    // An overdue experience bid keeps the button visible but disabled, and
                    // relabels it with exp_overdue.
                    btnInvest.setEnabled(!entity.expBid.is_overdue);
                    btnInvest.setText(getString(entity.expBid.is_overdue ? R.string.exp_overdue : R.string.buy));
                }
                // Both lists get new adapters over the fresh invests and debts lists, so row
                // positions match entity when onItemClick reads them.
                bidLv.setAdapter(new HomeBidAdapter(ac, entity.invests));//设置主页中珍稀投资
                transferLv.setAdapter(new HomeTransferAdapter(ac, entity.debts));//设置主页中允许转让
            }
        }, null);
    }

    /**
     * 首页轮滚图片适配器
     */
    class ImageAdapter extends PagerAdapter {
        /**
         * Next id given to a newly built ImageView. It starts at 100 and rises by one for each
         * view built, so the first three get 100, 101 and 102.
         */
        private int count = 100;
        /**
         * Pages removed by destroyItem wait here and are reused by instantiateItem before any new
         * ImageView is made.
         */
        private Queue<View> views = new LinkedList<View>();

        /**
         * A private copy of the banners, so a null list gives an empty pager and later changes to
         * the caller's list are not seen.
         */
        private final List<NewsAds> data = new ArrayList<NewsAds>();

        public ImageAdapter(List<NewsAds> listNews) {
            if (listNews != null) {
                data.addAll(listNews);
            }
        }

        @Override
        public int getCount() {
            // One page per banner; an empty list gives no pages.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page object is the ImageView itself, so an identity comparison is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Takes a recycled view when one is queued. Its scale type, image and click listener
            // are set again below, so nothing from its last banner carries over except its id.
            ImageView image = (ImageView) views.poll();
            if (image == null) {
                image = new ImageView(ac);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                image.setLayoutParams(layoutParams);
                image.setId(count++);
            }
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The banner's image path is appended to the root URL from ServiceConfig.
            String imgUrl = ServiceConfig.getRootUrl() + data.get(position).image_url;
            LogoManager.setImageViewBitmap(getActivity(), imgUrl, image);
            container.addView(image);
            // The listener captures this position and replaces any listener left from the view's
            // earlier use.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only banners with a non-empty url open a web page. The title is passed as
                    // the details string resource id and the url under html.
                    if (!StringUtils.isEmpty(data.get(position).url)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("title", R.string.details);
                        map.put("html", data.get(position).url);
                        UiManager.switcher(ac, map, IndexWebViewActivity.class);
                    }
                }
            });
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view is queued before it leaves the container, ready for the next
            // instantiateItem.
            ImageView image = (ImageView) object;
            views.add(image);
            container.removeView(image);
        }

    }

    /**
     * 转让适配器
     */
    class HomeTransferAdapter extends BaseP2pAdapter<HomeBidTransferEntity> {

        public HomeTransferAdapter(Context ct, List<HomeBidTransferEntity> list) {
            super(ct, list);
        }

        public View getView(int position, View view, ViewGroup parent) {
            // A row is inflated only when no view is offered for reuse; ViewHolderUtil then
            // fetches its child views.
            if (view == null) {
                view = inflater.inflate(R.layout.item_home_transfer, parent, false);
            }
            // This local entity shadows the fragment's field of the same name; it is final so the
            // click listener below can read it.
            final HomeBidTransferEntity entity = list.get(position);
            TextView tvTitle = ViewHolderUtil.get(view, R.id.tvTitle);
            TextView tvTransferSum = ViewHolderUtil.get(view, R.id.tvTransferSum);
            TextView tvPrice = ViewHolderUtil.get(view, R.id.tvPrice);
            Button btnBuy = ViewHolderUtil.get(view, R.id.btnBuy);
            tvTitle.setText(entity.title);
            tvTransferSum.setText(StringUtils.formatDouble(entity.debt_amount));
            tvPrice.setText(entity.transfer_price);
            // A transfer can be bought only while the clock, in epoch milliseconds, is before
            // end_time and its status is 1. With end_time an hour ahead and status 1 the button
            // reads buy; a passed end_time or any other status disables it and shows end.
            boolean canInvest = System.currentTimeMillis() < entity.end_time && entity.status == 1;//投资流程的启用或不可用，按钮的设置
            btnBuy.setEnabled(canInvest);
            btnBuy.setText(canInvest ? R.string.buy : R.string.end);
            // The listener is set on every bind, so a reused row opens the debt it now shows.
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> _map = new HashMap<String, Object>();
                    _map.put("debtId", entity.getDebtId());
                    UiManager.switcher(ac, _map, TransferInfoActivity.class);
                }
            });
            return view;
        }
    }

    /**
     * 投资信息适配器
     */
    class HomeBidAdapter extends BaseP2pAdapter<HomeBidTransferEntity> {

        public HomeBidAdapter(Context ct, List<HomeBidTransferEntity> list) {
            super(ct, list);
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_home_bid, parent, false);
            }
            // As in the transfer adapter, this final local shadows the fragment's entity so the
            // listener captures the row's own bid.
            final HomeBidTransferEntity entity = list
                    .get(position);
            TextView tvTitle = ViewHolderUtil.get(view, R.id.tvTitle);
            TextView tvApr = ViewHolderUtil.get(view, R.id.tvApr);
            TextView tvPeriod = ViewHolderUtil.get(view, R.id.tvPeriod);
            Button btnBuy = ViewHolderUtil.get(view, R.id.btnBuy);
            tvTitle.setText(entity.title);
            tvApr.setText(StringUtils.getSpecificFormat("#0.0",entity.apr) + getString(R.string.percent));//年利率
            tvPeriod.setText(entity.period + entity.periodUnit);//期限
            // Pre-release bids and any status other than 1 disable the button. The label shows
            // which case applies: pre_sale comes first, then buy for status 1, and has_end
            // otherwise.
            btnBuy.setEnabled(!entity.preRelease && entity.status == 1);//设置投资按钮（是否可用）
            if (entity.preRelease) {
                btnBuy.setText(R.string.pre_sale);//设置预售
            } else {
                if (entity.status == 1) {
                    btnBuy.setText(R.string.buy);//投资
                } else {
                    btnBuy.setText(R.string.has_end);//已完成
                }
            }
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The bid's bidIdSign is passed under the key bidId, the same as in
                    // onItemClick for this list.
                    map.put("bidId", entity.getBidIdSign());
                    UiManager.switcher(ac, map, BidInfoActivity.class);
                }
            });
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped list is told apart by its id, and any list other than bidLv is treated as the
        // transfer list. Positions index entity's lists directly with no offset, because these
        // lists are bound to invests and debts as given.
        if (parent.getId() == R.id.bidLv) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bidId", entity.invests.get(position).getBidIdSign());
            UiManager.switcher(ac, map, BidInfoActivity.class);
        } else {
            Map<String, Object> _map = new HashMap<String, Object>();
            _map.put("debtId", entity.debts.get(position).getDebtId());
            UiManager.switcher(ac, _map, TransferInfoActivity.class);
        }
    }

    @Override
    protected boolean enableEventBus() {
        // Returns true to turn on BaseFragment's event bus option for this screen; the handlers
        // below react to bid and transfer events.
        return true;
    }

    /**
     * 是否购买了投标，全部重新加载
     */
    public void onEventMainThread(BusBid busBid) {
        // A bid event reloads the whole home screen with a fresh request.
        sendRequest();
    }
    public void onEventMainThread(BusTransfer busTransfer) {
        // A transfer event does the same full reload.
        sendRequest();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        sendRequest();
    }

    /**
     * Pulling up loads nothing, because the home screen has no further pages.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the buy button and the card itself open the experience bid's detail screen,
            // keyed by expBidId.
            case R.id.btnBuy:
            case R.id.lyExperience:
                Map<String, Object> _map = new HashMap<String, Object>();
                _map.put("expBidId", entity.expBid.expBidId);
                UiManager.switcher(ac, _map, ExperienceDetailActivity.class);
                break;
            default:
                break;
        }
    }
}
