package com.garbenia.tg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The host's part, run by the README's start command: Robolectric starts the application and each launcher
 * activity with the proxy pointed at the server stand-in, and prints what each screen shows.
 */
public class StartApp extends TestBase {

	@Test
	public void start() {
		started();
		for (Class<? extends Activity> type : java.util.Arrays.asList(NearActivity.class, MyActivity.class)) {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			System.out.println("== " + type.getSimpleName());
			print(activity.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
