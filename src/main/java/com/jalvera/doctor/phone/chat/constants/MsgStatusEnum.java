/*
 * Message send state as an int code: 0 is sending, 1 is success and 2 is fail.
 */
package com.jalvera.doctor.phone.chat.constants;

public enum MsgStatusEnum {

    sending(0),// 消息发送中

    success(1),// 消息发送成功

    fail(2);// 消息发送失败

    private int value;

    MsgStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in order; a code that matches none, such as 5, returns sending rather
     * than null.
     */
    public static MsgStatusEnum statusOfValue(int value) {
        for (MsgStatusEnum status : MsgStatusEnum.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return sending;
    }
}
