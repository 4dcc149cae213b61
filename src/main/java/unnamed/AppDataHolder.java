/*
 * Keeps the logged-in user as an AppDataStore under one DataCache key that is also written to
 * disk, so login survives restarts. save maps the server's member JSON into a new store and put
 * replaces the cached one; clear removes it from memory and disk. A null lookup means logged out.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 当前登录用户，重启后仍保留
 */
public class AppDataHolder {
	private static final String KEY = "DataCache.user";

	public static AppDataStore getInstance(Context context) {
		return (AppDataStore) DataCache.getInstance(context).get(KEY);
	}

	public static boolean isLoggedIn(Context context) {
		return getInstance(context) != null;
	}

	/**
	 * Same test as isLoggedIn.
	 */
	public static boolean hasInstance(Context context) {
		return getInstance(context) != null;
	}

	// 由会员信息JSON保存当前用户
	public static AppDataStore save(Context context, JSONObject member) {
		AppDataStore store = new AppDataStore();
		store.userId = member.optString("id");
		store.userName = member.optString("username");
		// An explicit JSON null is stored as Java null, not as text.
		store.phone = member.isNull("phone") ? null : member.optString("phone");
		store.prizePhone = member.isNull("prize_phone") ? null : member.optString("prize_phone");
		store.role = member.optString("role");
		store.groupId = member.isNull("group") ? null : member.optString("group");
		// level stays null when the key is absent, so a missing level differs from 0.
		store.level = member.has("level") ? member.optInt("level") : null;
		// money falls back to 0 when absent or not numeric.
		store.balance = member.optDouble("money", 0);
		return put(context, store);
	}

	public static AppDataStore put(Context context, AppDataStore store) {
		DataCache.getInstance(context).put(KEY, store, true);
		return store;
	}

	public static void clear(Context context) {
		DataCache.getInstance(context).remove(KEY);
	}
}
