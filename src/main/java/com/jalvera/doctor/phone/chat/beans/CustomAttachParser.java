/*
 * Turns custom-message attachment JSON into attachment objects and builds that JSON, using an
 * envelope of an integer type and a nested data object.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.jalvera.doctor.phone.chat.constants.CustomTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    private static  String KEY_TYPE = "type";
    private static  String KEY_DATA = "data";

    /**
     * Example: type 3 with data {"content":"hi"} gives {"type":3,"data":{"content":"hi"}}; null
     * data omits the data key, and a JSON error returns an empty string.
     */
    public static  String packData(int type, JSONObject data) {
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_TYPE, type);
            if (data != null) {
                object.put(KEY_DATA, data);
            }
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            int type = object.optInt(KEY_TYPE);
            // getJSONObject throws when data is missing or not an object, so such payloads end in
            // the catch below and parse returns null.
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Only the NOTICE type is recognized; every other type value, including a missing one
            // read as 0, yields null.
            if (type == CustomTypeEnum.NOTICE.getValue()) {
                attachment = new CustomNoticeAttachment();
            } else {
                attachment = null;
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }
}
