/*
 * Fetches two public keys and keeps them in preferences. fetchKeys and loadKeys send the same GET
 * request. On success, parseKeys stores the keys under "public_key" and "public_filed", and the
 * getters read them back from there. fetchKeys goes through a ProgressCallback with a waiting
 * message and then notifies its callback; loadKeys has no callback.
 */
package com.jalvera.doctor.phone.utils;

import android.app.Activity;
import android.content.Context;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.SRApplication;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.utils.text.TextChecker;

import org.json.JSONObject;

public class PublicKeyManager {

    private static PublicKeyManager instance;
    private Context appContext;
    /**
     * Hold the last accepted keys for this process.
     */
    private static String publicKey1 = "";
    private static String publicKey2 = "";

    private PublicKeyManager() {
        appContext = SRApplication.getInstance();
    }

    public static PublicKeyManager getInstance() {
        if (instance == null) {
            instance = new PublicKeyManager();
        }
        return instance;
    }

    public interface KeysCallback {
        void onKeysLoaded();
    }

    private void parseKeys(String keysJson) {
        JSONObject keysObject = JsonUtils.ResponseParser.parse(keysJson);

        String key1 = "";
        String key2 = "";

        // A missing or unparsable body, or one without "data", leaves both keys empty so they are
        // rejected below.
        if (keysObject != null && keysObject.opt("data") != null) {
            JSONObject data = keysObject.optJSONObject("data");
            key1 = data.optString("publicKey1");
            key2 = data.optString("publicKey2");
        }

        // The static fields change only when TextChecker.isValid is true for both keys.
        // Otherwise they keep their earlier values, which start as "".
        if (TextChecker.isValid(key1) && TextChecker.isValid(key2)) {
            publicKey1 = key1;
            publicKey2 = key2;
        }

        // Runs after every successful response. A rejected response therefore saves the earlier
        // keys again, or "" if none were accepted in this process, over what preferences held.
        AppPreferences.putString("public_key", publicKey1);
        AppPreferences.putString("public_filed", publicKey2);
    }

    public void fetchKeys(Activity activity, final KeysCallback callback) {
        String publicKeyURL = "https://api.example:8081/platform/getPublicKeys";
        HttpRequest.get(publicKeyURL)
                .tag(this)
                .addParam("srAppid", "YOUR_SR_APP_ID")
                .enqueue(new ProgressCallback(activity, activity.getString(R.string.init_data_please_waitting)) {
                    @Override
                    public void onSuccess(String responseBody) {
                        parseKeys(responseBody);
                        // Called after parsing, whether or not the keys were accepted.
                        if(callback != null) callback.onKeysLoaded();
                    }
                });
    }

    public void loadKeys() {
        String publicKeyURL = "https://api.example:8081/platform/getPublicKeys";
        HttpRequest.get(publicKeyURL)
                .addParam("srAppid", "YOUR_SR_APP_ID")
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        parseKeys(responseBody);
                    }
                });
    }

    public String getPublicKey2() {
        // Read from preferences, not the static fields, so keys saved in an earlier run are
        // available before any fetch. Returns null if they were never saved.
        return AppPreferences.getString("public_filed");
    }

    public String getPublicKey1() {
        return AppPreferences.getString("public_key");
    }
}
