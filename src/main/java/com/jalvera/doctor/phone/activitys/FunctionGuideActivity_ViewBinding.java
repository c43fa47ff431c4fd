/*
 * Routes a click on the function guide layout to the activity's no-argument onClick, without
 * storing any view in a field. unbind detaches the listener and can run only once.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class FunctionGuideActivity_ViewBinding implements Unbinder {
  private FunctionGuideActivity target;

  private View viewFuncGuide;

  public FunctionGuideActivity_ViewBinding(final FunctionGuideActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the view is needed only for its click, so it is never
    // cast.
    view = Utils.findRequiredView(source, R.id.ll_func_guide, "method 'onClick'");
    viewFuncGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FunctionGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewFuncGuide.setOnClickListener(null);
    viewFuncGuide = null;
  }
}
