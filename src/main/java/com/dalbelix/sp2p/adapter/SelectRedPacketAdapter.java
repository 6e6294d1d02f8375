/*
 * Binds a red-packet row for choosing a packet, showing name, use threshold, amount, validity and
 * a check box that mirrors the entity's isSelected flag. It inflates the same view_red_packet_item
 * as RedPacketManagerAdapter but sets no status badge or background here.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.RedPacketInfo;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class SelectRedPacketAdapter extends BaseP2pAdapter<RedPacketInfo> {

	private int pos = 0;
	public SelectRedPacketAdapter(Activity ct, List<RedPacketInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup p) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_red_packet_item, null);
		}

		RedPacketInfo entity = list.get(position);
		TextView r_money_tv = ViewHolderUtil.get(convertView, R.id.r_money_tv);
		TextView r_rule_tv = ViewHolderUtil.get(convertView, R.id.r_rule_tv);
		TextView r_time_tv = ViewHolderUtil.get(convertView, R.id.r_time_tv);
		TextView r_name_tv = ViewHolderUtil.get(convertView, R.id.r_name_tv);
		CheckBox r_check_btn = ViewHolderUtil.get(convertView, R.id.r_check_btn);
		r_name_tv.setText(entity.getRed_packet_name());
		r_rule_tv.setText("使用条件：单笔投资满" + StringUtils.formatDouble(entity.getUse_rule()) + "可用");
		r_money_tv.setText("￥" + StringUtils.formatDouble0(entity.getAmount()));
		// Same rule as the management list: INACTIVATED and UNRECEIVED show limit_day as days,
		// e.g. 30 gives "有效时长：30天"; other statuses format limit_time.
		if(entity.getStatus().equals("INACTIVATED") || entity.getStatus().equals("UNRECEIVED")){
			r_time_tv.setText("有效时长：" + entity.getLimit_day() + "天");
		}else{
			r_time_tv.setText("有效时长：" + DateFormatUtils.formatStandardTime(entity.getLimit_time().getTime()));
		}
		// Made visible on every bind; no listener is attached, so the box only displays the
		// selection held in the entity.
		r_check_btn.setVisibility(View.VISIBLE);
		r_check_btn.setChecked(entity.getIsSelected());
		return convertView;
	}

	public void setPosCheck(int pos) {
		this.pos = pos;
	}
}
