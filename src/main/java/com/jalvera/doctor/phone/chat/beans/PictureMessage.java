/*
 * Chat message carrying an image; its list item type is always IMG.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.jalvera.doctor.phone.chat.constants.MsgTypeEnum;

public class PictureMessage extends BaseMessage {


    @Override
    public int getItemType() {
        return MsgTypeEnum.IMG.getValue();
    }
}
