package com.galmeren.jygeneralimp.tools;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Converts a flat JSONObject into a Map of strings.
 */
public class StrUtil {

	/**
	 * 把一层 JSON 对象转成字符串 Map。
	 */
	public static Map<String, String> jsonToMap(JSONObject jsonObj) {
		Map<String, String> map = new HashMap<>();
		Iterator<String> keys = jsonObj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns numbers and booleans into text and nested objects into JSON text, so
			// {"a":1} gives a mapped to "1".
			map.put(key, jsonObj.optString(key));
		}
		return map;
	}
}
