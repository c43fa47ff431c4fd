/*
 * Connects a click on the chat guide layout to the activity's onClick through a debouncing
 * listener; no view field is bound. unbind detaches the listener and throws if called a second
 * time.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class GuideChatActivity_ViewBinding implements Unbinder {
  private GuideChatActivity target;

  private View viewGuideChat;

  public GuideChatActivity_ViewBinding(final GuideChatActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout, and the error message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.ll_guide_chat, "method 'onClick'");
    viewGuideChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewGuideChat.setOnClickListener(null);
    viewGuideChat = null;
  }
}
