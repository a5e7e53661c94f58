/*
 * Creates an object from a fully qualified class name.
 */
package com.galmeren.jygeneralimp.tools;

public class JYFactory {

	/**
	 * 通过类名反射创建插件，创建失败返回 null。
	 */
	public static Object newPluginNoParam(String className) {
		try {
			// The class needs an accessible no-argument constructor; any other case goes to the
			// catch.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			JYLogUtil.d("JYFactory", "newPluginNoParam: 创建插件失败 " + className);
			return null;
		}
	}
}
