/*
 * A first-run guide. A ViewPager shows the guide images, inflating each page on demand and
 * removing it when the pager discards it. Only the last page shows the enter button, which stores
 * first_enter as false, opens MainActivity and closes the guide.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.SpUtils;

/**
 * 首次启动的引导页，最后一页的按钮进入主界面
 */
public class GuideActivity extends BaseActivity {

	/**
	 * Page order. The length of this array decides which page gets the enter button.
	 */
	private static final int[] PAGES = { R.drawable.guide01, R.drawable.guide02, R.drawable.guide03, R.drawable.guide04 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager pager = find(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so the view and its key are the
				// same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// attachToRoot is false because the page is added through container.addView below.
				View page = getLayoutInflater().inflate(R.layout.item_guide, container, false);
				((ImageView) page.findViewById(R.id.imgGuide)).setImageResource(PAGES[position]);
				View enter = page.findViewById(R.id.btnEnter);
				// With four pages, only position 3 shows the button.
				enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
				enter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored as a Boolean through SpUtils, so readers must pass a Boolean
						// default to read it back.
						SpUtils.put(GuideActivity.this, "first_enter", false);
						UiManager.switcher(GuideActivity.this, MainActivity.class);
						// finish removes the guide from the back stack, so Back from MainActivity
						// does not return here.
						finish();
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
