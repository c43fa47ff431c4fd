package com.jalvera.doctor.phone.http.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server envelope {errCode, errDesc, data, ...}. "000000" is the only success code;
 * on any other code the methods return null and errDesc is shown, except for "000002".
 */
public class ResponseParser {

    public static final String SUCCESS = "000000";

    /** Returns the root object on success, null otherwise. */
    public static JSONObject parse(String body) {
        JSONObject root;
        try {
            root = new JSONObject(body);
        } catch (JSONException e) {
            Logger.logError("ResponseParser", "not a JSON object: " + body);
            return null;
        }
        String errCode = root.optString("errCode");
        if (SUCCESS.equals(errCode)) {
            return root;
        }
        String errDesc = root.optString("errDesc");
        if (!"000002".equals(errCode) && !errDesc.isEmpty()) {
            ToastUtil.show(errDesc);
        }
        return null;
    }

    /** Returns "data" mapped to clazz on success, null otherwise or when data is missing. */
    public static <T> T parse(String body, Class<T> clazz) {
        Object data = parseData(body);
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data.toString(), clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject parseObject(String body) {
        return parse(body);
    }

    public static <T> T parseObject(String body, Class<T> clazz) {
        return parse(body, clazz);
    }

    /** Returns the "data" value on success, null otherwise or when data is missing. */
    public static Object parseData(String body) {
        JSONObject root = parse(body);
        if (root == null || root.isNull("data")) {
            return null;
        }
        return root.opt("data");
    }

    public static <T> T parseData(String body, Class<T> clazz) {
        return parse(body, clazz);
    }

    public static JSONObject parseResult(String body) {
        return parse(body);
    }

    public static JSONObject check(String body) {
        return parse(body);
    }

    public static void logResponse(String body) {
        Logger.logDebug("ResponseParser", body);
    }
}
