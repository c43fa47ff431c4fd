package com.jalvera.doctor.phone.chat.constants;

/**
 * String codes from getValue, as the server sends inquiryType: typeText is "1" (picture and
 * text), typeVideo is "2".
 */
public enum InquiryTypeEnum {

    /**
     * 图文问诊
     */
    typeText("1"),

    /**
     * 视频问诊
     */
    typeVideo("2");

    private String value;

    InquiryTypeEnum(String value) { this.value = value; }

    public String getValue() { return value; }
}
