/*
 * Stand-in for the MSA device-identifier service (com.bun.miitmdid), which can't be had here:
 * InitEntry must run before MdidSdkHelper.InitSdk.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
