/*
 * Chat message for an audio or video call record; its list item type is always AVCHAT.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.jalvera.doctor.phone.chat.constants.MsgTypeEnum;

public class AVChatMessage extends BaseMessage {


    @Override
    public int getItemType() {
        return MsgTypeEnum.AVCHAT.getValue();
    }
}
