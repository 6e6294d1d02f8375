/*
 * Binds the pullLv pull-to-refresh list of an ExperienceRecordsActivity from its layout with a
 * required lookup, and clears the field again on unbind.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

public class ExperienceRecordsActivity$$ViewBinder<T extends ExperienceRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pullLv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
