/*
 * Binds the activity's radio group and view pager fields to the views with ids m_group and
 * view_pager through ButterKnife's required-view lookup, and clears both fields again in unbind.
 */
package com.dalbelix.sp2p.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class InterestCouponManagerActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.coupon.InterestCouponManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
