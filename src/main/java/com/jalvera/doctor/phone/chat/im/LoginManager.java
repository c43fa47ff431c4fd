/*
 * Logs the user into the NIM IM service; on success it records the account and installs the NIM
 * message provider before notifying the caller. A private constructor and getInstance keep one
 * shared instance, and login results reach the caller asynchronously through LoginCallback.
 */
package com.jalvera.doctor.phone.chat.im;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.jalvera.doctor.phone.chat.ChatSessionHolder;
import com.jalvera.doctor.phone.chat.message.MessageManager;
import com.jalvera.doctor.phone.chat.message.NimMessageProvider;
import com.jalvera.doctor.phone.utils.Logger;

public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {

    }

    /**
     * Double-checked locking creates the single instance on first use under the class lock.
     */
    public static LoginManager getInstance() {
        if (instance == null) {

            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public interface LoginCallback{

        void onLoginFailed(int code);

        void onLoginSuccess(LoginInfo param);
    }

    /**
     * IM登录
     * @param context
     * @param name
     * @param token
     * @param callback
     */
    public void login(final Context context, final String name, final String token, final LoginCallback callback){

        Logger.logInfo("name====="+name);
        // The account name and token form the credentials passed to AuthService.
        final LoginInfo loginInfo = new LoginInfo(name,token);
        RequestCallback<LoginInfo> requestCallback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                handleLoginSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                Logger.logInfo("Im登录失败code--"+code);
                if (callback!=null){
                    callback.onLoginFailed(code);
                }
            }

            // An exception is reported to the caller as a failure.
            @Override
            public void onException(Throwable exception) {
                onFailed(-1);
            }

            // Runs session setup before the caller's onLoginSuccess, so the caller sees the
            // account and message provider already set; a null callback skips only the
            // notification.
            private void handleLoginSuccess(LoginInfo param){
                ChatSessionHolder.getInstance().setAccount(name);
                MessageManager.getInstance().setProvider(new NimMessageProvider());
                Logger.logInfo("IM登录成功");
                if (callback!=null){
                    callback.onLoginSuccess(param);
                }
            }
        };

        // Login is asynchronous: this returns at once, and the outcome arrives through
        // requestCallback.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(requestCallback);

    }
}
