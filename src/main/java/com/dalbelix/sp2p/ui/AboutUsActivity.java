/*
 * Shows the view_about_us layout, titled with the about_us string, with a left title-bar entry
 * built from the back string and back drawable.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_about_us);

        titleManager.setTitleTxt(R.string.about_us);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
    }

}
