/*
 * Static helpers: one gets the application object from any context, and the other parses a double,
 * giving the default on any exception. E.g. "1.5" gives 1.5, while "abc" or null gives the
 * default.
 */
package unnamed;

import android.content.Context;

import com.garbenia.tg.TTtuangouApplication;

public class ValueConverter {
	public static TTtuangouApplication getApp(Context context) {
		return (TTtuangouApplication) context.getApplicationContext();
	}

	public static double toDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
