/*
 * View binding for CancelInquiryActivity. The constructor fills etReason and btnCommit from the
 * source view and routes debounced clicks on the commit button to target.onViewClicked. unbind
 * clears those fields and the listener.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class CancelInquiryActivity_ViewBinding implements Unbinder {
  private CancelInquiryActivity target;

  /**
   * Kept so unbind can remove the click listener once target is null.
   */
  private View btnCommitView;

  public CancelInquiryActivity_ViewBinding(final CancelInquiryActivity target, View source) {
    this.target = target;

    View view;
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CancelInquiryActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReason = null;
    target.btnCommit = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
