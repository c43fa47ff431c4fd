/*
 * Binding that fills BaseChatActivity's title bar fields from a source view and wires the back
 * arrow to onBackClicked. unbind reverses all of it exactly once: it clears the three fields and
 * detaches the click listener.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.widgets.drop.DropFake;

/**
 * Binds the chat title bar shared by every chat screen. Subclass bindings call this constructor
 * first and super.unbind() last.
 */
public class BaseChatActivity_ViewBinding implements Unbinder {
  private BaseChatActivity target;

  private View leftBackView;

  public BaseChatActivity_ViewBinding(final BaseChatActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted name
    // appears in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivActionMoreMenu = Utils.findRequiredViewAsType(source, R.id.iv_action_more_menu, "field 'ivActionMoreMenu'", ImageView.class);
    target.dfUnreadNumber = Utils.findRequiredViewAsType(source, R.id.df_unread_number, "field 'dfUnreadNumber'", DropFake.class);
    view = Utils.findRequiredView(source, R.id.tv_left_back, "method 'onBackClicked'");
    leftBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap goes back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseChatActivity target = this.target;
    // unbind() is single-use, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivActionMoreMenu = null;
    target.dfUnreadNumber = null;

    // The listener is detached so the view no longer reaches the activity through this anonymous
    // listener.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
