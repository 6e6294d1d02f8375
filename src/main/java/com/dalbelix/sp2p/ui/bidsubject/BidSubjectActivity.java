/*
 * Shows the images of one audit subject in a swipeable pager with a "current/total" counter. The
 * items arrive as a parcelable list under "key". When the pager creates a page, it is a bare
 * ImageView whose image is fetched from the server root plus the item url, and it is removed when
 * the pager discards it.
 */
package com.dalbelix.sp2p.ui.bidsubject;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.BidItemSupervisor;
import com.dalbelix.sp2p.manager.LogoManager;

import java.util.List;

/**
 * 审核科目的资料图片："name" 为科目名称，"key" 为图片列表
 */
public class BidSubjectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_bid_subject);
		titleManager.setTitleTxt(getIntent().getStringExtra("name"));
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		// The list must be present, since getCount and the counter both read its size.
		final List<BidItemSupervisor> items = getIntent().getParcelableArrayListExtra("key");
		final TextView numTv = find(R.id.v_pager_num_tv);
		ViewPager pager = find(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(BidSubjectActivity.this);
				// The three-argument overload shows no placeholder and stores no key, so the page
				// stays blank until the download finishes.
				LogoManager.setImageViewBitmap(BidSubjectActivity.this, ServiceConfig.getRootUrl() + items.get(position).url, image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the second of five pages shows "2/5".
				numTv.setText((position + 1) + "/" + items.size());
			}
		});
		// The listener does not run for the page shown at start, so the counter is set here.
		numTv.setText("1/" + items.size());
	}
}
