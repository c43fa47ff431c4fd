/*
 * Connects the views of WorkPlatFragment's layout to its fields and clears them again. The
 * constructor looks up each of ten view ids in source and assigns the view to its field after a
 * type check; unbind sets the same fields back to null. Call unbind once when the fragment's view
 * goes away, because a second call throws.
 */
package com.jalvera.doctor.phone.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.jalvera.doctor.phone.R;

public class WorkPlatFragment_ViewBinding implements Unbinder {
  private WorkPlatFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, and the
   * message names the field, so layout ids and field types must stay in step.
   */
  public WorkPlatFragment_ViewBinding(WorkPlatFragment target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_left_back, "field 'tvBack'", TextView.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_action_more_menu, "field 'ivMenu'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.sTabTreat = Utils.findRequiredViewAsType(source, R.id.stl_treat, "field 'sTabTreat'", SlidingTabLayout.class);
    target.vpWorkPlat = Utils.findRequiredViewAsType(source, R.id.vp_work_plat, "field 'vpWorkPlat'", ViewPager.class);
    target.flStart = Utils.findRequiredViewAsType(source, R.id.fl_start, "field 'flStart'", FrameLayout.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivStart'", ImageView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvStart'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'btnStart'", Button.class);
  }

  @Override
  public void unbind() {
    WorkPlatFragment target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of clearing the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the fragment drop its references to the old view tree.
    target.tvBack = null;
    target.rlTitleBar = null;
    target.ivMenu = null;
    target.tvTitle = null;
    target.sTabTreat = null;
    target.vpWorkPlat = null;
    target.flStart = null;
    target.ivStart = null;
    target.tvStart = null;
    target.btnStart = null;
  }
}
