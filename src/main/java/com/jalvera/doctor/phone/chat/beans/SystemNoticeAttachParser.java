/*
 * Parses system notice JSON into a SystemNoticeAttachment holding its code, display, msg and data
 * fields.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

public class SystemNoticeAttachParser implements MsgAttachmentParser {

    private static String KEY_DISPLAY = "display";
    private static String KEY_CODE = "code";
    private static String KEY_MSG = "msg";
    private static String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String content) {
        SystemNoticeAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(content);
            // Missing string keys become empty strings; missing or non-object data becomes null.
            String code = object.optString(KEY_CODE);
            String display = object.optString(KEY_DISPLAY);
            String msg = object.optString(KEY_MSG);
            JSONObject data = object.optJSONObject(KEY_DATA);
            // The anonymous subclass returns the original input string from toJson, so
            // re-serializing reproduces the received payload exactly instead of rebuilding it from
            // the fields.
            attachment = new SystemNoticeAttachment() {
                @Override
                public String toJson(boolean send) {
                    return content;
                }
            };
            attachment.setCode(code);
            attachment.setData(data);
            attachment.setDisplay(display);
            attachment.setMsg(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }
}
