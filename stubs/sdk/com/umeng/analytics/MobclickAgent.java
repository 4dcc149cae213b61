// Stand-in for the Umeng analytics SDK, not the real one: records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context c) {}
	public static void onPause(Context c) {}
}
