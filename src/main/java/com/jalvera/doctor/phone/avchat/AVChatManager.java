package com.jalvera.doctor.phone.avchat;

import android.app.Activity;
import android.content.Context;

import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.avchat.floatshow.FloatWindowService;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前视频通话：对方账号和通话界面。
 * No camera, microphone or media service is available here, so a call carries no audio or
 * video: it is the call screen, its state and the events around it.
 */
public class AVChatManager {
    private static AVChatManager instance;

    private Context context;
    /**
     * The account of the call in progress, or null when there is none.
     */
    private String callInfo;
    private AVChatActivity chatActivity;

    public static synchronized AVChatManager getInstance() {
        if (instance == null) {
            instance = new AVChatManager();
        }
        return instance;
    }

    /**
     * 通话前初始化
     */
    public void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    /**
     * Starts a call with account; the waiting ring (116) plays until the call ends.
     */
    void call(String account) {
        callInfo = account;
        EventBus.getDefault().post(new AvChatCommand(116));
    }

    /**
     * 挂断：停止铃声(117)，通知通话结束(105)，关闭小窗和通话界面。
     */
    public void hangUp() {
        if (callInfo != null) {
            callInfo = null;
            EventBus.getDefault().post(new AvChatCommand(117));
            EventBus.getDefault().post(new AvChatCommand(105));
        }
        if (context != null) {
            FloatWindowService.stop(context);
        }
        if (chatActivity != null) {
            chatActivity.finish();
        }
    }

    /**
     * 问诊结束：结束仍在进行的通话并清空状态。
     */
    public void reset() {
        hangUp();
        chatActivity = null;
    }

    public String getCallInfo() {
        return callInfo;
    }

    public AVChatActivity getChatActivity() {
        return chatActivity;
    }

    void setChatActivity(AVChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }
}
