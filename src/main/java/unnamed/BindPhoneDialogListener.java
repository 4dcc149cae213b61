/*
 * Dialog click handler that, whatever button is pressed, opens phone binding through the order
 * submit activity's static openBinding.
 */
package unnamed;

import android.content.DialogInterface;

import com.garbenia.tg.function.order.SubmitOrderActivity;

public class BindPhoneDialogListener implements DialogInterface.OnClickListener {
	private final SubmitOrderActivity activity;

	public BindPhoneDialogListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SubmitOrderActivity.openBinding(activity);
	}
}
