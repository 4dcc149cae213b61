/*
 * Dialog list handler that dials the branch phone picked by position: the deal's phone string is
 * split on commas and entry which is used, e.g. "111,222" with which 1 dials tel:222.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garbenia.tg.function.deal.DealDetailActivity;

public class BranchPhoneDialogListener implements DialogInterface.OnClickListener {
	private final DealDetailActivity activity;

	public BranchPhoneDialogListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + DealDetailActivity.getDeal(activity).phone.split(",")[which])));
	}
}
