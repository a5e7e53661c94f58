/*
 * Holds the Application in a static field: Ext.init stores it and app() returns it to any caller.
 */
package cc.sylerel.framework.utils;

import android.app.Application;

/**
 * Keeps the application for code that gets no Context.
 */
public final class x {

	private static Application app;

	public static Application app() {
		// This returns null until Ext.init has run.
		return app;
	}

	public static class Ext {

		public static void init(Application application) {
			app = application;
		}
	}
}
