/*
 * Pairs a RadioGroup of four tabs with a ViewPager over four fragments, keeping the two in step in
 * both directions. initView creates the fragments in a fixed order and wires a listener that moves
 * the pager when a tab is checked and one that checks the tab when a page is selected. It then
 * checks the first tab, attaches the adapter and keeps every page alive. Page indices 0 to 3 must
 * mean the same fragment in the list, in both listeners and in the adapter's count.
 */
package com.dalbelix.sp2p.ui.mywealth;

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

/**
 * 资产管理页面(我的投资,我的借款,我的债权,我的转让)
 */
public class AssertManagementActivity extends BaseActivity {
    /**
     * Assigned by the generated ViewBinder, which writes these package-private fields directly and
     * nulls them on unbind.
     */
    @Bind(R.id.assert_manage_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.assert_group)
    RadioGroup mGroup;

    private MyInvestFragment mMyInvestmentFragment;
    private MyLoanFragment mMyLoanFragment;
    private AssignOfMineFragment mAssignFragment;
    private TransferOfMineFragment mTransferFragment;

    /**
     * The order of this list defines page indices 0 to 3, which both listeners below map to the
     * radio ids.
     */
    private List<Fragment> mFrags;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_wealth_assert_management;
    }

    @Override
    protected void initView() {
        super.initView();

        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.asset_management);
        mMyInvestmentFragment = new MyInvestFragment();
        mMyLoanFragment = new MyLoanFragment();
        mAssignFragment = new AssignOfMineFragment();
        mTransferFragment = new TransferOfMineFragment();
        mFrags = new ArrayList<Fragment>();
        mFrags.add(mMyInvestmentFragment);
        mFrags.add(mMyLoanFragment);
        mFrags.add(mAssignFragment);
        mFrags.add(mTransferFragment);

        // The two listeners call each other. Re-checking the current radio or re-selecting the
        // current page does nothing in these widgets, so the exchange settles after one round.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.my_investment_rbtn:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.my_borrow_rbtn:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.my_assign_rbtn:
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.my_transfer_rbtn:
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
                switch (position){
                    case 0:
                        mGroup.check(R.id.my_investment_rbtn);
                        break;
                    case 1:
                        mGroup.check(R.id.my_borrow_rbtn);
                        break;
                    case 2:
                        mGroup.check(R.id.my_assign_rbtn);
                        break;
                    case 3:
                        mGroup.check(R.id.my_transfer_rbtn);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This runs before setAdapter, so the resulting setCurrentItem(0) reaches a pager with no
        // adapter yet. The pager starts on page 0 anyway.
        mGroup.check(R.id.my_investment_rbtn);
        mViewPager.setAdapter(new AssertManagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 4 keeps all three other pages loaded, so switching tabs
        // never destroys a fragment's view.
        mViewPager.setOffscreenPageLimit(4);

    }

    /**
     * Returns the prebuilt fragments from mFrags instead of creating new ones, so each page is
     * always the same instance.
     */
    class AssertManagerAdapter extends FragmentPagerAdapter{

        public AssertManagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFrags.get(i);
        }

        @Override
        public int getCount() {
            // Fixed at 4 and must match the size of mFrags; a larger count would make getItem read
            // past the end of the list.
            return 4;
        }
    }
}
