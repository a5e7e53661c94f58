/*
 * Checks a fixed set of Build fields for emulator markers and wraps the verdict in a one-key JSON
 * string. The Context argument is never read.
 */
package com.galmeren.jysdklib.tools;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EmulatorUtils {

    /**
     * 根据设备的 Build 信息判断是否模拟器，返回 {"isEmulator":true|false}。
     */
    public static String isEmulator(Context context) {
        // Any single match is enough, except the last check, which needs both BRAND and DEVICE to
        // start with "generic". For example, a FINGERPRINT of "generic/sdk_phone/..." makes this
        // true on the first test.
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_gphone")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        JSONObject result = new JSONObject();
        try {
            // If put throws, the key is never added and the caller gets "{}" rather than an
            // exception.
            result.put("isEmulator", emulator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
