/*
 * Forwards each click to SubmitOrderActivity.checkSubmit for the bound activity and holds no other
 * state.
 */
package unnamed;

import android.view.View;

import com.garbenia.tg.function.order.SubmitOrderActivity;

public class SubmitClickListener implements View.OnClickListener {
	private final SubmitOrderActivity activity;

	public SubmitClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SubmitOrderActivity.checkSubmit(activity);
	}
}
