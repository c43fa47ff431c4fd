/*
 * Launch screen that decides, after a short delay, where the app goes next, based on stored
 * preferences. onCreate either finishes at once or shows the layout and calls checkLoginState,
 * which posts a message to the handler. The handler either routes to the guide or login screen, or
 * registers device parameters with HttpRequest and then logs in to IM. The IM login callback then
 * picks the function guide or the main screen from a second first-run flag.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.im.LoginManager;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.utils.AppPreferences;
import com.jalvera.doctor.phone.utils.DeviceInfo;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.utils.PublicKeyManager;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.util.LinkedHashMap;

public class BootActivity extends BaseActivity implements PublicKeyManager.KeysCallback {

    private boolean needLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was only brought back to the
        // front, so the screen closes without setting a layout or routing again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_boot);
            checkLoginState();
        }
    }

    private void checkLoginState() {
        // A missing preference counts as true, so a fresh install takes the login branch.
        needLogin = AppPreferences.getBooleanOrDefault("need_login_app", true);
        Message msg = new Message();
        if (needLogin) {
            msg.what = 1;
        } else {
            msg.what = 2;
        }
        // Routing is deferred 300 ms through the handler: 1 leads to the guide or login screen, 2
        // to device registration and IM login.
        handler.sendMessageDelayed(msg, 300);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only the guide branch finishes this activity; the login branch leaves it
                    // open.
                    boolean isFirst = AppPreferences.getBooleanOrDefault("is_first_enter_guide", true);
                    if (isFirst) {
                        Intent guideIntent = new Intent(BootActivity.this, GuideActivity.class);
                        startActivity(guideIntent);
                        finish();
                    } else {
                        LoginActivity.start(BootActivity.this);
                    }
                    break;
                case 2:
                    // Runs synchronously before loginIm, so the common parameters are already set
                    // when the IM login starts.
                    reportDeviceInfo();
                    loginIm();
                    break;
            }
        }
    };

    private void reportDeviceInfo() {
        // LinkedHashMap keeps the keys in insertion order when the map is handed to
        // HttpRequest.setCommonParams.
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        requestParams.put("token", DoctorPrefs.getInstance().getToken());
        requestParams.put("deviceType", "2");
        requestParams.put("deviceId", DeviceInfo.getInstance().getAndroidId(this));
        requestParams.put("requestIp", DeviceInfo.getInstance().getMacAddress());
        requestParams.put("appId", "YOUR_APP_ID");
        HttpRequest.setCommonParams(requestParams);
    }

    private void loginIm() {
        LoginManager.getInstance().login(this,
                DoctorPrefs.getInstance().getImNo(),
                DoctorPrefs.getInstance().getImToken(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfo loginInfo) {
                        Intent intent = new Intent();
                        boolean isFirst = AppPreferences.getBooleanOrDefault("is_first_enter_main", true);
                        if (isFirst) {
                            intent.setClass(BootActivity.this, FunctionGuideActivity.class);
                        } else {
                            intent.setClass(BootActivity.this, MainActivity.class);
                        }
                        // The flag is cleared on every successful login, so only the first success
                        // opens FunctionGuideActivity.
                        AppPreferences.putBoolean("is_first_enter_main", false);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onLoginFailed(int code) {
                        Logger.logInfo("IM登陆失败code =" + code);
                        ToastUtil.show("IM登录失败");
                        // On failure this activity is not finished; the code is logged, a toast is
                        // shown and the login screen is started.
                        LoginActivity.start(BootActivity.this);
                    }
                });
    }

    @Override
    public void onKeysLoaded() {

    }
}
