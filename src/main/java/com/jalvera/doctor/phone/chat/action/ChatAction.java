/*
 * Base for chat panel actions. It holds icon and title resource ids, the current session context,
 * and a slot index that buildRequestCode packs into request codes. Subclasses implement onClick
 * and may override onActivityResult.
 */
package com.jalvera.doctor.phone.chat.action;

import android.app.Activity;
import android.content.Intent;

import com.jalvera.doctor.phone.chat.session.ChatSessionInfo;

import java.io.Serializable;

public abstract class ChatAction implements Serializable {

    private int iconRes;
    private int titleRes;
    // context data
    private transient ChatSessionInfo chatContext;
    /**
     * Both fields are transient, so after deserialisation the context is null and the slot is 0
     * until they are set again.
     */
    private transient int requestSlot;

    protected ChatAction(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    /**
     * Packs slot+1 above the low 8 bits and the code into them. For example, slot 2 with code 5
     * gives (3<<8)+5 = 773. Codes above 255 throw.
     */
    protected int buildRequestCode(int requestCode) {
        if ((requestCode & ~0xff) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((requestSlot + 1) << 8) + (requestCode & 0xff);
    }

    /**
     * setChatContext must have been called first, since chatContext is null until then.
     */
    public Activity getActivity() {
        return chatContext.activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public abstract void onClick();

    public void setChatContext(ChatSessionInfo chatContext) {
        this.chatContext = chatContext;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setRequestSlot(int requestSlot) {
        this.requestSlot = requestSlot;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public ChatSessionInfo getChatContext() {
        return chatContext;
    }
}
