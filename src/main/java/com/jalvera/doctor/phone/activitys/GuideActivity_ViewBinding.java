/*
 * Binds the guide screen's view pager and experience button into the activity, and sends button
 * clicks to the activity's onClick through a debouncing listener. unbind nulls both fields,
 * removes the listener, and throws if it has already run.
 */
package com.jalvera.doctor.phone.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewExperience;

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.bootPageViewpager = Utils.findRequiredViewAsType(source, R.id.boot_page_viewpager, "field 'bootPageViewpager'", ViewPager.class);
    // The button is looked up untyped, cast into its field, and also kept as viewExperience so
    // that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.immediate_experience_btn, "field 'immediateExperienceBtn' and method 'onClick'");
    target.immediateExperienceBtn = Utils.castView(view, R.id.immediate_experience_btn, "field 'immediateExperienceBtn'", Button.class);
    viewExperience = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bootPageViewpager = null;
    target.immediateExperienceBtn = null;

    // Clearing the listener drops its reference to the activity.
    viewExperience.setOnClickListener(null);
    viewExperience = null;
  }
}
