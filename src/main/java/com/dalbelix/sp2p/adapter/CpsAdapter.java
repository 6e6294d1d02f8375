/*
 * Lists CpsInfo rebate records, each with a collapsible header showing name, total and receivable
 * rebate, record time and a valid/invalid label checked against a reference time set from outside.
 * Expansion lives in each entry's isTopExpand field, so it survives view recycling. Tapping a
 * header collapses every other entry, toggles this one and refreshes the list. When the receivable
 * rebate is positive, the row button sends a GET request through NetWorkUtil. On response it asks
 * the owning CpsActivity to reload and shows the returned message.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.CpsInfo;
import com.dalbelix.sp2p.manager.JsonManager;
import com.dalbelix.sp2p.manager.ToastManager;
import com.dalbelix.sp2p.ui.mywealth.CpsActivity;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CpsAdapter extends BaseP2pAdapter<CpsInfo> {
    private CpsActivity act;
    /**
     * Reference time in milliseconds compared with each entry's end time. While it stays 0, every
     * entry shows as invalid.
     */
    private long timeDate = 0;
    /**
     * One-shot flag: while true, the next bind of position 0 marks that entry expanded and clears
     * the flag.
     */
    private boolean isInit;
    SparseArray<List<CpsInfo>> sparseArray = new SparseArray<List<CpsInfo>>();

    public CpsAdapter(Context ct, List<CpsInfo> list) {
        super(ct, list);
        // Throws ClassCastException if the adapter is created with any context other than a
        // CpsActivity.
        act = (CpsActivity) ct;
    }

    /**
     * Rows only pick up the new time when they are next bound, such as after notifyDataSetChanged.
     */
    public void setSnowTime(long time) {
        this.timeDate = time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final CpsInfo entity;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_cps_item, null);
        }
        entity = list.get(position);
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
        // Example: with timeDate 1000, an end time of 1000 shows "无效" (invalid), and an end time
        // of 1001 shows "有效" (valid).
        if (timeDate == 0 || entity.getEnd_time().getTime() <= timeDate) { // 如果不在有效期内
            c_status_tv.setText("无效");
        } else {// 如果在有效期内
            c_status_tv.setText("有效");
        }

        // Sets the model rather than just the view, so the first entry stays expanded on later
        // rebinds until toggled.
        if (isInit && position == 0) {
            entity.isTopExpand = true;
            isInit = false;
        }
        // Copied into a final local so the click listener can read this row's position.
        final int tempPosition = position;
        c_top_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapses every entry whose index differs from the tapped row. indexOf relies on
                // equals, so entries that compare equal all report the first one's index.
                for (CpsInfo ent : list) {
                    if (list.indexOf(ent) != tempPosition) {
                        ent.isTopExpand = false;
                    }
                }
                // Toggling after the loop lets a second tap on an open entry close it.
                entity.isTopExpand = !entity.isTopExpand;
                // Updates this row at once; notifyDataSetChanged then rebinds every row so the
                // others show collapsed.
                c_info_lin.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
                arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up
                        : R.drawable.arrow_white_down);
                CpsAdapter.this.notifyDataSetChanged();
            }
        });
        // Applied on every bind so a recycled view shows this entry's state, not the previous
        // entry's.
        c_info_lin.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
        arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
        // Only a rebate above zero enables the button; zero or a negative amount leaves it
        // disabled.
        if (entity.getRecivable_rebate() > 0) {
            buy_btn.setEnabled(true);
            buy_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("OPT", "552");
                    map.put("userId", BaseApplication.getInstance().getUserId_2());
                    map.put("appSign", entity.getAppSign());
                    NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            // The activity's updateData runs first, then the message read from the
                            // response JSON is toasted.
                            act.updateData();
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
     * Arms the one-shot expansion of the first row that getView checks.
     */
    public void setInitStatus(boolean init) {
        this.isInit = init;
    }
}
