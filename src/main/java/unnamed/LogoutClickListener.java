/*
 * Logs the user out on click. A progress dialog stays up while the logout request runs. Only a
 * successful reply clears the stored app data, returns RESULT_OK to the caller and finishes the
 * screen. A failure dismisses the dialog and leaves ApiTask's own error handling to report it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.garbenia.tg.MyAccountActivity;

import org.json.JSONObject;

/** 退出登录 */
public class LogoutClickListener implements View.OnClickListener {
	private final MyAccountActivity activity;

	public LogoutClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final ProgressDialog dialog = MyAccountActivity.getProgressDialog(activity);
		dialog.setMessage("正在退出...");
		dialog.show();
		new ApiTask<Void>(activity, ApiUrls.getInstance(activity).getLogoutUrl()) {
			@Override
			protected void onSuccess(JSONObject result) {
				dialog.dismiss();
				// Local data is dropped only after the server confirms, so a failed request leaves
				// the user logged in.
				AppDataHolder.clear(activity);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}

			@Override
			protected void onError(String message) {
				dialog.dismiss();
				super.onError(message);
			}
		}.execute();
	}
}
