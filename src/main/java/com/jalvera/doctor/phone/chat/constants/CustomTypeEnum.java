/*
 * Numeric codes for custom message kinds: 1 marks a system notice and 2 an audio/video session.
 */
package com.jalvera.doctor.phone.chat.constants;

public enum  CustomTypeEnum {

    /**
     * 自定义类型的系统通知
     */
    NOTICE(1),

    /**
     * 音视频会话
     */
    AVCHAT(2);

    private int value;

    CustomTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
