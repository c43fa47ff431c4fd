/*
 * Chat session kind as an int code: 0 is one-to-one and 1 is a group.
 */
package com.jalvera.doctor.phone.chat.constants;

public enum SessionTypeEnum {

    //点对点会话类型

    P2P(0),

    /**
     * 群组会话类型
     */

    Team(1);

    private int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in order; a code that matches none, such as 3, returns P2P, so callers
     * never get null.
     */
    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : SessionTypeEnum.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return P2P;
    }

}
