/*
 * Builds a dialog of three masked text fields stacked vertically. When confirmed, it posts their
 * contents as the form fields oldpassword, newpassword and renewpassword to the update-password
 * endpoint and toasts on success. Nothing is checked locally: empty or mismatched entries are sent
 * as typed, the server's reply decides, and failures go to ApiTask's default onError.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garbenia.tg.MyAccountActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 修改密码：旧密码、新密码、确认新密码 */
public class ModifyPasswordClickListener implements View.OnClickListener {
	private final MyAccountActivity activity;

	public ModifyPasswordClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final String[] hints = { "旧密码", "新密码", "确认新密码" };
		// hints, names and fields are matched by index, so the three arrays must keep the same
		// order and the length 3 that both loops use.
		final String[] names = { "oldpassword", "newpassword", "renewpassword" };
		final EditText[] fields = new EditText[3];
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 3; i++) {
			fields[i] = new EditText(activity);
			fields[i].setHint(hints[i]);
			// The password variation masks what is typed.
			fields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			layout.addView(fields[i]);
		}
		new AlertDialog.Builder(activity).setTitle("修改密码").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Text is read when 确定 is pressed, not when the dialog was built, so the
						// latest edits are the ones sent.
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						for (int i = 0; i < 3; i++) {
							params.add(new BasicNameValuePair(names[i], fields[i].getText().toString()));
						}
						new ApiTask<List<NameValuePair>>(activity, ApiUrls.getInstance(activity)
								.getUpdatePasswordPath()) {
							@Override
							protected void onSuccess(JSONObject result) {
								AppUtils.showToast(context, "密码修改成功");
							}
						}.execute(params);
					}
				}).setNegativeButton("取消", null).show();
	}
}
