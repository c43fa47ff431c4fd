/*
 * ButterKnife-style binder for LoginActivity. It finds each view in the given root by id, casts
 * and assigns it to the activity's package-visible fields, and attaches a debounced click listener
 * that forwards to target.onClick. It keeps its own reference to each clicked view, including
 * login_button and agreement_layout, which have no field on the activity, so unbind can later
 * detach those listeners. unbind then nulls every field it set.
 */
package com.jalvera.doctor.phone.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvera.doctor.phone.R;

/**
 * Created with the activity and its root view, and the unbinder returned must be released exactly
 * once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View deleteUserBtnView;
  private View forgetPwdView;
  private View verificationCodeLoginView;
  private View passwordLoginView;
  private View getVerificationView;
  private View loginButtonView;
  private View agreementLayoutView;

  /**
   * The description strings appear only in the exception ButterKnife throws when a required id is
   * missing or the view has the wrong type.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_delete_user_btn, "field 'loginDeleteUserBtn' and method 'onClick'");
    target.loginDeleteUserBtn = Utils.castView(view, R.id.login_delete_user_btn, "field 'loginDeleteUserBtn'", ImageView.class);
    deleteUserBtnView = view;
    // The debouncing listener drops a click that comes right after one it already accepted, so a
    // quick double tap sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    target.loginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login_user_edit, "field 'loginPhoneNumber'", EditText.class);
    target.loginPasswordImage = Utils.findRequiredViewAsType(source, R.id.login_password_image, "field 'loginPasswordImage'", ImageView.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_verification_code, "field 'loginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_forget_pwd, "field 'loginForgetPwd' and method 'onClick'");
    target.loginForgetPwd = Utils.castView(view, R.id.login_forget_pwd, "field 'loginForgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = Utils.findRequiredView(source, R.id.verification_code_login, "field 'verificationCodeLogin' and method 'onClick'");
    target.verificationCodeLogin = Utils.castView(view, R.id.verification_code_login, "field 'verificationCodeLogin'", TextView.class);
    verificationCodeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = Utils.findRequiredView(source, R.id.password_login, "field 'passwordLogin' and method 'onClick'");
    target.passwordLogin = Utils.castView(view, R.id.password_login, "field 'passwordLogin'", TextView.class);
    passwordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = Utils.findRequiredView(source, R.id.get_verification, "field 'getVerification' and method 'onClick'");
    target.getVerification = Utils.castView(view, R.id.get_verification, "field 'getVerification'", TextView.class);
    getVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // Assigned as a plain View without a cast, matching the field's declared type.
    target.partingLine = Utils.findRequiredView(source, R.id.parting_line, "field 'partingLine'");
    target.tvServiceAddress = Utils.findRequiredViewAsType(source, R.id.tv_service_address, "field 'tvServiceAddress'", TextView.class);
    // Has a listener but no activity field, so the view itself is kept only to detach the listener
    // in unbind.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = Utils.findRequiredView(source, R.id.agreement_layout, "method 'onClick'");
    agreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginDeleteUserBtn = null;
    target.loginPhoneNumber = null;
    target.loginPasswordImage = null;
    target.loginPassword = null;
    target.loginForgetPwd = null;
    target.verificationCodeLogin = null;
    target.passwordLogin = null;
    target.getVerification = null;
    target.partingLine = null;
    target.tvServiceAddress = null;

    // Each of the seven clickable views loses its listener, so nothing keeps referencing the
    // activity after unbind.
    deleteUserBtnView.setOnClickListener(null);
    deleteUserBtnView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    verificationCodeLoginView.setOnClickListener(null);
    verificationCodeLoginView = null;
    passwordLoginView.setOnClickListener(null);
    passwordLoginView = null;
    getVerificationView.setOnClickListener(null);
    getVerificationView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    agreementLayoutView.setOnClickListener(null);
    agreementLayoutView = null;
  }
}
