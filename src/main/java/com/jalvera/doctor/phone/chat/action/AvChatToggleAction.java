/*
 * A chat panel action that either returns to an audio/video call whose activity is still alive or
 * starts a new call. AVChatManager's held chat activity decides which path runs.
 */
package com.jalvera.doctor.phone.chat.action;

import com.jalvera.doctor.phone.avchat.AVChatActivity;
import com.jalvera.doctor.phone.avchat.AVChatManager;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.avchat.floatshow.FloatWindowService;

import org.greenrobot.eventbus.EventBus;

public class AvChatToggleAction extends ChatAction{


    public AvChatToggleAction(int iconResId, int textResId){
        super(iconResId, textResId);

    }

    @Override
    public void onClick() {
        if (AVChatManager.getInstance().getChatActivity() != null &&
                AVChatManager.getInstance().getChatActivity().isAlive()) {
            //如果音视频界面后台存活的，则显示小窗
            FloatWindowService.show(getChatContext().activity);
            //请求视频界面显示
            EventBus.getDefault().post(new AvChatCommand(102, 0));

        } else {
            //启动视频通话
            AVChatManager.getInstance().init(getChatContext().activity);
            // init runs before start, so the manager is set up with this activity before the call
            // screen opens for the current chat's session id.
            AVChatActivity.start(getChatContext().activity, 103, getChatContext().sessionId, false);
        }

    }

}
