/*
 * Shows four coupon lists, built by CouponManagerFragment.getInstance with 0 to 3, in the
 * container fragment1, and switches between them with a radio group. Each switch hides the list
 * shown last, then adds the chosen one under a tag equal to its index, or shows it again if that
 * tag is already registered. The index last links consecutive switches, and mCurrentTab is the
 * chosen index. initViews clicks the first radio button so that tab 0 appears on start.
 */
package com.dalbelix.sp2p.ui.myreward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.ui.coupon.CouponManagerFragment;

public class MyCouponManagerFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener {
    // Tab索引
    private int mCurrentTab = 0;

    // Fragment控制器
    private FragmentManager fragmentManager;

    /**
     * A new transaction is begun for every switch, because a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction fragmentTransaction;

    private RadioGroup mTabGroup;

    // Fragment集合
    private Fragment[] mFragments;

    // 记录上次显示的Fragment
    private int last = -1;

    View layout;
    RadioButton radio1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.view_my_coupon_manage, container, false);

        initViews();

        return layout;
    }

    private void initViews() {
        // Fragment控制器
        fragmentManager = act.getSupportFragmentManager();

        // Fragment集合初始化
        mFragments = new Fragment[]{CouponManagerFragment.getInstance(0),
                CouponManagerFragment.getInstance(1),CouponManagerFragment.getInstance(2), CouponManagerFragment.getInstance(3)};

        for (int i = 0; i < mFragments.length; i++) {
            // 设置Fragment在配置变更时保留实例
            mFragments[i].setRetainInstance(true);
        }
        // 切换Tab
        mTabGroup = find(R.id.m_group, layout);
        // The listener must be set before the click below, or tab 0 would never be added.
        mTabGroup.setOnCheckedChangeListener(this);
        radio1 = find(R.id.radio1, layout);
        // Clicking the button runs onCheckedChanged with radio1, which adds tab 0 while last is
        // still -1, so nothing is hidden.
        radio1.performClick();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {

            case R.id.radio1:
                mCurrentTab = 0;
                break;
            case R.id.radio2:
                mCurrentTab = 1;
                break;
            case R.id.radio3:
                mCurrentTab = 2;
                break;
            case R.id.radio4:
                mCurrentTab = 3;
                break;
            // An unknown id falls back to tab 0.
            default:
                mCurrentTab = 0;
                break;
        }

        // 如果点击的当前 Tab，不做处理
        if (last != mCurrentTab) {
            // 切换 FrameLayout 里显示的 Fragment
            fragmentTransaction = fragmentManager.beginTransaction();
            // If a fragment is found under the tab's tag, it was added earlier and only needs
            // showing; if none is found, the instance from mFragments is added.
            Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(mCurrentTab));
            if (fragment == null) {
                if (last >= 0) {
                    fragmentTransaction.hide(mFragments[last]);
                }
                fragmentTransaction.add(R.id.fragment1, mFragments[mCurrentTab],
                        Integer.toString(mCurrentTab));
            } else {
                // After the activity is recreated the retained fragments are found while last is
                // still -1, and the found one, not the new instance, is the one to show.
                if (last >= 0) {
                    fragmentTransaction.hide(mFragments[last]);
                }
                mFragments[mCurrentTab] = fragment;
                fragmentTransaction.show(fragment);
            }

            // last is updated only after the commit, so the next switch hides the list shown now.
            fragmentTransaction.commit();

            last = mCurrentTab;
        }
    }
}
