/*
 * Immutable holder that groups the activity, the session id and the MessageSender of one chat
 * session, each set once in the constructor.
 */
package com.jalvera.doctor.phone.chat.session;

import android.app.Activity;

public class ChatSessionInfo {
    public final String sessionId;

    public final Activity activity;
    public final MessageSender sender;

    public ChatSessionInfo(Activity activity, String sessionId, MessageSender sender) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sender = sender;
    }
}
