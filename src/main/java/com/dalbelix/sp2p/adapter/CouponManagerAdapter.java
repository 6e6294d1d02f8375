/*
 * Renders each CouponInfo as a coupon card showing the name with its rate, the minimum
 * single-investment rule and the end date. The card's background, status badge and icon are then
 * chosen from the type fixed at construction. Rows reuse the convertView the list passes in, so
 * every piece of styling that differs between types is set on every branch rather than once at
 * inflation.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.CouponInfo;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class CouponManagerAdapter extends BaseP2pAdapter {
    /**
     * Selects the styling for every row. 0 and 1 give the usable look, 2 the used badge, and any
     * other value the remaining badge. It is never changed after construction.
     */
    private int type;

    public CouponManagerAdapter(Activity ct, List<CouponInfo> list, int type) {
        super(ct, list);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CouponInfo entity;
        if (convertView == null) {
            // Inflated with a null parent, so the list's layout params are not applied to the row
            // root.
            convertView = inflater.inflate(R.layout.view_coupon_manage_item, null);
        }
        entity = (CouponInfo) list.get(position);
        RelativeLayout c_coupon_rel_bg = ViewHolderUtil.get(convertView, R.id.c_coupon_rel_bg);
        ImageView c_coupon_img = ViewHolderUtil.get(convertView, R.id.c_coupon_img);
        TextView c_name_tv = ViewHolderUtil.get(convertView, R.id.c_name_tv);
        TextView c_rule_tv = ViewHolderUtil.get(convertView, R.id.c_rule_tv);
        TextView c_time_tv = ViewHolderUtil.get(convertView, R.id.c_time_tv);
        ImageView c_status_img = ViewHolderUtil.get(convertView, R.id.c_status_img);
        // Shows the name, then "+", the rate and "%" with no spaces.
        c_name_tv.setText(entity.getName() + "+" + entity.getRate() + "%");
        c_rule_tv.setText("使用条件：单笔投资满" + StringUtils.formatDouble(entity.getEmploy_rule()) + "可用");
        // Only the end time is shown, and getEnd_time() must not be null or this throws.
        c_time_tv.setText("有效期：" + DateFormatUtils.formatStandardDate(entity.getEnd_time().getTime()));
        // Each branch sets background, status visibility and icon, so a recycled view styled for
        // another type is fully reset.
        if (type == 0 || type == 1) {
            c_coupon_rel_bg.setBackgroundResource(R.drawable.v_can_coupon_bg);
            c_status_img.setVisibility(View.GONE);
            c_coupon_img.setBackgroundResource(R.drawable.v_coupon_img);
        } else if (type == 2) {
            c_coupon_rel_bg.setBackgroundResource(R.drawable.v_no_can_coupon_bg);
            c_status_img.setVisibility(View.VISIBLE);
            c_status_img.setBackgroundResource(R.drawable.v_use_coupon_bg);
            c_coupon_img.setBackgroundResource(R.drawable.v_coupon_withe_img);
        } else {
            c_coupon_rel_bg.setBackgroundResource(R.drawable.v_no_can_coupon_bg);
            c_status_img.setVisibility(View.VISIBLE);
            c_status_img.setBackgroundResource(R.drawable.v_over_coupon_bg);
            c_coupon_img.setBackgroundResource(R.drawable.v_coupon_withe_img);
        }

        return convertView;
    }

}
