/*
 * The bundle id here is simply the package name from x.app().getPackageName().
 */
package com.galmeren.jysdklib.tools;

import cc.sylerel.framework.utils.x;

public class DeviceUtil {

    public static String getBundleId() {
        return x.app().getPackageName();
    }
}
