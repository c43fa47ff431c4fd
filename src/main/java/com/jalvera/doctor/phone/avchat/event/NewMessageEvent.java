package com.jalvera.doctor.phone.avchat.event;

/**
 * Message event: 114 means a new chat message arrived (the prescription screen counts it as
 * unread).
 */
public class NewMessageEvent {

    private int action;

    public NewMessageEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
