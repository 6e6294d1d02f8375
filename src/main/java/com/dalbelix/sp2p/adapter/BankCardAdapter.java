/*
 * Lists the user's bank cards with name, account and status, and lets one card be made the
 * default. The set-default control is hidden on the card whose status is 1. Tapping it sends a
 * request, and the callback sets every card to status 2, then sets the tapped card to status 1
 * with its own label before redrawing. The list is held as the raw base type, so items are cast to
 * BankCardInfo on each read.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 我的财富 银行列表
 */
public class BankCardAdapter extends BaseP2pAdapter {
	public BankCardAdapter(Context ct, List<BankCardInfo> list) {
		super(ct, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final BankCardInfo bankCardInfo = (BankCardInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_wealth_bank_card,null);
		}
		TextView bankNameTxt = ViewHolderUtil.get(convertView, R.id.bank_name);
		TextView bankAccountTxt = ViewHolderUtil.get(convertView, R.id.bank_account);
		TextView bankStatusTxt = ViewHolderUtil.get(convertView,R.id.bank_status_txt);
		TextView settingDefaultTxt = ViewHolderUtil.get(convertView, R.id.setting_default_txt);

		if (bankCardInfo != null) {
			bankNameTxt.setText(bankCardInfo.getBankName());
			bankAccountTxt.setText(bankCardInfo.getAccount());
			bankStatusTxt.setText(bankCardInfo.getStatusStr());
			// Status 1 marks the default card, so only that row hides the set-default control.
			settingDefaultTxt.setVisibility(bankCardInfo.getStatus() == 1 ? View.GONE : View.VISIBLE);
		}
		
		settingDefaultTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,String> map = new HashMap<>();
				map.put("OPT", "223");
				map.put("userId", BaseApplication.getInstance().getUserId_2());
				map.put("bankCardId", bankCardInfo.getId()+"");
				NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
					
					@Override
					public void response(JSONObject obj) {
						// Resets every card first, so that after the two lines below the tapped
						// card is the only one with status 1.
						for (int i = 0; i < list.size(); i++) {
							BankCardInfo info = (BankCardInfo) list.get(i);
							info.setStatusStr("正常");
							info.setStatus(2);
						}
						bankCardInfo.setStatusStr("默认");
						bankCardInfo.setStatus(1);
						notifyDataSetChanged();
					}
				}, null);
			}
		});
		
		return convertView;
	}
}
