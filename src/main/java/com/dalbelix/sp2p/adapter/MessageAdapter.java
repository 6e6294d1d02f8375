/*
 * Binds each MessageInfo to a row with its title, its content passed through StringUtils.ToDBC,
 * and a time string built by TimeUtils.getTimeLine. Rows reuse the convertView when one is given.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MessageInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseP2pAdapter {

    public MessageAdapter(Context ct, List<MessageInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo messageInfo = (MessageInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_info, null);
        }

        TextView titleTxt = ViewHolderUtil.get(convertView,
                R.id.title_txt);
        TextView contentTxt = ViewHolderUtil.get(convertView,
                R.id.content_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView,
                R.id.time_txt);

        titleTxt.setText(messageInfo.getTitle());
        // Content goes through ToDBC before display rather than being shown raw.
        contentTxt.setText(StringUtils.ToDBC(messageInfo.getContent()));
        // getTime() is wrapped in a Date, so it is read as epoch milliseconds.
        timeTxt.setText(TimeUtils.getTimeLine(new Date(messageInfo.getTime())));

        return convertView;
    }

}
