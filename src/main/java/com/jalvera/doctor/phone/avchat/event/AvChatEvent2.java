package com.jalvera.doctor.phone.avchat.event;

/**
 * Message event: 114 means a new chat message arrived (the prescription screen counts it as
 * unread).
 */
public class AvChatEvent2 {

    private int action;

    public AvChatEvent2(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
