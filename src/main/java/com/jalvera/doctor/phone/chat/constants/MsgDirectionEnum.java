/*
 * Message direction as an int code: 0 is outgoing and 1 is incoming.
 */
package com.jalvera.doctor.phone.chat.constants;

public enum MsgDirectionEnum {
    Out(0),// 消息发出

    In(1);// 消息接收

    private int value;

    MsgDirectionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in order; a code that matches none, such as 7, returns Out rather than
     * null.
     */
    public static MsgDirectionEnum directionOfValue(int value) {
        for (MsgDirectionEnum direction : MsgDirectionEnum.values()) {
            if (direction.getValue() == value) {
                return direction;
            }
        }
        return Out;
    }
}
