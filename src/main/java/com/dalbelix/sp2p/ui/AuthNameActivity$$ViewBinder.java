/*
 * Connects AuthNameActivity's views to its fields and routes its clicks. bind looks up each view
 * by id in the source, casts it and stores it in the matching field on the target. The sure button
 * and the province, city and bank-name rows all send clicks to the same target.onClick, which
 * tells them apart by view id. unbind clears the stored fields, so the activity must not use them
 * after that call.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class AuthNameActivity$$ViewBinder<T extends AuthNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying this description string when the id is absent,
    // so a layout without any of these views breaks binding at once.
    view = finder.findRequiredView(source, R.id.name_edt, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.name_edt, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.idcard_edt, "field 'idCardEdt'");
    target.idCardEdt = finder.castView(view, R.id.idcard_edt, "field 'idCardEdt'");
    view = finder.findRequiredView(source, R.id.province_tv, "field 'provinceTv'");
    target.provinceTv = finder.castView(view, R.id.province_tv, "field 'provinceTv'");
    view = finder.findRequiredView(source, R.id.city_tv, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.city_tv, "field 'cityTv'");
    view = finder.findRequiredView(source, R.id.bank_name_tv, "field 'bankNameTv'");
    target.bankNameTv = finder.castView(view, R.id.bank_name_tv, "field 'bankNameTv'");
    view = finder.findRequiredView(source, R.id.bank_number_edt, "field 'bankNumberEdt'");
    target.bankNumberEdt = finder.castView(view, R.id.bank_number_edt, "field 'bankNumberEdt'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
    // The debouncing listener drops rapid repeat clicks before they reach target.onClick; the
    // activity also applies its own fast-click check on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three selector rows only receive a click listener; no field holds them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.province_rel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_rel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_name_rel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are nulled here; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.nameEdt = null;
    target.idCardEdt = null;
    target.provinceTv = null;
    target.cityTv = null;
    target.bankNameTv = null;
    target.bankNumberEdt = null;
    target.sureBtn = null;
  }
}
