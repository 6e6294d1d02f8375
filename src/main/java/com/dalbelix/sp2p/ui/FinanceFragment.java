/*
 * Finance tab screen: a radio group of two buttons and a two-page ViewPager kept in step both
 * ways. Checking a button moves the pager, and swiping the pager checks the matching button. The
 * pager's pages come from FinancePageAdapter, which gives InvestFragment at position 0 and
 * TransferFragment at position 1. Clicking rbBids at the end of setup starts the screen on the
 * first page.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.manager.TitleManager;

public class FinanceFragment extends BaseFragment {

    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        layout = inflater.inflate(R.layout.ly_finance, container, false);

        // initView looks up views inside layout, so it must run after the inflate above.
        initView();

        return layout;
    }

    void initView() {
        new TitleManager(layout).setTitleTxt(R.string.main_tab_financial);

        final RadioGroup radiogroup = find(R.id.radiogroup, layout);
        final ViewPager viewpager = find(R.id.viewpager, layout);

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rbBids maps to page 0; any other checked id, including rbTransfer, selects
                // page 1.
                viewpager.setCurrentItem(checkedId == R.id.rbBids ? 0 : 1);
            }
        });

        viewpager.setAdapter(new FinancePageAdapter(getChildFragmentManager()));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 checks rbBids and any other position checks rbTransfer, which fires
                // the radio listener again with the page that is already showing.
                radiogroup.check(position == 0 ? R.id.rbBids : R.id.rbTransfer);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Clicking rbBids checks it, which triggers the radio listener and shows page 0, so the
        // tab and page match from the start.
        find(R.id.rbBids, layout).performClick();
    }

    /**
     * The page count is fixed at 2, and getItem builds a new fragment when the child fragment
     * manager asks for one.
     */
    class FinancePageAdapter extends FragmentPagerAdapter {

        public FinancePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new InvestFragment() : new TransferFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
