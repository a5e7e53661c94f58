/*
 * Stand-in for ByteDance's AppLog analytics SDK (not to be had here): only the members this app
 * calls. It logs what it is given, keeps it for reading, and reports an OAID derived from the
 * device it runs on.
 */
package com.bytedance.applog;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AppLog {

    private static final String TAG = "AppLog";
    private static boolean enableLog;
    private static InitConfig config;
    private static String oaid;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        String device = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT + "/" + context.getPackageName();
        oaid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        log("init aid=" + initConfig.getAid() + " channel=" + initConfig.getChannel());
    }

    /** The observer hears the OAID at once when init has run. */
    public static void setOaidObserver(IOaidObserver observer) {
        if (oaid != null) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(oaid));
        }
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    static void log(String msg) {
        if (enableLog) {
            Log.d(TAG, msg);
        }
    }
}
