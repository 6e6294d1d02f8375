/*
 * Butter Knife view binder for PubTransferActivity. bind finds each required view in source, casts
 * it into the matching field of target, and attaches click listeners: btnPub forwards to click()
 * and tvPeriod forwards to choosePeriod(). unbind clears the same eight fields.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

/**
 * T is bounded to PubTransferActivity so the package-private fields and methods of target can be
 * assigned and called.
 */
public class PubTransferActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.mywealth.PubTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id. The text names both
    // the field and the method so that the error points at what needs the view.
    view = finder.findRequiredView(source, R.id.btnPub, "field 'btnPub' and method 'click'");
    target.btnPub = (Button) finder.castView(view, R.id.btnPub, "field 'btnPub'");
    // Butter Knife's debouncing listener drops rapid repeat taps before they reach click().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click();
        }
      });
    view = finder.findRequiredView(source, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    target.tvTransferAmt = (TextView) finder.castView(view, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    view = finder.findRequiredView(source, R.id.tvCorpus, "field 'tvCorpus'");
    target.tvCorpus = (TextView) finder.castView(view, R.id.tvCorpus, "field 'tvCorpus'");
    view = finder.findRequiredView(source, R.id.tvInterest, "field 'tvInterest'");
    target.tvInterest = (TextView) finder.castView(view, R.id.tvInterest, "field 'tvInterest'");
    view = finder.findRequiredView(source, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    target.tvPeriodSum = (TextView) finder.castView(view, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    view = finder.findRequiredView(source, R.id.edtTitle, "field 'edtTitle'");
    target.edtTitle = (EditText) finder.castView(view, R.id.edtTitle, "field 'edtTitle'");
    // tvPeriod is both bound as a field and wired to choosePeriod, so tapping the period text
    // opens the picker.
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'choosePeriod'");
    target.tvPeriod = (TextView) finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.choosePeriod();
        }
      });
    view = finder.findRequiredView(source, R.id.edtPrice, "field 'edtPrice'");
    // edtPrice is cast to TextView because the field is declared as TextView, even though its name
    // suggests an edit box.
    target.edtPrice = (TextView) finder.castView(view, R.id.edtPrice, "field 'edtPrice'");
  }

  /**
   * Nulling every bound field leaves the activity holding no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btnPub = null;
    target.tvTransferAmt = null;
    target.tvCorpus = null;
    target.tvInterest = null;
    target.tvPeriodSum = null;
    target.edtTitle = null;
    target.tvPeriod = null;
    target.edtPrice = null;
  }
}
