/*
 * ButterKnife binder for AssertManagementActivity. bind looks up the tab RadioGroup and the
 * ViewPager by id in the source and assigns them to the target's fields, failing through
 * findRequiredView if either view is absent. unbind clears both fields.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class AssertManagementActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.mywealth.AssertManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.assert_group, "field 'mGroup'");
    target.mGroup = (RadioGroup) finder.castView(view, R.id.assert_group, "field 'mGroup'");
    view = finder.findRequiredView(source, R.id.assert_manage_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.assert_manage_viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mGroup = null;
    target.mViewPager = null;
  }
}
