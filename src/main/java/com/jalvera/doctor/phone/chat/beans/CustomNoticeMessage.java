/*
 * Chat message for a custom notice; its list item type is always CUSTOM_NOTICE.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.jalvera.doctor.phone.chat.constants.MsgTypeEnum;

public class CustomNoticeMessage extends BaseMessage {
    @Override
    public int getItemType() {
        return MsgTypeEnum.CUSTOM_NOTICE.getValue();
    }
}
