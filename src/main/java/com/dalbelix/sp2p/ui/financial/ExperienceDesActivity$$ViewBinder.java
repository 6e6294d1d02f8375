/*
 * Binds the experienceDes TextView of an ExperienceDesActivity from its layout with a required
 * lookup, and clears the field again on unbind.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class ExperienceDesActivity$$ViewBinder<T extends ExperienceDesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.experienceDes, "field 'experienceDes'");
    target.experienceDes = finder.castView(view, R.id.experienceDes, "field 'experienceDes'");
  }

  @Override public void unbind(T target) {
    target.experienceDes = null;
  }
}
