/*
 * Binds TransferInfoActivity's seven annotated views by id and routes taps on btnBuy, queryBid and
 * repayPlan to its click method. unbind clears the same seven fields.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class TransferInfoActivity$$ViewBinder<T extends TransferInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with a message naming the field, if the id is not in the bound view
    // tree, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    target.tvTransferPrice = finder.castView(view, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    view = finder.findRequiredView(source, R.id.tvTransferSum, "field 'tvTransferSum'");
    target.tvTransferSum = finder.castView(view, R.id.tvTransferSum, "field 'tvTransferSum'");
    view = finder.findRequiredView(source, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    target.tvTransferBillSum = finder.castView(view, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    // For these three views, the lookup message names both the field and the click method, and the
    // view that was found also receives the listener.
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    // DebouncingOnClickListener lets one tap through and drops further taps until it resets, so a
    // fast double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.queryBid, "field 'queryBid' and method 'click'");
    target.queryBid = finder.castView(view, R.id.queryBid, "field 'queryBid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.repayPlan, "field 'repayPlan' and method 'click'");
    target.repayPlan = finder.castView(view, R.id.repayPlan, "field 'repayPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Drops the view references so the activity no longer holds them. Listeners already set on the
   * views stay attached.
   */
  @Override public void unbind(T target) {
    target.tvTransferPrice = null;
    target.tvTransferSum = null;
    target.tvTransferBillSum = null;
    target.tvMode = null;
    target.btnBuy = null;
    target.queryBid = null;
    target.repayPlan = null;
  }
}
