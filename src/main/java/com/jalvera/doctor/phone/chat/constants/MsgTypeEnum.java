/*
 * Message content kinds as int codes: built-in kinds run from 0 to 5, and custom notices jump to
 * 20.
 */
package com.jalvera.doctor.phone.chat.constants;

public enum MsgTypeEnum {

    TXT(0),//文字消息

    IMG(1),//图像消息

    TIP(2),//提示消息

    NOTIFICATION(3),//通知消息

    CUSTOM(4),//自定义消息，内容自行解析

    AVCHAT(5),//音视频消息

    CUSTOM_NOTICE(20);//自定义提示消息

    private int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
