/*
 * Binds the consultation detail screen's root layout, status text, empty message and chronometer
 * into the activity. The activity builds its chat panel on the bound root, so this binding must
 * run first. unbind nulls all four fields and throws if called again.
 */
package com.jalvera.doctor.phone.activitys;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class InquiryHistoryDetailActivity_ViewBinding implements Unbinder {
  private InquiryHistoryDetailActivity target;

  public InquiryHistoryDetailActivity_ViewBinding(InquiryHistoryDetailActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, and the error names the field.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.tvInquiryStatus = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_status, "field 'tvInquiryStatus'", TextView.class);
    target.tvDataEmpty = Utils.findRequiredViewAsType(source, R.id.tv_data_empty, "field 'tvDataEmpty'", TextView.class);
    target.ctInquiryTime = Utils.findRequiredViewAsType(source, R.id.ct_inquiry_time, "field 'ctInquiryTime'", Chronometer.class);
  }

  @Override
  public void unbind() {
    InquiryHistoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.tvInquiryStatus = null;
    target.tvDataEmpty = null;
    target.ctInquiryTime = null;
  }
}
