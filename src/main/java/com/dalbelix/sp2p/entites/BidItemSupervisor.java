/*
 * Carries one image URL for an audit subject and can be passed through an Android Parcel, which
 * writes and reads only the url string.
 */
package com.dalbelix.sp2p.entites;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 科目分类对应的图片
 */
public class BidItemSupervisor implements Parcelable {
    public String url;

    public static final Parcelable.Creator<BidItemSupervisor> CREATOR = new Parcelable.Creator<BidItemSupervisor>() {

        @Override
        public BidItemSupervisor[] newArray(int size) {
            return new BidItemSupervisor[size];
        }

        @Override
        public BidItemSupervisor createFromParcel(Parcel source) {
            // Reads in the same order writeToParcel writes. A new field must be written and read
            // at matching positions in both methods.
            BidItemSupervisor info = new BidItemSupervisor();
            info.url = source.readString();
            return info;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
