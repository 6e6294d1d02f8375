/*
 * Wires ExperienceDetailActivity to its layout. Seven views are stored into the activity's fields.
 * btnBuy and four more views (tvDetails, tvRecords, reduce_img, add_img) all send their clicks to
 * the activity's single click method, which tells them apart by view id. Each listener is a
 * DebouncingOnClickListener, so rapid repeated taps collapse into one call. unbind nulls only the
 * seven fields and does not remove the click listeners.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class ExperienceDetailActivity$$ViewBinder<T extends ExperienceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvApr, "field 'tvApr'");
    target.tvApr = finder.castView(view, R.id.tvApr, "field 'tvApr'");
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    view = finder.findRequiredView(source, R.id.tvMinInvest, "field 'tvMinInvest'");
    target.tvMinInvest = finder.castView(view, R.id.tvMinInvest, "field 'tvMinInvest'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    view = finder.findRequiredView(source, R.id.tvProfit, "field 'tvProfit'");
    target.tvProfit = finder.castView(view, R.id.tvProfit, "field 'tvProfit'");
    view = finder.findRequiredView(source, R.id.edtInput, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edtInput, "field 'edtInput'");
    // One lookup serves btnBuy both as a stored field and as a click source.
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    // These four views are looked up only to attach the shared click handler, and no field keeps
    // them.
    view = finder.findRequiredView(source, R.id.tvDetails, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvRecords, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reduce_img, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_img, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * The listeners attached in bind stay on the views after the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.tvApr = null;
    target.tvPeriod = null;
    target.tvMinInvest = null;
    target.tvMode = null;
    target.tvProfit = null;
    target.edtInput = null;
    target.btnBuy = null;
  }
}
