/*
 * Shows the view_about_join_us layout, titled with the join_us string, with a left title-bar entry
 * built from the back string and back drawable.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

public class AboutJoinUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_about_join_us);

        titleManager.setTitleTxt(R.string.join_us);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
    }
}
