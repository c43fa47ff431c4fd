/*
 * Binds the certificate manager screen's views into its activity fields. Clicks on the
 * get-certificate text and on the apply button both go to one onViewClicked handler, which
 * receives the clicked view so it can tell them apart. The constructor must run before the
 * activity touches those fields. unbind can run only once: it nulls the fields and detaches both
 * click listeners.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

public class CertificateManagerActivity_ViewBinding implements Unbinder {
  private CertificateManagerActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View viewGetCertificate;

  private View viewApplyCertificate;

  public CertificateManagerActivity_ViewBinding(final CertificateManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted text names the field in that error.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvVerification = Utils.findRequiredViewAsType(source, R.id.tv_verification, "field 'tvVerification'", TextView.class);
    target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    // Looked up untyped first, because the same view is both cast into a field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_get_certificate, "field 'tvGetCertificate' and method 'onViewClicked'");
    target.tvGetCertificate = Utils.castView(view, R.id.tv_get_certificate, "field 'tvGetCertificate'", TextView.class);
    viewGetCertificate = view;
    // The debouncing listener ignores a click that follows too closely on the last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_certificate, "field 'btnApplyCertificate' and method 'onViewClicked'");
    target.btnApplyCertificate = Utils.castView(view, R.id.btn_apply_certificate, "field 'btnApplyCertificate'", Button.class);
    viewApplyCertificate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertificateManagerActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;
    target.tvVerification = null;
    target.etVcode = null;
    target.etNewPassword = null;
    target.tvGetCertificate = null;
    target.btnApplyCertificate = null;

    // Detaching the listeners drops their hold on the activity.
    viewGetCertificate.setOnClickListener(null);
    viewGetCertificate = null;
    viewApplyCertificate.setOnClickListener(null);
    viewApplyCertificate = null;
  }
}
