/*
 * Settings screen: one click handler sends the five rows to the signature-password screen, a local
 * cache wipe, the agreement lookup, a version dialog and logout. The agreement path asks the
 * server for the agreement address and hands it to AgreementActivity in the "agreementUrl" extra.
 * Logout ends the IM session, sets the need-login flag, closes the open screens and opens login.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.AgreementBean;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.utils.ActivityHelper;
import com.jalvera.doctor.phone.utils.AppPreferences;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.io.File;

/**
 * 设置：修改密码、清除缓存、用户协议、关于、退出登录。
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setupToolbar("设置");
    }

    @OnClick({R.id.rl_alter_pwd, R.id.rl_clear_cache, R.id.rl_user_agreement, R.id.rl_about, R.id.btn_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alter_pwd:
                // The signature password is the one password the doctor can change in the app.
                startActivity(new Intent(this, CertificateManagerActivity.class));
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_user_agreement:
                showAgreement();
                break;
            case R.id.rl_about:
                // The dialog shows the app name, a space and the version name; if the package
                // lookup fails, only the name and the trailing space remain.
                DialogHelper.getInstance().showConfirmDialog(this,
                        getString(R.string.app_name) + " " + getVersionName(), null);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /**
     * Deletes the app's cache directory (Glide keeps its disk cache there) and Glide's memory cache.
     */
    private void clearCache() {
        deleteContents(getCacheDir());
        Glide.get(this).clearMemory();
        ToastUtil.show("缓存已清除");
    }

    /**
     * Empties dir depth first, removing a directory's children before the directory itself,
     * because File.delete fails on a non-empty directory. The directory passed in is kept.
     */
    private void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; the method then
        // does nothing.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * 查看协议，与登录页相同：取协议地址后打开协议页。
     */
    private void showAgreement() {
        HttpRequest.buildRequest("https://api.example:8081/app/open/v1/agreement/getAgreementInfo")
                .addParam("agreementType", "10")
                .execute(new ProgressCallback(this) {
                    @Override
                    public void onSuccess(String response) {
                        // A null bean and an empty agreementContent each end in a toast. Only a
                        // non-empty agreementContent is opened, as the page address for
                        // AgreementActivity.
                        AgreementBean bean = JsonUtils.ResponseParser.parseObject(response, AgreementBean.class);
                        if (bean == null) {
                            ToastUtil.show("获取协议失败");
                        } else if (TextUtils.isEmpty(bean.getAgreementContent())) {
                            ToastUtil.show("协议地址为空");
                        } else {
                            Intent intent = new Intent(SettingsActivity.this, AgreementActivity.class);
                            intent.putExtra("agreementUrl", bean.getAgreementContent());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Reads the versionName of this app's own package and returns "" when the package manager
     * reports the package as not found.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Ends the IM session and marks that the next start must log in again, then leaves only the
     * login screen.
     */
    private void logout() {
        NIMClient.getService(AuthService.class).logout();
        AppPreferences.putBoolean("need_login_app", true);
        // Login is started after finishAllActivities, so the login screen it opens is not among
        // the screens being closed.
        ActivityHelper.finishAllActivities();
        LoginActivity.start(this);
    }
}
