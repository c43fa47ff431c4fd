/*
 * View binding for BootPageActivity. The constructor looks up the view pager and the button in the
 * source view, writes them into the target's fields and wires the button to target.onClick through
 * a debouncing listener. unbind reverses all of it.
 */
package com.jalvera.doctor.phone.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class BootPageActivity_ViewBinding implements Unbinder {
  private BootPageActivity target;

  /**
   * Held so unbind can detach the click listener after the target reference is cleared.
   */
  private View immediateExperienceBtnView;

  public BootPageActivity_ViewBinding(final BootPageActivity target, View source) {
    this.target = target;

    View view;
    target.bootPageViewpager = Utils.findRequiredViewAsType(source, R.id.boot_page_viewpager, "field 'bootPageViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.immediate_experience_btn, "field 'immediateExperienceBtn' and method 'onClick'");
    target.immediateExperienceBtn = Utils.castView(view, R.id.immediate_experience_btn, "field 'immediateExperienceBtn'", Button.class);
    immediateExperienceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BootPageActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bootPageViewpager = null;
    target.immediateExperienceBtn = null;

    immediateExperienceBtnView.setOnClickListener(null);
    immediateExperienceBtnView = null;
  }
}
