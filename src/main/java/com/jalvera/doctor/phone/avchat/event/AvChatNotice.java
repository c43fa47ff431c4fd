package com.jalvera.doctor.phone.avchat.event;

/**
 * Notice for the work platform: 121 means the accepted list changed and must be reloaded.
 */
public class AvChatNotice {

    private int code;

    public AvChatNotice(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
