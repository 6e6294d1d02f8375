/*
 * Shows the view_advantage layout, titled with the us_advantage string, with a left title-bar
 * entry built from the back string and back drawable.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

public class AdvantageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_advantage);

        titleManager.setTitleTxt(R.string.us_advantage);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
    }
}
