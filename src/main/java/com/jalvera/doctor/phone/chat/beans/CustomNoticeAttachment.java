/*
 * Notice attachment whose data object carries one text field, content.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.jalvera.doctor.phone.chat.constants.CustomTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomNoticeAttachment extends CustomAttachment {
    private String content;

    public CustomNoticeAttachment() {
        super(CustomTypeEnum.NOTICE.getValue());
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString gives an empty string, not null, when content is absent.
        content = data.optString("content");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // With content null, org.json put removes the key, so the packed data is an empty
            // object.
            data.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
