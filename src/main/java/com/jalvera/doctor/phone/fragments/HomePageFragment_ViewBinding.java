/*
 * Wires HomePageFragment's widgets from an inflated view tree and later tears that wiring down.
 * The constructor looks up each required view in source and stores it in the fragment's fields. It
 * gives five of those views debouncing click listeners that all forward to the fragment's
 * onClick(View). unbind() nulls the fields and detaches the listeners, and can run only once
 * because a second call throws. The five private View fields exist so unbind() can reach the
 * clickable views, two of which have no field on the fragment.
 */
package com.jalvera.doctor.phone.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.widgets.banner.BannerView;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Each of these five holds a clickable view found in the constructor, kept only so unbind() can
   * remove its listener.
   */
  private View viewStartInterrogation;

  private View viewPauseInterrogation;

  private View viewStopInterrogation;

  private View viewInterrogationRecord;

  private View viewWaitingExaminePrescription;

  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view has another type, so a layout change breaks binding at once instead of leaving a null
    // field.
    target.bannerViewWp = Utils.findRequiredViewAsType(source, R.id.banner_view_wp, "field 'bannerViewWp'", BannerView.class);
    target.ivDoctorHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_doctor_head_portrait, "field 'ivDoctorHeadPortrait'", ImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvDoctorStatus = Utils.findRequiredViewAsType(source, R.id.tv_doctor_status, "field 'tvDoctorStatus'", TextView.class);
    // One lookup serves both the field and the listener: the view is found once, cast for the
    // field, then reused for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.tv_start_interrogation, "field 'tvStartInterrogation' and method 'onClick'");
    target.tvStartInterrogation = Utils.castView(view, R.id.tv_start_interrogation, "field 'tvStartInterrogation'", TextView.class);
    viewStartInterrogation = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which hands
    // the clicked view straight to the fragment's single onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pause_interrogation, "field 'tvPauseInterrogation' and method 'onClick'");
    target.tvPauseInterrogation = Utils.castView(view, R.id.tv_pause_interrogation, "field 'tvPauseInterrogation'", TextView.class);
    viewPauseInterrogation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_interrogation, "field 'tvStopInterrogation' and method 'onClick'");
    target.tvStopInterrogation = Utils.castView(view, R.id.tv_stop_interrogation, "field 'tvStopInterrogation'", TextView.class);
    viewStopInterrogation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVideoInterrogationNum = Utils.findRequiredViewAsType(source, R.id.tv_video_interrogation_num, "field 'tvVideoInterrogationNum'", TextView.class);
    target.tvImageTextInterrogationNum = Utils.findRequiredViewAsType(source, R.id.tv_image_text_interrogation_num, "field 'tvImageTextInterrogationNum'", TextView.class);
    // This row and the next are bound for clicks only, so the fragment gets no field for them,
    // just the listener.
    view = Utils.findRequiredView(source, R.id.rl_interrogation_record, "method 'onClick'");
    viewInterrogationRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_waiting_examine_prescription, "method 'onClick'");
    viewWaitingExaminePrescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before any field is nulled, so a second unbind() stops at the null check
    // instead of calling setOnClickListener on views already set to null.
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewWp = null;
    target.ivDoctorHeadPortrait = null;
    target.tvDoctorName = null;
    target.tvDoctorStatus = null;
    target.tvStartInterrogation = null;
    target.tvPauseInterrogation = null;
    target.tvStopInterrogation = null;
    target.tvVideoInterrogationNum = null;
    target.tvImageTextInterrogationNum = null;

    // Removing each listener drops the view's reference to a listener that captures the fragment;
    // the constructor set every view field, so none is null on the first call.
    viewStartInterrogation.setOnClickListener(null);
    viewStartInterrogation = null;
    viewPauseInterrogation.setOnClickListener(null);
    viewPauseInterrogation = null;
    viewStopInterrogation.setOnClickListener(null);
    viewStopInterrogation = null;
    viewInterrogationRecord.setOnClickListener(null);
    viewInterrogationRecord = null;
    viewWaitingExaminePrescription.setOnClickListener(null);
    viewWaitingExaminePrescription = null;
  }
}
