/*
 * Lazily created singleton that caches the Android ID and a MAC address. The MAC comes from
 * running "busybox ifconfig" and cutting out the text after "HWaddr" in the first output line that
 * contains it.
 */
package com.jalvera.doctor.phone.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceInfo {
    private static DeviceInfo instance;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    // 执行命令，返回首个包含关键字的输出行，未找到时返回null
    private String execAndFindLine(String command, String keyToFind) {
        // When exec or reading throws, the result stays the empty string, not null.
        String result = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(reader);

            String str;
            for (; (str = input.readLine()) != null; ) {
                if (str.contains(keyToFind)) break;
                Log.i("test", "line: " + str);
            }
            result = str;
            input.close();
            process.destroy();
            Log.i("test", "result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String androidId;

    public String getAndroidId(Context context) {
        // Queried again on each call while the cached value is null or empty.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }


    private String macAddress;

    public String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = fetchMacAddress();
        }
        return macAddress;
    }

    public String fetchMacAddress() {
        String result;
        String macMarker = "HWaddr";

        String mac = execAndFindLine("busybox ifconfig", macMarker);
        // The error message is returned in place of an address, and getMacAddress caches it like
        // one.
        if (mac == null) {
            result = "网络出错，请检查网络";
            return result;
        }
        // An empty mac, from a failed exec, skips the cut and is returned empty, so getMacAddress
        // tries again next time.
        result = mac;
        if (mac.length() > 0 && mac.contains(macMarker)) {
            // Keeps the text after the marker minus the line's last character. For "eth0 HWaddr
            // 00:11:22:33:44:55 " this gives " 00:11:22:33:44:55", with its leading space.
            mac = mac.substring(mac.indexOf(macMarker) + macMarker.length(), mac.length() - 1);
            Log.i("test", "Mac:" + mac + " Mac.length: " + mac.length());

            result = mac;
            Log.i("test", result + " result.length: " + result.length());
        }
        return result;
    }
}
