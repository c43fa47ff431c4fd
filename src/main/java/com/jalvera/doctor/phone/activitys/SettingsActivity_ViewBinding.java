/*
 * Wires five views of the settings screen to the activity's single onClick handler and later
 * detaches them. The constructor looks up each view by id, keeps a reference to it, and installs a
 * listener that passes the clicked view to target.onClick. The activity therefore tells the rows
 * apart by the view's id. unbind may run only once after construction; a second call throws
 * because target is already null.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null here to detect a repeated call.
   */
  private SettingsActivity target;

  private View alterPwdView;

  private View clearCacheView;

  private View userAgreementView;

  private View aboutView;

  private View logoutView;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the method in that error.
    view = Utils.findRequiredView(source, R.id.rl_alter_pwd, "method 'onClick'");
    alterPwdView = view;
    // The debouncing listener filters rapid repeated clicks before doClick forwards the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the views from holding the anonymous listener, which captures
    // target, after unbind.
    alterPwdView.setOnClickListener(null);
    alterPwdView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
