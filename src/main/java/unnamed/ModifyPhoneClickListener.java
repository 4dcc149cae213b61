/*
 * Forwards a click to AppUtils.openPhoneBind for the bound activity and keeps no other state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** 绑定或更换手机 */
public class ModifyPhoneClickListener implements View.OnClickListener {
	private final Activity activity;

	public ModifyPhoneClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppUtils.openPhoneBind(activity);
	}
}
