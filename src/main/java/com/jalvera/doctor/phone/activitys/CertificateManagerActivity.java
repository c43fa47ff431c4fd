/*
 * Screen for resetting the signing password with an SMS code sent to the doctor's stored phone
 * number. Tapping the get-code view sends an SMS of type "8" and, on success, starts a 60-second
 * countdown on that view. Tapping apply validates the inputs into verifyCode and newPassword, then
 * checks the code with the server. Verification and reset are chained through callbacks, so the
 * reset request runs only after the code check succeeds. A successful reset closes the screen
 * after 500 ms.
 */
package com.jalvera.doctor.phone.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.utils.crypto.PasswordEncoder;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.VerifyCodeTimer;
import com.jalvera.doctor.phone.widgets.ToastUtil;

public class CertificateManagerActivity extends BaseActivity {

    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_verification)
    TextView tvVerification;
    @BindView(R.id.et_vcode)
    EditText etVcode;
    @BindView(R.id.tv_get_certificate)
    TextView tvGetCertificate;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.btn_apply_certificate)
    Button btnApplyCertificate;
    private VerifyCodeTimer countDownTimer;
    /**
     * Both fields are filled by validateInput and read later by the request callbacks, so the
     * reset uses the values stored at the last validation.
     */
    private String verifyCode;
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_manager);
        ButterKnife.bind(this);
        setupToolbar("重置签名密码");
        showPhoneNumber();
    }

    private void sendVerificationCode(String mobilePhone) {
        HttpRequest.post("https://api.clinic.example:8081/app/inner/v1/sms/send")
                .params("mobileNo", mobilePhone)
                .params("type", "8")
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (JsonUtils.ResponseParser.parse(response) != null) {
                            // 60000 ms in total with 1000 ms ticks gives 60 one-second steps shown
                            // on tvGetCertificate; each successful send creates a new timer in
                            // this field.
                            countDownTimer = new VerifyCodeTimer(60000L, 1000L, tvGetCertificate);
                            countDownTimer.start();
                            ToastUtil.show("发送验证码成功");
                        }
                    }
                });
    }

    private void verifySmsCode(String smsCode) {
        // Uses the phone from DoctorPrefs, the same number the code was sent to, with the same
        // type "8".
        HttpRequest.post("https://api.clinic.example:8081/app/inner/v1/sms/check")
                .params("mobileNo", DoctorPrefs.getInstance().getPhone())
                .params("type", "8")
                .params("smsCode", smsCode)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (JsonUtils.ResponseParser.parse(response) != null) {
                            // Passes the field stored by validateInput, not a fresh read of the
                            // input.
                            resetSignPassword(newPassword);
                        }
                    }
                });
    }

    private void resetSignPassword(String newPassword) {
        // Sent as a GET with the password encoded by PasswordEncoder; the screen closes only when
        // the response parses to a non-null result.
        HttpRequest.get("https://api.clinic.example:8081/app/inner/v1/doctor/resetSignPassword")
                .params("password", PasswordEncoder.encode(newPassword))
                .execute(new ProgressCallback(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (JsonUtils.ResponseParser.parse(response) != null) {
                            ToastUtil.show("重置密码成功");
                            tvPhoneNumber.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CertificateManagerActivity.this.finish();
                                }
                            }, 500);
                        }
                    }
                });
    }

    private void showPhoneNumber() {
        tvPhoneNumber.setText(DoctorPrefs.getInstance().getPhone());
    }

    @OnClick({R.id.tv_get_certificate, R.id.btn_apply_certificate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_certificate:
                sendVerificationCode(DoctorPrefs.getInstance().getPhone());
                break;
            case R.id.btn_apply_certificate:
                KeyboardUtils.hideKeyboard(btnApplyCertificate);
                if (validateInput()) {
                    verifySmsCode(verifyCode);
                }
                break;
        }

    }

    private boolean validateInput() {
        // Both inputs are trimmed. The password is checked first, so with password "12345" and an
        // empty code only the six-digit toast appears.
        verifyCode = etVcode.getText().toString().trim();
        newPassword = etNewPassword.getText().toString().trim();
        // Only emptiness and length are checked: the password must be exactly 6 characters and the
        // code exactly 4.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() != 6) {
            ToastUtil.show("请输入6位数字密码");
            return false;
        } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
            ToastUtil.show("请输入4位验证码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful send, so it may still be null here.
        if (countDownTimer != null)
            countDownTimer.stopCountdown();
    }
}
