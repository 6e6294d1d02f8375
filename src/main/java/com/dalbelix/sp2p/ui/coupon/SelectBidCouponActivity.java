/*
 * Lets the user pick at most one interest-rate coupon for a bid amount passed in as the
 * "inputMoney" extra. Coupons are requested from the server page by page. Only those whose usage
 * rule amount does not exceed the bid amount are appended to the list behind the adapter. Tapping
 * a row toggles its selection through selectedPos and clickPos, and the title bar's confirm button
 * returns the chosen coupon's sign, rate and name with result code 1, or placeholder values when
 * none is chosen.
 */
package com.dalbelix.sp2p.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SelectCouponAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.CouponInfo;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择加息卷
 */
public class SelectBidCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pullLv; //加息券listview
    /**
     * Holds only the coupons that passed the bid-amount filter, across all loaded pages;
     * selectedPos indexes into it.
     */
    public List<CouponInfo> list; //数据
    private SelectCouponAdapter adapter; //适配器

    private int pageSize = 5; //每页展示的条目
    private int currPage = 1; //当前页码

    /**
     * -1 means nothing is selected; any other value is an index into list.
     */
    private int selectedPos = -1;//当前选择的加息券位置

    /**
     * Index of the last row selected by a tap; a second tap on the same index clears the
     * selection.
     */
    private int clickPos = -1; // 选择的item的position

    public int inputMoney = 0; //输入的投标金额

    private TextView s_can_num_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_coupon_lv); //选择加息券对应的布局
        initViews();
        loadingData(1);
    }


    private void initViews() {

        titleManager.setLeftLayout(R.string.loan_the_details, R.drawable.back);
        titleManager.setTitleTxt("选择加息券");
        titleManager.setRightTxt(R.string.lockpattern_confirm_button_text);

        s_can_num_tv= find(R.id.s_can_num_tv);

        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                /**
                 * 选择后的操作
                 */
                Intent it = new Intent();
                // With no selection the result still carries all three extras, as "-1", 0 and an
                // empty name.
                if (selectedPos<0){
                    it.putExtra("couponIdPos", "-1");
                    it.putExtra("couponRate",0);
                    it.putExtra("couponName","");


                }else {
                    it.putExtra("couponIdPos", list.get(selectedPos).getAppSign());
                    it.putExtra("couponRate", list.get(selectedPos).getRate());
                    it.putExtra("couponName",list.get(selectedPos).getName());
                }
                // The caller receives result code 1 together with these extras on confirm.
                setResult(1, it);
                finish();
            }
        });

        // Requires the "inputMoney" extra as an integer string, since parseInt throws on null or
        // non-numeric text.
        inputMoney = Integer.parseInt(getIntent().getStringExtra("inputMoney"));

        pullLv = find(R.id.pull_lv);
        list = new ArrayList<>();
        adapter = new SelectCouponAdapter(context,list);
        pullLv.setAdapter(adapter);
        pullLv.getRefreshableView().setOnItemClickListener(this);
        // Only pull-down is enabled until a full page of 5 arrives; pull-up then loads the next page.
        pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // The selection pointed into the cleared list, so it is dropped with it.
                selectedPos = -1;
                clickPos = -1;
                currPage = 1;
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage++;
                loadingData(currPage);
            }
        });
    }



    /**
     * 获取网络数据
     * @param currentPage 当前页面
     */
    public void loadingData(int currentPage) {
        Map<String,String> map = new HashMap<String, String>();
        map.put("OPT","521");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage",currentPage + "");
        map.put("pageSize",pageSize + "");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullLv.onRefreshComplete();
                updateView(obj);
            }
        }, null);
    }

    /**
     * 根据response更新视图
     */
    private void updateView(JSONObject obj) {
        JSONArray array = obj.optJSONArray("list");

        // The mode follows the raw page length before filtering, so a full page of 5 keeps pull-up
        // on even if none of the 5 pass the filter.
        pullLv.setMode((array != null && array.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout blankLayout = find(R.id.blank_layout);
        // An empty later page keeps the coupons already shown.
        if (array == null || (array.length() == 0 && currPage == 1)) {
            blankLayout.setVisibility(View.VISIBLE);
            pullLv.setVisibility(View.GONE);
        } else {//有数据
            for (int i = 0; i < array.length(); i++) {

                CouponInfo info = JSON.parseObject(array.opt(i).toString(),CouponInfo.class);
                //选择符合使用条件的加息券
                if (inputMoney >= info.getEmploy_rule()) {
                    list.add(info);
                }
            }

            // The list can stay empty after a non-empty page when every coupon needs a larger bid,
            // so the blank page is shown here too.
            if (list.size()<=0) { //无可用券
                blankLayout.setVisibility(View.VISIBLE);
                pullLv.setVisibility(View.GONE);
            } else {
                blankLayout.setVisibility(View.GONE);
                pullLv.setVisibility(View.VISIBLE);
            }
            // The count covers every page loaded so far, not just this response.
            s_can_num_tv.setText("根据您填入的购买金额，共有"+list.size()+"张加息劵可以使用");
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedPos != -1) {
            list.get(selectedPos).setIsSelected(false);
        }
        // The click position is one greater than the list index, so the first coupon row arrives
        // as 1 and selects index 0.
        selectedPos = position - 1; //当前选择的item的position
        // Example: tapping index 2 selects it and sets clickPos to 2. Tapping it again finds
        // clickPos equal, so the row is unselected and both fields return to -1. Tapping a
        // different row instead first clears the previous row above.
        if (clickPos != selectedPos) {
            list.get(selectedPos).setIsSelected(true);
            clickPos = selectedPos;
        } else { //相同item点击，则取消选择
            list.get(selectedPos).setIsSelected(false);
            clickPos = -1;
            selectedPos = -1;
        }
        adapter.notifyDataSetChanged();
        System.out.println("selectedPos1: " + selectedPos);


    }



}
