/*
 * A chat panel action whose click only posts an AvChatEvent built with 107 on the default
 * EventBus.
 */
package com.jalvera.doctor.phone.chat.action;

import com.jalvera.doctor.phone.avchat.event.AvChatEvent;

import org.greenrobot.eventbus.EventBus;

public class AvChatEventAction extends ChatAction{


    public AvChatEventAction(int iconResId, int textResId){
        super(iconResId, textResId);

    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new AvChatEvent(107));

    }

}
