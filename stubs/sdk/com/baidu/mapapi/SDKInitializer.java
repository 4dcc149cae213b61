// Stand-in for the Baidu map SDK, not the real one: only keeps the app context for GeoCoder.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static volatile Context ctx;
	public static void initialize(Context c) {
		ctx = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}
	public static Context getContext() { return ctx; }
}
