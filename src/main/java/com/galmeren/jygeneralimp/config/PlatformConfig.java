/*
 * A singleton string map of channel settings. setMap swaps in the whole map, and getData looks up
 * one key.
 */
package com.galmeren.jygeneralimp.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道参数，由 JYSDKConfig 从 dkmpsdk_Channel.json 写入。
 */
public class PlatformConfig {

	private static PlatformConfig instance;

	private Map<String, String> mMap = new HashMap<>();

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public void setMap(Map<String, String> map) {
		// The caller's map itself is kept, so later changes to it show through. A null map would
		// make every getData call throw.
		mMap = map;
	}

	public String getData(String key, String defValue) {
		String value = mMap.get(key);
		// A key that is present with a null value also yields defValue.
		return value == null ? defValue : value;
	}
}
