/*
 * Base for custom attachments: stores a fixed type code and leaves the data part to subclasses,
 * which read it in parseData and write it in packData.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * 自定义信息附件基类
 */

public abstract class CustomAttachment implements MsgAttachment {
    protected final int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; the output is the same envelope that CustomAttachParser.parse
        // reads.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
