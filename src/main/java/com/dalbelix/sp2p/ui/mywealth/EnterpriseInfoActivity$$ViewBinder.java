/*
 * Binds the enterprise info screen's views to the activity's fields. bind looks up each required
 * view by id in the source, casts it to the field's type and stores it on the target, then
 * attaches a click handler to the confirm button that calls target.onClick(). unbind nulls the
 * same nine fields so the target no longer holds the views, and the two lists have to stay in step
 * when a field is added or removed.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.ClearEditText;

public class EnterpriseInfoActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.mywealth.EnterpriseInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, with the description string
    // in its message, so every binding here assumes the layout holds all nine ids.
    view = finder.findRequiredView(source, R.id.name_edt, "field 'nameEdt'");
    target.nameEdt = (TextView) finder.castView(view, R.id.name_edt, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.corporation_edt, "field 'corporationEdt'");
    target.corporationEdt = (TextView) finder.castView(view, R.id.corporation_edt, "field 'corporationEdt'");
    view = finder.findRequiredView(source, R.id.number_edt, "field 'numberEdt'");
    target.numberEdt = (TextView) finder.castView(view, R.id.number_edt, "field 'numberEdt'");
    view = finder.findRequiredView(source, R.id.id_card_edt, "field 'idCardEdt'");
    target.idCardEdt = (TextView) finder.castView(view, R.id.id_card_edt, "field 'idCardEdt'");
    view = finder.findRequiredView(source, R.id.code_edt, "field 'codeEdt'");
    // The last four fields are cast to ClearEditText and the first four to TextView; each cast is
    // checked against the real view class, so a widget type changed in the layout must match the
    // field type.
    target.codeEdt = (ClearEditText) finder.castView(view, R.id.code_edt, "field 'codeEdt'");
    view = finder.findRequiredView(source, R.id.enterprise_people_edt, "field 'enterprisePeopleEdt'");
    target.enterprisePeopleEdt = (ClearEditText) finder.castView(view, R.id.enterprise_people_edt, "field 'enterprisePeopleEdt'");
    view = finder.findRequiredView(source, R.id.tax_edt, "field 'taxEdt'");
    target.taxEdt = (ClearEditText) finder.castView(view, R.id.tax_edt, "field 'taxEdt'");
    view = finder.findRequiredView(source, R.id.phone_edt, "field 'phoneEdt'");
    target.phoneEdt = (ClearEditText) finder.castView(view, R.id.phone_edt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = (Button) finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.nameEdt = null;
    target.corporationEdt = null;
    target.numberEdt = null;
    target.idCardEdt = null;
    target.codeEdt = null;
    target.enterprisePeopleEdt = null;
    target.taxEdt = null;
    target.phoneEdt = null;
    target.sureBtn = null;
  }
}
