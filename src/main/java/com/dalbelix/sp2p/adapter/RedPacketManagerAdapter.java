/*
 * Binds one red-packet list row: name, use threshold, amount, a status badge, a background pair
 * and a validity line, all picked from the packet's status string. Rows use view_red_packet_item,
 * which SelectRedPacketAdapter also inflates, and recycled rows come back here, so each call sets
 * every widget it touches again.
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
import com.dalbelix.sp2p.entites.RedPacketInfo;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 类描述：红包主页面适配器
 */
public class RedPacketManagerAdapter extends BaseP2pAdapter<RedPacketInfo> {

	private int pos = 0;
	public RedPacketManagerAdapter(Activity ct, List<RedPacketInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup p) {
		if (convertView == null) {
			// A row is inflated only when the list offers no recycled view; otherwise the old row
			// is rebound below.
			convertView = inflater.inflate(R.layout.view_red_packet_item, null);
		}

		RedPacketInfo entity = list.get(position);

		RelativeLayout r_red_bg_rel = ViewHolderUtil.get(convertView, R.id.r_red_bg_rel);
		ImageView r_status_img = ViewHolderUtil.get(convertView, R.id.r_status_img);
		ImageView r_img_icon = ViewHolderUtil.get(convertView, R.id.r_img_icon);
		TextView r_money_tv = ViewHolderUtil.get(convertView, R.id.r_money_tv);
		TextView r_rule_tv = ViewHolderUtil.get(convertView, R.id.r_rule_tv);
		TextView r_time_tv = ViewHolderUtil.get(convertView, R.id.r_time_tv);
		TextView r_name_tv = ViewHolderUtil.get(convertView, R.id.r_name_tv);
		

		r_name_tv.setText(entity.getRed_packet_name());
		r_rule_tv.setText("使用条件：单笔投资满" + StringUtils.formatDouble(entity.getUse_rule()) + "可用");
		r_money_tv.setText("￥" + StringUtils.formatDouble0(entity.getAmount()));
		// Set on every bind because the layout is shared with the select adapter and rows are
		// recycled.
		r_status_img.setVisibility(View.VISIBLE);
		// Each of six status strings picks its own badge drawable; a status outside these six
		// leaves the badge background as it was.
		if(entity.getStatus().equals("INACTIVATED")){
			r_status_img.setBackgroundResource(R.drawable.v_red_djh);
		}else if(entity.getStatus().equals("UNRECEIVED")){
			r_status_img.setBackgroundResource(R.drawable.v_red_wlq);
		}else if(entity.getStatus().equals("RECEIVED")){
			r_status_img.setBackgroundResource(R.drawable.v_red_wsy);
		}else if(entity.getStatus().equals("ALREADY_USED")){
			r_status_img.setBackgroundResource(R.drawable.v_red_ysy);
		}else if(entity.getStatus().equals("EXPIRED")){
			r_status_img.setBackgroundResource(R.drawable.v_red_ygq);
		}else if(entity.getStatus().equals("IN_USED")){
			r_status_img.setBackgroundResource(R.drawable.v_red_syz);
		}
		// Clears any image content so only the background drawable chosen next shows on the icon.
		r_img_icon.setImageDrawable(null);
		// INACTIVATED, UNRECEIVED, RECEIVED and IN_USED get the pressed-style background and icon;
		// ALREADY_USED, EXPIRED and any other status fall to the normal pair.
		if(entity.getStatus().equals("INACTIVATED") || entity.getStatus().equals("UNRECEIVED")||
				entity.getStatus().equals("RECEIVED")||entity.getStatus().equals("IN_USED")){
			r_red_bg_rel.setBackgroundResource(R.drawable.v_red_packet_press);
			r_img_icon.setBackgroundResource(R.drawable.v_red_press_icon);
		}else{
			r_red_bg_rel.setBackgroundResource(R.drawable.v_red_packet_normal);
			r_img_icon.setBackgroundResource(R.drawable.v_red_noral_icon);
		}
		// Packets not yet active or received show a day count, e.g. limit_day 7 gives "有效时长：7天";
		// every other status formats limit_time as a date and time instead.
		if(entity.getStatus().equals("INACTIVATED") || entity.getStatus().equals("UNRECEIVED")){
			r_time_tv.setText("有效时长：" + entity.getLimit_day() + "天");
		}else{
			r_time_tv.setText("有效时长："+ DateFormatUtils.formatStandardTime(entity.getLimit_time().getTime()));
		}
		return convertView;
	}

}
