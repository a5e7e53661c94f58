/*
 * A singleton that reads and writes string values in SharedPreferences through the Application
 * held by x. x.Ext.init must run first, or every call fails on a null app.
 */
package com.galmeren.jygeneralimp.tools;

import cc.sylerel.framework.utils.x;

public class SPDataUtils {

	private static SPDataUtils instance;

	public static synchronized SPDataUtils getInstance() {
		if (instance == null) {
			instance = new SPDataUtils();
		}
		return instance;
	}

	public void setPreferences(int mode, String fileName, String key, String value) {
		// apply writes to disk in the background, but a get that follows at once already sees the
		// new value.
		x.app().getSharedPreferences(fileName, mode).edit().putString(key, value).apply();
	}

	public String getPreferences(int mode, String fileName, String key, String defValue) {
		return x.app().getSharedPreferences(fileName, mode).getString(key, defValue);
	}
}
