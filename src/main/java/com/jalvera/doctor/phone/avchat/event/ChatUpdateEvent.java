package com.jalvera.doctor.phone.avchat.event;

/**
 * Chat refresh event: 106 means the message list must be reloaded (posted when a call ends).
 */
public class ChatUpdateEvent {

    private int actionType;

    public ChatUpdateEvent(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}
