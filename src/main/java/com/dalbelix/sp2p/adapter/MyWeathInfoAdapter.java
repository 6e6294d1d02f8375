/*
 * Renders each MyWeathInfo as an icon and a text label, reusing the convertView when given.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class MyWeathInfoAdapter extends BaseP2pAdapter {

	public MyWeathInfoAdapter(Context ct, List<MyWeathInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyWeathInfo info = (MyWeathInfo) list.get(position);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_mywealth, null);
		}
		
		ImageView iconImg = ViewHolderUtil.get(convertView, R.id.my_wealth_icon);
		TextView txt = ViewHolderUtil.get(convertView, R.id.my_wealth_txt);
		
		// getIcon must be a drawable resource id, since it goes straight to setBackgroundResource.
		iconImg.setBackgroundResource(info.getIcon());
		txt.setText(info.getTxt());

		return convertView;
	}

}
