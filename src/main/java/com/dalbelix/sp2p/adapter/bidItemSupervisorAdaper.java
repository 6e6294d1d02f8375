/*
 * Lists bid audit subjects by name and makes each row open BidSubjectActivity with that subject's
 * supervisor items. The subject name travels under the "name" extra and the parcelable list under
 * "key", so the receiving screen must read those keys.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidItemOfSubjects;
import com.dalbelix.sp2p.ui.bidsubject.BidSubjectActivity;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 类描述：标的审核科目适配器
 */

public class bidItemSupervisorAdaper extends BaseP2pAdapter<BidItemOfSubjects> {

	public bidItemSupervisorAdaper(Context ct,List<BidItemOfSubjects> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BidItemOfSubjects info = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bid_item_supervisor,null);
		}
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);
		nameTxt.setText(info.bid_audit_subject.name);
		
		// The listener is replaced on every bind and captures this position's info, so a recycled
		// row opens the subject it now shows, not the one it held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subjects with no supervisor items, or none sent, do nothing on tap.
				if (info.bid_item_supervisor != null && info.bid_item_supervisor.size() > 0) {
					Intent it = new Intent(ct,BidSubjectActivity.class);
					it.putExtra("name", info.bid_audit_subject.name);
					it.putParcelableArrayListExtra("key",info.bid_item_supervisor);
					ct.startActivity(it);
				}
			}
		});
		return convertView;
	}
	
}
