/*
 * Keeps small string records in private SPDataUtils preference stores through static methods with
 * no state of their own: a device store holds the OAID, and a user store holds the last login's
 * uid and sdk_token beside flag entries keyed by caller-chosen ids.
 */
package com.galmeren.toutiaopluginlib.openapi;

import android.content.Context;

import android.text.TextUtils;

import com.galmeren.jygeneralimp.tools.SPDataUtils;
import com.galmeren.jysdklib.mvp.user.UserData;

public class LocalDataStore {
  private static final String JY_DEVICE_INFO_IN_SP = "device_info.txt";
  /**
   * Public so that ToutiaoStatistic can use it as the key when it saves the OAID.
   */
  public static final String JY_OAID = "app_oaid";
  private static final String JY_USER_INFO_IN_SP = "user_info.txt";

    public static void addOaidFromSP(String infoKey, String infoValue) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infoKey, infoValue);
    }

    public static String getOaidFromSP(String infoKey) {
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infoKey, "");
    }

    /**
     * Saves the user that logged in last, for token login.
     */
    public static void saveLastLoginUser(UserData userData) {
        // Both values go to the same user store, and a null userData throws before anything is
        // written.
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_USER_INFO_IN_SP, "uid", userData.getUid());
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_USER_INFO_IN_SP, "sdk_token", userData.getSdkToken());
    }

    /**
     * Null when no user has logged in.
     */
    public static UserData getLastLoginUser() {
        String uid = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_USER_INFO_IN_SP, "uid", "");
        // A uid that was never saved reads back as the empty default, so this branch yields null,
        // and the token is read only once a uid exists.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return new UserData(uid, SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_USER_INFO_IN_SP, "sdk_token", ""));
    }

    public static boolean isUidInBundleId(String uidBundleId) {
        // A key counts as present only if its stored value is non-empty, so it passes once
        // addUidInBundleId has written "1" for it.
        return !TextUtils.isEmpty(SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_USER_INFO_IN_SP, uidBundleId, ""));
    }

    public static void addUidInBundleId(String uidBundleId) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_USER_INFO_IN_SP, uidBundleId, "1");
    }
}
