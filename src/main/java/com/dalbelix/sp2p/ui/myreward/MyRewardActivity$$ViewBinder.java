/*
 * Binds MyRewardActivity's radio group and view pager from the ids m_group and view_pager, and
 * fails if either view is missing. unbind clears both fields.
 */
package com.dalbelix.sp2p.ui.myreward;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class MyRewardActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.myreward.MyRewardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the error raised when a view is missing.
    view = finder.findRequiredView(source, R.id.m_group, "field 'mGroup'");
    target.mGroup = finder.castView(view, R.id.m_group, "field 'mGroup'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mGroup = null;
    target.mViewPager = null;
  }
}
