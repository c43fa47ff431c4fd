/*
 * Maps how an inquiry session starts to an int code: 1 is normal and 2 is recover.
 */
package com.jalvera.doctor.phone.chat.constants;

public enum InquiryStartEnum {

    /**
     * 正常开始回话
     */
    NORMAL(1),

    RECOVER(2);

    private int value;

    InquiryStartEnum(int value) { this.value = value; }

    public int getValue() { return value; }
}
