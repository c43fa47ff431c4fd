/*
 * Drives the doctor's login screen: it collects a phone number plus either an SMS code or a
 * password, posts it to the login endpoint, stores the returned doctor, installs common request
 * parameters, then signs in to IM and opens MainActivity only when that also succeeds. The shared
 * field validationType is the mode switch, read by login() and by the key listener that filters
 * what the code/password box accepts. The two show*Login methods rewrite that field and the box
 * together. On create it also fetches keys, prefills the last saved phone number and asks for
 * storage permissions.
 */
package com.jalvera.doctor.phone.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.AgreementBean;
import com.jalvera.doctor.phone.bean.DoctorBean;
import com.jalvera.doctor.phone.chat.im.LoginManager;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.utils.ActivityHelper;
import com.jalvera.doctor.phone.utils.AppPreferences;
import com.jalvera.doctor.phone.utils.CryptoUtils;
import com.jalvera.doctor.phone.utils.DeviceInfo;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.utils.PhoneValidator;
import com.jalvera.doctor.phone.utils.PublicKeyManager;
import com.jalvera.doctor.phone.utils.ScreenHelper;
import com.jalvera.doctor.phone.utils.VerifyCodeTimer;
import com.jalvera.doctor.phone.widgets.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Receives PublicKeyManager's key callback, and ButterKnife fills the annotated view fields when
 * onCreate binds them.
 */
public class LoginActivity extends BaseActivity implements PublicKeyManager.KeysCallback {
    @BindView(R.id.login_delete_user_btn)
    ImageView loginDeleteUserBtn;
    @BindView(R.id.login_user_edit)
    EditText loginPhoneNumber;
    @BindView(R.id.login_password_image)
    ImageView loginPasswordImage;
    @BindView(R.id.login_verification_code)
    EditText loginPassword;
    @BindView(R.id.login_forget_pwd)
    TextView loginForgetPwd;
    @BindView(R.id.verification_code_login)
    TextView verificationCodeLogin;
    @BindView(R.id.password_login)
    TextView passwordLogin;
    @BindView(R.id.get_verification)
    TextView getVerification;
    @BindView(R.id.parting_line)
    View partingLine;
    @BindView(R.id.tv_service_address)
    TextView tvServiceAddress;
    /**
     * Holds only the most recently started countdown, and onDestroy stops just that one.
     */
    private VerifyCodeTimer countDownTimer;
    private String phone;
    /**
     * Read at request time by login() and by numberKeyListener, so both always follow the mode
     * last chosen.
     */
    private String validationType = "0"; // 验证方式 0=验证码 1 = 密码
    /**
     * Stays empty unless the agreement request has succeeded, and login() sends whatever it holds
     * at that moment.
     */
    private String agreementId ="";

    /**
     * Finishes the calling activity, so pressing back from login does not return to it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come before initViews(), because initViews touches the bound views right
        // away.
        ButterKnife.bind(this);
        ScreenHelper.applyTo(this);
        initViews();
        requestPermissions();
        ActivityHelper.attach(this);
    }

    private void initViews() {
        // This activity is the key callback, but onKeysLoaded does nothing, so the login flow
        // never waits for the keys.
        PublicKeyManager.getInstance().fetchKeys(this, this);
        passwordLogin.setAlpha(0.7f);
        // The watcher is added before the saved phone is written below, so a prefilled number
        // already shows the delete button.
        loginPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    loginDeleteUserBtn.setVisibility(View.INVISIBLE);
                } else {
                    loginDeleteUserBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginPhoneNumber.setText(DoctorPrefs.getInstance().getPhone());
        KeyboardUtils.showKeyboard(loginPhoneNumber);
    }

    /**
     * 验证码登录状态
     */
    private void showVerificationLogin() {
        validationType = "0";
        verificationCodeLogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        verificationCodeLogin.setAlpha(1.0f);
        passwordLogin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        passwordLogin.setAlpha(0.7f);
        loginPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        loginPassword.setHint("输入验证码");
        loginPassword.setText("");
        getVerification.setVisibility(View.VISIBLE);
        partingLine.setVisibility(View.VISIBLE);
        loginForgetPwd.setVisibility(View.INVISIBLE);
        KeyboardUtils.showKeyboard(loginPassword);
        // The key listener is set after the input type. Its getAcceptedChars reads validationType,
        // which is already "0", so only 0–9 pass.
        loginPassword.setKeyListener(numberKeyListener);
    }

    /**
     * Switches the second box to a masked password entry. It hides the send-code button and shows
     * forgot-password.
     */
    private void showPasswordLogin() {
        validationType = "1";
        verificationCodeLogin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        verificationCodeLogin.setAlpha(0.7f);
        passwordLogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        passwordLogin.setAlpha(1.0f);
        loginPassword.setInputType(129); // 129 === 0x81 代表 普通文本+密文
        loginPassword.setHint("输入密码");
        loginPassword.setText("");
        getVerification.setVisibility(View.INVISIBLE);
        partingLine.setVisibility(View.INVISIBLE);
        loginForgetPwd.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(loginPassword);
        // Uses the same listener as code mode. Now validationType is "1", so it accepts characters
        // 33 to 122 ('!' through 'z') and reports text plus password as its input type.
        loginPassword.setKeyListener(numberKeyListener);
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        String mobileNo = loginPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(mobileNo) || !PhoneValidator.isValid(mobileNo)) {
            ToastUtil.show("请输入正的确手机号码");
            return;
        }

        RequestBuilder request = HttpRequest.buildFormRequest("https://api.example:8081/app/open/v2/sms/send2");
        request.addParam("mobileNo", mobileNo);
        request.addParam("type", "5");
        request.execute(new ProgressCallback(this, "正在获取验证码") {
            @Override
            public void onSuccess(String response) {
                if (JsonUtils.ResponseParser.parseData(response) != null) {
                    ToastUtil.show("验证码已发送,请注意查收!");
                    startCountdown();
                }
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Runs 60 000 ms in 1 000 ms ticks, so getVerification gets 60 updates.
        countDownTimer = new VerifyCodeTimer(60 * 1000, 1000, getVerification);
        countDownTimer.start();
    }

    /**
     * 查看协议
     */
    private void showAgreement() {
        RequestBuilder request = HttpRequest.buildRequest("https://api.example:8081/app/open/v1/agreement/getAgreementInfo");
        request.addParam("agreementType", "10");
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                AgreementBean bean = JsonUtils.ResponseParser.parseObject(response, AgreementBean.class);
                if(bean!=null) {
                    String agreementContent = bean.getAgreementContent();
                    agreementId = bean.getId();
                    if (TextUtils.isEmpty(agreementContent)) {
                        ToastUtil.show("协议地址为空");
                    } else {
                        AppPreferences.putBoolean("is_agree_agreement", true);
                        Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                        intent.putExtra("agreementUrl", agreementContent);
                        startActivity(intent);
                    }
                }else{
                    ToastUtil.show("获取协议失败");
                }
            }
        });

    }

    /**
     * Stops with a toast on a bad phone or an empty secret, and the toast wording depends on the
     * mode. Only a non-null parsed Doctor continues to saving, common params and IM login.
     */
    private void login() {
        // Stored in a field because the success callback later passes this same value to
        // saveDoctor.
        phone = loginPhoneNumber.getText().toString();
        String pwd = loginPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || !PhoneValidator.isValid(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            if (validationType.equals("0")) {
                ToastUtil.show("请输入验证码!");
            } else {
                ToastUtil.show("请输入密码!");
            }
            return;
        }
        RequestBuilder request = HttpRequest.buildRequest("https://api.example:8081/app/open/v2/login");
        request.addParam("mobileNo", phone);
        if (validationType.equals("0")) {
            request.addParam("smsCode", pwd);
        } else {
            // The password is never sent raw. The hash input is password, '&', phone, so "abc"
            // with phone "13800000000" hashes "abc&13800000000".
            request.addParam("passWord", CryptoUtils.sha512(pwd + "&" + phone));
        }
        request.addParam("validationType", validationType);
        request.addParam("deviceType", "2");
        request.addParam("clientType", "5");
        request.addParam("deviceId", DeviceInfo.getInstance().getAndroidId(this));
        request.addParam("requestIp", DeviceInfo.getInstance().getMacAddress());
        request.addParam("appId", "YOUR_APP_ID");
        request.addParam("agreementId", agreementId);
        request.execute(new ProgressCallback(this) {


            @Override
            public void onSuccess(String response) {
                DoctorBean.Doctor doctor = JsonUtils.ResponseParser.parseObject(response, DoctorBean.Doctor.class);
                if (doctor != null) {
                    DoctorPrefs.getInstance().saveDoctor(phone, doctor);
                    // Runs after saveDoctor because it reads the token back from DoctorPrefs.
                    reportDeviceInfo();
                    loginIm();
                }
            }
        });
    }

    /**
     * Builds an ordered map of token and device values and hands it to
     * HttpRequest.setCommonParams.
     */
    private void reportDeviceInfo() {
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        requestParams.put("token", DoctorPrefs.getInstance().getToken());
        requestParams.put("deviceType", "2");
        requestParams.put("deviceId", DeviceInfo.getInstance().getAndroidId(this));
        requestParams.put("requestIp", DeviceInfo.getInstance().getMacAddress());
        requestParams.put("appId", "YOUR_APP_ID");
        HttpRequest.setCommonParams(requestParams);
    }

    private void loginIm() {
        // The IM account and token come from DoctorPrefs, which saveDoctor has just written during
        // this login.
        LoginManager.getInstance().login(this, DoctorPrefs.getInstance().getImNo(), DoctorPrefs.getInstance().getImToken(), new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfo info) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                // Both flags are cleared only on IM success, right before MainActivity opens and
                // this screen finishes.
                AppPreferences.putBoolean("is_first_enter_main", false);
                AppPreferences.putBoolean("need_login_app", false);
                startActivity(intent);
                finish();
            }

            @Override
            public void onLoginFailed(int code) {
                // On IM failure the user is told and stays on this screen with the app login
                // already saved.
                Logger.logInfo("IM登陆失败code =" + code);
                ToastUtil.show("IM登录失败");
            }
        });
    }

    /**
     * Every id here is wired in LoginActivity_ViewBinding to forward its clicks to this single
     * handler.
     */
    @OnClick({R.id.verification_code_login, R.id.password_login, R.id.login_delete_user_btn, R.id.get_verification, R.id.login_forget_pwd, R.id.login_button, R.id.agreement_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification_code_login:
                showVerificationLogin();
                break;
            case R.id.password_login:
                showPasswordLogin();
                break;
            case R.id.login_delete_user_btn:
                loginPhoneNumber.setText("");
                break;
            case R.id.get_verification:
                sendVerificationCode();
                break;
            case R.id.login_forget_pwd:
                // Offers no reset flow. Confirming the dialog just switches to SMS-code mode.
                DialogHelper.getInstance().showConfirmDialogWithHint(this, "请使用验证码登录", "好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVerificationLogin();
                    }
                });
                break;
            case R.id.login_button:
                login();
                break;
            case R.id.agreement_layout:
                showAgreement();
                break;
        }
    }

    /**
     * Filters the characters typed into the second box. It is built once but checks validationType
     * on every call, so a single instance serves both modes.
     */
    private KeyListener numberKeyListener = new NumberKeyListener() {

        @Override
        protected char[] getAcceptedChars() {
            char[] chars;
            if (validationType.equals("0")) {
                chars = new char[10];
                for (int i = 0; i < chars.length; i++) {
                    chars[i] = (char) (i + '0');
                }
            } else {
                // 90 consecutive codes starting at 33 give '!'..'z'. Space and the four characters
                // after 'z' are left out.
                chars = new char[90];
                for (int i = 0; i < chars.length; i++) {
                    chars[i] = (char) (i + 33);
                }
            }

            return chars;
        }

        @Override
        public int getInputType() {
            return validationType.equals("0") ? InputType.TYPE_CLASS_NUMBER : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    };

    @Override
    public void onKeysLoaded() {

    }

    // ================================== 权限检查 ===========================
    private final int permissionRequestCode = 110;
    private final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private void requestPermissions() {
        AndPermission.with(this)
                .requestCode(permissionRequestCode)
                .permission(storagePermissions)
                .callback(this)
                .start();
    }

    /**
     * Logs each denied permission and shows one toast. Login still goes on without them.
     */
    @PermissionNo(permissionRequestCode)
    private void getPermissionNo(List<String> deniedPermissions) {
        for (int i = 0; i < deniedPermissions.size(); i++) {
            Logger.logInfo("未授权的:" + deniedPermissions.get(i));
        }
        ToastUtil.show("申请权限失败");
    }

    @PermissionYes(permissionRequestCode)
    private void getPermissionYes(List<String> grantedPermissions) {
        Logger.logInfo("申请权限成功");
    }
    // ================================== 权限检查 ===========================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested in this session.
        if (countDownTimer != null)
            countDownTimer.stopCountdown();
    }


}
