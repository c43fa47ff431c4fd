/*
 * Holds a notice's code, display text, message and JSON data for a NIM message attachment; each
 * accessor reads or writes its field directly, with no checks, so a null passed in is kept as
 * null.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * Plain holder for the four fields read by SystemNoticeAttachParser. Subclasses still have to supply
 * toJson.
 */
public abstract class SystemNoticeAttachment implements MsgAttachment {

    private String code ;
    private String display ;
    private String msg ;
    /**
     * The JSONObject passed in is stored as the same reference that getData returns, so a change
     * made through either one is seen by both.
     */
    private JSONObject data ;

    public String getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }

    public String getDisplay() {
        return display;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
