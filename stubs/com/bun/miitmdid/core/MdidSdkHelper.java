/*
 * Stand-in for the MSA device-identifier service (com.bun.miitmdid), which can't be had here: it
 * answers on the main thread, later, with an OAID derived from the device.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** InitSdk answers this when JLibrary.InitEntry has not run. */
    public static final int INIT_ERROR_NOT_ENTRY = 1008615;

    public static int InitSdk(Context context, boolean isSupportLog, final IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return INIT_ERROR_NOT_ENTRY;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.SERIAL;
        final String oaid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                });
            }
        });
        return 0;
    }
}
