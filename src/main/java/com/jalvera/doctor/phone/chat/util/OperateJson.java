/*
 * Reads and writes the small JSON command strings carried by tip messages. Their operateType field
 * names the action, and an optional data field carries a payload object.
 */
package com.jalvera.doctor.phone.chat.util;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateJson {
    /**
     * Returns an empty string for unparseable content, or when operateType is missing or JSON
     * null.
     */
    public static String getOperateType(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("operateType")) {
                return json.optString("operateType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildOperateMessage(String operateType, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("operateType", operateType);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
