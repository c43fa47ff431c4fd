/*
 * Screen where the doctor sets a six-digit signing password to apply for a certificate. The
 * confirm click validates both password fields, then submits the doctor's stored profile from
 * DoctorPrefs together with the encoded password. On success it records certificate status "1" in
 * AppPreferences, then after 500 ms posts AvChatCommand(111) and closes. Back does not close the
 * screen directly but asks through a two-button dialog.
 */
package com.jalvera.doctor.phone.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.utils.AppPreferences;
import com.jalvera.doctor.phone.utils.crypto.PasswordEncoder;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.PhoneValidator;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CertificateApplyActivity extends BaseActivity {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private String password;


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. The first button sends the user to login and the
        // second does nothing, so pressing back alone never leaves this screen.
        DialogHelper.getInstance().showTwoButtonDialog(this, "证书未申请成功您将不能正常使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(CertificateApplyActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_apply);
        ButterKnife.bind(this);
        setupToolbar("申请证书");
    }

    /**
     * Rules: non-empty, numeric per PhoneValidator, exactly 6 characters, then equal to the
     * confirm field. For example "12345" fails with the six-digit toast, and "123456" with confirm
     * "123465" fails with the mismatch toast. password is assigned only when all checks pass.
     */
    private boolean validatePassword() {
        String pwd = etPassword.getText().toString();
        if (!TextUtils.isEmpty(pwd) && PhoneValidator.isNumber(pwd) && pwd.length() == 6) {
            String confirmPwd = etConfirmPassword.getText().toString();
            if (!pwd.equals(confirmPwd)) {
                ToastUtil.show("两次密码输入不一致");
                return false;
            } else {
                this.password = pwd;
                return true;
            }
        } else {
            ToastUtil.show("请输入6位数字密码");
            return false;
        }

    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // The keyboard is hidden on every tap, after a 1000 ms delay, whether or not validation
        // passes.
        KeyboardUtils.hideKeyboardDelayed(btnConfirm, 1000);
        if (validatePassword()) {
            submitCertificateApply();
        }

    }

    private void submitCertificateApply() {
        // Validates again here, so password matches the current field text when the request is
        // built.
        if (!validatePassword()) {
            return;
        }
        String mobilePhone = DoctorPrefs.getInstance().getPhone();
        String name = DoctorPrefs.getInstance().getDoctorName();
        String company = DoctorPrefs.getInstance().getHospitalName();
        String jobNumber = DoctorPrefs.getInstance().getIdNo();
        String city = DoctorPrefs.getInstance().getCityName();
        String province = DoctorPrefs.getInstance().getProvinceName();
        String postCode = DoctorPrefs.getInstance().getPostCode();
        String address = DoctorPrefs.getInstance().getAddress();
        String sex = DoctorPrefs.getInstance().getSex();
        // A blank city or province becomes "--" and a blank post code becomes "000000", so these
        // three parameters are never sent empty.
        if (TextUtils.isEmpty(city))
        {
            city = "--";
        }

        if (TextUtils.isEmpty(province))
        {
            province = "--";
        }

        if (TextUtils.isEmpty(postCode))
        {
            postCode = "000000";
        }

        // password is the value stored by validatePassword, passed through PasswordEncoder.encode
        // before sending.
        HttpRequest.post("https://api.clinic.example:8081/app/inner/v1/doctor/applicationCertificate")
                .params("sex", sex)
                .params("company", company)
                .params("postCode", postCode)
                .params("city", city)
                .params("province", province)
                .params("address", address)
                .params("password", PasswordEncoder.encode(password))
                .execute(new ProgressCallback(this, getString(R.string.apply_certificate_loading)) {
                    @Override
                    public void onSuccess(String response) {
                        if (JsonUtils.ResponseParser.parse(response) != null) {
                            ToastUtil.show("申请证书成功");
                            // Written at once, before the 500 ms delay that posts the event and
                            // finishes.
                            AppPreferences.putString("dt_CertificateStatus", "1");
                            etPassword.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new AvChatCommand(111));
                                    CertificateApplyActivity.this.finish();
                                }
                            }, 500);

                        }
                    }
                });
    }
}
