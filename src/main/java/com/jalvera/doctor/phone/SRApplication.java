/*
 * Application entry point that stores itself and its application context in static fields, then
 * starts the HTTP layer, the NIM instant-messaging SDK, storage and screen helpers and crash
 * reporting. NIM is initialized in every process, but the online-status observer is registered
 * only in the main process. When the SDK reports a status from which it will not log in again, the
 * observer closes every activity tracked by ActivityHelper and posts an AvChatCommand on the
 * default EventBus.
 */
package com.jalvera.doctor.phone;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.chat.ChatSessionHolder;
import com.jalvera.doctor.phone.chat.util.process.ProcessUtil;
import com.jalvera.doctor.phone.chat.viewholders.MsgViewHolderThumbBase;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.utils.ActivityHelper;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.utils.ScreenUtils;
import com.jalvera.doctor.phone.utils.storage.StorageUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

public class SRApplication extends Application {

    /**
     * Both are set in onCreate, so the getters return null if read before the application is
     * created.
     */
    private static SRApplication instance;
    private static Context appContext;

    public static SRApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initBugly() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        try {
            // If the package lookup throws, the package name and channel are not set either, and
            // the crash reporter is still started with the partly filled strategy.
            userStrategy.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            userStrategy.setAppPackageName(getPackageName());
            userStrategy.setAppChannel("https://api.example:8081/");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CrashReport.setIsDevelopmentDevice(this, false);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true, userStrategy);
    }

    private void initNim() {
        ChatSessionHolder.getInstance().setContext(this);
        ScreenUtils.init(this);
        NIMClient.init(this, getLoginInfo(), createSdkOptions());

        // 以下逻辑只在主进程初始化时执行
        if (ProcessUtil.isMainProcess(this)) {

            // 监听登录状态
            observeLoginStatus();
        }
    }

    private void observeLoginStatus() {
        // Runs on each online-status change; statuses that still allow automatic login are only
        // logged.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                Logger.logInfo("User status changed to: " + statusCode);
                if (statusCode.wontAutoLogin()) {
                    // Every registered activity is closed first; the command then carries the raw
                    // status value and a message, where a kick-out says the account was signed in
                    // elsewhere and any other such status says the login has expired.
                    ActivityHelper.finishAllActivities();
                    AvChatCommand command = new AvChatCommand(113);
                    command.setStatusCode(statusCode.getValue());
                    if (statusCode == StatusCode.KICKOUT) {
                        command.setMessage("您的帐号已在别处登录。如非本人操作，请及时修改密码。");
                    } else {
                        command.setMessage("登录已过期，请重新登录。");
                    }
                    EventBus.getDefault().post(command);
                }
            }
        }, true);
    }

    private SDKOptions createSdkOptions() {
        SDKOptions options = new SDKOptions();
        // SDK data is kept under the external storage root, in a folder named after the package,
        // then exampleapp.
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/exampleapp";
        options.databaseEncryptKey = "YOUR_DATABASE_KEY";
        options.preloadAttach = true;
        // Thumbnails use the same maximum edge as the image message view holders, so the two sizes
        // agree.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        // Supplies no user info, names, avatars or team icons; the only value given is the default
        // icon, the system app icon.
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionTypeEnum) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(String account) {
                return null;
            }

            @Override
            public int getDefaultIconResId() {
                return android.R.mipmap.sym_def_app_icon;
            }

            @Override
            public Bitmap getTeamIcon(String tid) {
                return null;
            }
        };
        return options;
    }

    private LoginInfo getLoginInfo() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();

        // instance and appContext are assigned first so code started by the following init calls
        // can use the static getters.
        HttpRequest.init(this);
        initNim();
        ChatSessionHolder.getInstance().setContext(this);
        StorageUtil.init(this, null);
        ScreenUtils.init(this);
        initBugly();
    }
}
