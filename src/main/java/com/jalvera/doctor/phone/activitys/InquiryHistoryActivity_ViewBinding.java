/*
 * Binds the consultation list screen's six views into the activity's fields. No click handling is
 * attached here, because the activity registers its own listeners in initView. This must run
 * before the activity uses those fields. unbind clears every field and throws on a second call.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvera.doctor.phone.R;

public class InquiryHistoryActivity_ViewBinding implements Unbinder {
  private InquiryHistoryActivity target;

  public InquiryHistoryActivity_ViewBinding(InquiryHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the error.
    target.rgInquiryHistory = Utils.findRequiredViewAsType(source, R.id.rg_inquiry_history, "field 'rgInquiryHistory'", RadioGroup.class);
    target.rvInquiryHistory = Utils.findRequiredViewAsType(source, R.id.rv_inquiry_history, "field 'rvInquiryHistory'", XRecyclerView.class);
    target.tvDataEmpty = Utils.findRequiredViewAsType(source, R.id.tv_data_empty, "field 'tvDataEmpty'", TextView.class);
    target.rbTodayInquiryHistory = Utils.findRequiredViewAsType(source, R.id.rb_today_inquiry_history, "field 'rbTodayInquiryHistory'", RadioButton.class);
    target.rbAllInquiryHistory = Utils.findRequiredViewAsType(source, R.id.rb_all_inquiry_history, "field 'rbAllInquiryHistory'", RadioButton.class);
    target.llNoInternet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'llNoInternet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InquiryHistoryActivity target = this.target;
    // target is cleared first, so a repeated call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgInquiryHistory = null;
    target.rvInquiryHistory = null;
    target.tvDataEmpty = null;
    target.rbTodayInquiryHistory = null;
    target.rbAllInquiryHistory = null;
    target.llNoInternet = null;
  }
}
