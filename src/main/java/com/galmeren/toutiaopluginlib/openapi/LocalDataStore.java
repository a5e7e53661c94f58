package com.galmeren.toutiaopluginlib.openapi;

import android.content.Context;

import com.galmeren.jygeneralimp.tools.SPDataUtils;

public class LocalDataStore {
  private static final String JY_DEVICE_INFO_IN_SP = "device_info.txt";
  public static final String JY_OAID = "app_oaid";

    /**
     * Stores infoValue under infoKey in the private device_info.txt preferences file.
     */
    public static void addOaidFromSP(String infoKey, String infoValue) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infoKey, infoValue);
    }

    public static String getOaidFromSP(String infoKey) {
        // An empty string is passed as the default for a missing key.
        String appDeviceInfo = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infoKey, "");
        return appDeviceInfo;
    }


}
