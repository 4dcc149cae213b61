/*
 * Keeps the client token in the private SharedPreferences file "session". Every getInstance call
 * builds a new wrapper over the application context, and all of them share that file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户端令牌
 */
public class SessionManager {
	private final SharedPreferences preferences;

	private SessionManager(Context context) {
		preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public static SessionManager getInstance(Context context) {
		return new SessionManager(context.getApplicationContext());
	}

	public String getToken() {
		// Returns "" when no token has been saved.
		return preferences.getString("token", "");
	}

	public void setToken(String token) {
		// commit writes synchronously, so a getToken right after sees the new value.
		preferences.edit().putString("token", token).commit();
	}
}
