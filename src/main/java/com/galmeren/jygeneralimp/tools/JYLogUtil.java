/*
 * A thin wrapper that sends debug messages to Android Log.
 */
package com.galmeren.jygeneralimp.tools;

import android.util.Log;

public class JYLogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
