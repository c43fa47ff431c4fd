/*
 * Binds AlreadyAcceptFragment's RecyclerView field by looking it up by id in the inflated view,
 * which throws if it is missing. unbind nulls the field and throws on a second call.
 */
package com.jalvera.doctor.phone.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class AlreadyAcceptFragment_ViewBinding implements Unbinder {
  private AlreadyAcceptFragment target;

  public AlreadyAcceptFragment_ViewBinding(AlreadyAcceptFragment target, View source) {
    this.target = target;

    target.rvAlreadyAccept = Utils.findRequiredViewAsType(source, R.id.rv_already_accept, "field 'rvAlreadyAccept'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlreadyAcceptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlreadyAccept = null;
  }
}
