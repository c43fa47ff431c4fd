/*
 * Binds PersonalFragment's six display widgets and five tappable rows from an inflated view tree,
 * and undoes that binding. The constructor stores each required view in the matching fragment
 * field and routes every row's click to onViewClicked(View). unbind() nulls the fields, removes
 * the listeners and may run only once.
 */
package com.jalvera.doctor.phone.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  /**
   * These five keep the clickable rows, which have no field on the fragment, so unbind() can
   * remove their listeners.
   */
  private View viewTodayInquiry;

  private View viewHistoryInquiry;

  private View viewPersonInfo;

  private View viewCertificateManager;

  private View viewSetting;

  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw with the field's name in the message,
    // so the layout and this binding must change together.
    target.ivPersonalHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_personal_head_portrait, "field 'ivPersonalHeadPortrait'", ImageView.class);
    target.tvPersonalDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_personal_doctor_name, "field 'tvPersonalDoctorName'", TextView.class);
    target.tvDoctorOccupation = Utils.findRequiredViewAsType(source, R.id.tv_doctor_occupation, "field 'tvDoctorOccupation'", TextView.class);
    target.tvDoctorId = Utils.findRequiredViewAsType(source, R.id.tv_doctor_id, "field 'tvDoctorId'", TextView.class);
    target.tvTodayNumber = Utils.findRequiredViewAsType(source, R.id.tv_today_number, "field 'tvTodayNumber'", TextView.class);
    target.tvHistoryNumber = Utils.findRequiredViewAsType(source, R.id.tv_history_number, "field 'tvHistoryNumber'", TextView.class);
    // Every row gets its own DebouncingOnClickListener, but all of them call the same
    // onViewClicked, which tells the rows apart by the view's id.
    view = Utils.findRequiredView(source, R.id.ll_today_inquiry, "method 'onViewClicked'");
    viewTodayInquiry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history_inquiry, "method 'onViewClicked'");
    viewHistoryInquiry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_info, "method 'onViewClicked'");
    viewPersonInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_certificate_manager, "method 'onViewClicked'");
    viewCertificateManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets target be cleared first, so a second unbind() fails on the null check
    // instead of on the already-nulled views below.
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPersonalHeadPortrait = null;
    target.tvPersonalDoctorName = null;
    target.tvDoctorOccupation = null;
    target.tvDoctorId = null;
    target.tvTodayNumber = null;
    target.tvHistoryNumber = null;

    // Detaching each listener drops the row's reference to a listener that captures the fragment.
    viewTodayInquiry.setOnClickListener(null);
    viewTodayInquiry = null;
    viewHistoryInquiry.setOnClickListener(null);
    viewHistoryInquiry = null;
    viewPersonInfo.setOnClickListener(null);
    viewPersonInfo = null;
    viewCertificateManager.setOnClickListener(null);
    viewCertificateManager = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
