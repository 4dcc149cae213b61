/*
 * View click handler that opens phone binding through the order submit activity's static
 * openBinding, like the dialog listener.
 */
package unnamed;

import android.view.View;

import com.garbenia.tg.function.order.SubmitOrderActivity;

public class ChangePhoneClickListener implements View.OnClickListener {
	private final SubmitOrderActivity activity;

	public ChangePhoneClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SubmitOrderActivity.openBinding(activity);
	}
}
