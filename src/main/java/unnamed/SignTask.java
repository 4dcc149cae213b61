/*
 * Sends the sign-in request and shows the server's "msg" text in the activity's shared alert
 * dialog; failures use ApiTask's default handling.
 */
package unnamed;

import android.app.AlertDialog;

import com.garbenia.tg.MyActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/** 签到，结果显示在对话框中 */
public class SignTask extends ApiTask<List<NameValuePair>> {
	private final MyActivity activity;

	public SignTask(MyActivity activity) {
		super(activity, ApiUrls.getInstance(activity).getSigninPath());
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject result) {
		AlertDialog dialog = MyActivity.getAlertDialog(activity);
		dialog.setMessage(result.optString("msg"));
		dialog.show();
	}
}
