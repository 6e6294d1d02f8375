/*
 * Hosts four coupon lists in a view pager under a row of four radio buttons and keeps the two in
 * step in both directions. A radio check moves the pager to the matching page, and a page swipe
 * checks the matching button. The pager adapter creates one CouponManagerFragment per page and
 * passes the page index, 0 to 3, as that fragment's coupon type.
 */
package com.dalbelix.sp2p.ui.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 加息卷管理
 */
public class InterestCouponManagerActivity extends BaseActivity {

    @Bind(R.id.m_group)
    RadioGroup mGroup;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_coupon_manage;
    }

    @Override
    protected void initView() {
        super.initView();

        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt("加息券");

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to one page index, from radio1 to page 0 through radio4 to page
                // 3; other ids are ignored.
                switch (checkedId) {
                    case R.id.radio1:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.radio2:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.radio3:
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.radio4:
                        mViewPager.setCurrentItem(3);
                        break;
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The reverse of the radio mapping, so after a swipe or a tap the checked button
                // and the shown page agree.
                switch (position) {
                    case 0:
                        mGroup.check(R.id.radio1);
                        break;
                    case 1:
                        mGroup.check(R.id.radio2);
                        break;
                    case 2:
                        mGroup.check(R.id.radio3);
                        break;
                    case 3:
                        mGroup.check(R.id.radio4);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mGroup.check(R.id.radio1);
        mViewPager.setAdapter(new CouponManagerAdapter(getSupportFragmentManager()));

        // A limit of 4 covers every other page, so none of the four fragments has its view torn
        // down when switching pages.
        mViewPager.setOffscreenPageLimit(4);
    }

    class CouponManagerAdapter extends FragmentPagerAdapter {

        public CouponManagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The page index becomes the type sent to the server, so page order decides which
            // coupon category each tab lists.
            return CouponManagerFragment.getInstance(i);
        }

        @Override
        public int getCount() {
            // Must match the four radio buttons and the page indices they map to.
            return 4;
        }
    }


}
