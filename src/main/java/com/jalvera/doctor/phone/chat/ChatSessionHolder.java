/*
 * Keeps one shared instance, created on the first getInstance call, that caches the current chat's
 * context, account, IM id and patient name; each getter returns null until its setter has run.
 */
package com.jalvera.doctor.phone.chat;

import android.content.Context;

/**
 * 缓存会话信息
 */

public class ChatSessionHolder {
    private static ChatSessionHolder instance;
    private ChatSessionHolder() {}
    private Context context;
    private String account;
    private String imId;
    private String patientName;

    public static ChatSessionHolder getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both passed the first check from each creating one.
        if (instance == null) {
            synchronized (ChatSessionHolder.class) {
                if (instance == null) {
                    instance = new ChatSessionHolder();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    public String getAccount(){
        return this.account;
    }
    public void setImId(String imId) {
        this.imId = imId;
    }

    public Context getContext() {
        return context;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientName() {
        return patientName;
    }
}
