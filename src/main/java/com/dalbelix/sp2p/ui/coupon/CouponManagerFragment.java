/*
 * Shows one category of interest-rate coupons as a paged pull-to-refresh list, with the category
 * number taken from the fragment arguments. getInstance stores the number under "type",
 * onCreateView reads it back, and loadingData sends it to the server with the user id and paging
 * values. Each response goes through updateView. On the first non-empty page it builds the list
 * and adapter; later pages are appended through the adapter. Pull-down resets to page 1 and
 * pull-up asks for the next page, and currPage and list are shared between these handlers and the
 * response callback.
 */
package com.dalbelix.sp2p.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.CouponManagerAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.CouponInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加息卷管理
 */
public class CouponManagerFragment extends BaseFragment {

    private PullToRefreshListView pullLv; //管理加息券listview
    /**
     * Category number read from the arguments in onCreateView; it is sent as the request's type
     * field and handed to the adapter.
     */
    private int type;
    private List<CouponInfo> list; //数据
    private CouponManagerAdapter adapter; //适配器

    private int pageSize = 5; //每页展示的条目
    private int currPage = 1; //当前页码
    private View rootView;



    /**
     * 获取实例
     */
    public static CouponManagerFragment getInstance(int flag) {
        CouponManagerFragment fragment = new CouponManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",flag); //将类型传递
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_coupon_manage_lv,container,false);//加载加息券管理页
        // Requires creation through getInstance, which is where the arguments bundle holding
        // "type" is set.
        type = getArguments().getInt("type"); //获取flag
        return  rootView;
    }

    @Override
    protected void findViews() {
        super.findViews();
        pullLv = find(R.id.pull_lv,rootView); //加载listview
        pullLv.setAdapter(new CouponManagerAdapter(ac,list,type));
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (list != null) {
                    list.clear();
                }
                // Page numbering starts at 1, matching the first load in initDatas.
                currPage = 1;
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request, so the first pull-up after the
                // initial load asks for page 2.
                currPage++;
                loadingData(currPage);
            }
        });
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // A null list means no page has arrived yet, so a fragment whose data is already loaded
        // does not request again.
        if (list == null) {
            loadingData(1);
        }
    }

    /**
     * 获取网络数据
     * @param currentPage 当前  页面
     */
    public void loadingData(int currentPage) {
        Map<String,String> map = new HashMap<String, String>();
        map.put("OPT","522");
        map.put("type",type + "");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage",currentPage + "");
        map.put("pageSize",pageSize + "");

        NetWorkUtil.volleyHttpGet(getActivity(),map,new NetWorkUtil.ResponseCallBack(){

            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped on every response, before the views change.
                pullLv.onRefreshComplete();
                updateView(obj);
            }
        },null);
    }

    /**
     * 根据response更新视图
     */
    private void updateView(JSONObject obj){
        JSONArray array = obj.optJSONArray("list");   //服务器返回的

        // With pageSize 5, a page of 5 or more items enables pull-up for the next page, while a
        // page of 3 leaves only pull-down, marking the end of the data.
        pullLv.setMode((array != null && array.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        //暂无加息券的空白页
        RelativeLayout blankLayout = find(R.id.blank_layout,rootView);

        // A missing list field shows the blank page on any page, while an empty array does so only
        // on page 1.
        if (array == null || (array.length() == 0 && currPage == 1)) {
            blankLayout.setVisibility(View.VISIBLE);
            pullLv.setVisibility(View.GONE);
        } else {
            blankLayout.setVisibility(View.GONE);
            pullLv.setVisibility(View.VISIBLE);
            // The first non-empty response creates the list and a new adapter for it; after that,
            // each parsed page is passed to adapter.addData.
            if (list == null) {
                list = FastJsonUtils.getBeans(array.toString(), CouponInfo.class);
                if (list != null) {
                    adapter = new CouponManagerAdapter(getActivity(),list,type);
                    pullLv.setAdapter(adapter);
                }
            } else {
                List<CouponInfo> moreData = FastJsonUtils.getBeans(array.toString(), CouponInfo.class);
                if (moreData != null) {
                    adapter.addData(moreData);
                }
            }

        }
    }

}
