/*
 * Binds a coupon row in a selectable list, reusing the coupon management item layout with its
 * status badge hidden and its check box shown. The box reflects each coupon's isSelected flag, and
 * the text gives name with rate, the minimum single investment and the end date.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class SelectCouponAdapter extends BaseP2pAdapter<CouponInfo> {

	private int pos = 0;
	public SelectCouponAdapter(Activity ct, List<CouponInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup p) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_coupon_manage_item, null);
		}

		CouponInfo entity = list.get(position);
		RelativeLayout c_coupon_rel_bg = ViewHolderUtil.get(convertView, R.id.c_coupon_rel_bg);
		ImageView c_coupon_img = ViewHolderUtil.get(convertView, R.id.c_coupon_img);
		TextView c_name_tv = ViewHolderUtil.get(convertView, R.id.c_name_tv);
		TextView c_rule_tv = ViewHolderUtil.get(convertView, R.id.c_rule_tv);
		TextView c_time_tv = ViewHolderUtil.get(convertView, R.id.c_time_tv);
		ImageView c_status_img = ViewHolderUtil.get(convertView, R.id.c_status_img);
		CheckBox c_check_btn = ViewHolderUtil.get(convertView, R.id.c_check_btn);
		
		// Visibilities and backgrounds are set on every bind so a recycled row never keeps a state
		// from another coupon.
		c_status_img.setVisibility(View.GONE);
		c_check_btn.setVisibility(View.VISIBLE);
		c_coupon_img.setBackgroundResource(R.drawable.v_coupon_img);
		c_coupon_rel_bg.setBackgroundResource(R.drawable.v_can_coupon_bg);
		// Name and rate are joined as name, "+", the formatted rate and "%".
		c_name_tv.setText(entity.getName() + "+" + StringUtils.formatDouble0(entity.getRate()) + "%");
		c_rule_tv.setText("使用条件：单笔投资满" + StringUtils.formatDouble(entity.getEmploy_rule()) + "可用");
		// Validity shows end_time as a date only, while the red-packet rows format limit_time as a
		// date and time.
		c_time_tv.setText("有效期：" + DateFormatUtils.formatStandardDate(entity.getEnd_time().getTime()));
		// No listener is attached here, so the box only displays the entity's flag and changing
		// the selection means updating the entity and rebinding.
		c_check_btn.setChecked(entity.getIsSelected());
		return convertView;
	}

	public void setPosCheck(int pos) {
		this.pos = pos;
	}
}
