/*
 * Splash screen that uses the first_enter preference, which defaults to true when unset. On a
 * first launch it opens the guide at once; otherwise it opens the main screen after 1000 ms.
 * Either way it finishes itself.
 */
package com.dalbelix.sp2p.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.SpUtils;

public class WecomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wecome);
		boolean firstFlag = (Boolean) SpUtils.get(this, "first_enter", true);
		if (firstFlag) {
			UiManager.switcher(this, GuideActivity.class);
			finish();
		} else {
			getWindow().getDecorView().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					UiManager.switcher(WecomeActivity.this,	MainActivity.class);
					finish();
				}
			}, 1000);
		}
	}
	
}
