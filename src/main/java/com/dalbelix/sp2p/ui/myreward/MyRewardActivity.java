/*
 * A reward screen with four pages in a ViewPager, kept in step with a radio group of four buttons.
 * Checking a button moves the pager, and swiping the pager checks the matching button. The two
 * listeners call each other, but the exchange stops because RadioGroup ignores a check of the
 * button that is already checked. The pages are created once, held in mFrags and served by
 * position, with all of them kept alive.
 */
package com.dalbelix.sp2p.ui.myreward;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyRewardActivity extends BaseActivity {

    private List<Fragment> mFrags;
    private RedPacketFragment redPacketFragment;
    private RewardOfMineFragment rewardOfMineFragment;
    private CpsFragment cpsFragment;
    private MyCouponManagerFragment myCouponManagerFragment;

    @Bind(R.id.m_group)
    RadioGroup mGroup;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_my_reward_manage;
    }

    @Override
    protected void initView() {
        super.initView();

        // Sets the back control on the left of the title bar and the screen title.
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.my_reward);

        redPacketFragment = new RedPacketFragment();
        rewardOfMineFragment = new RewardOfMineFragment();
        cpsFragment = new CpsFragment();
        myCouponManagerFragment = new MyCouponManagerFragment();

        // The order of this list is the page order, and the radio mapping below assumes radio1 to
        // radio4 match pages 0 to 3.
        mFrags = new ArrayList<>();
        mFrags.add(redPacketFragment);
        mFrags.add(rewardOfMineFragment);
        mFrags.add(cpsFragment);
        mFrags.add(myCouponManagerFragment);

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

                    default:
                        break;
                }

            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

                switch (i) {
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

                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Checked before the adapter is set, so the pager's move to page 0 has no effect and the
        // pager simply starts on page 0.
        mGroup.check(R.id.radio1);
        mViewPager.setAdapter(new rewardManagerAdapter(getSupportFragmentManager()));
        // Keeps all four pages created, so each fragment keeps its loaded data when the user
        // swipes away from it.
        mViewPager.setOffscreenPageLimit(4);


    }

    /**
     * Serves the prebuilt fragments by position. getCount is fixed at 4, matching the size of
     * mFrags.
     */
    class rewardManagerAdapter extends FragmentPagerAdapter {


        public rewardManagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment for the position is registered
            // yet.
            return mFrags.get(i);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
