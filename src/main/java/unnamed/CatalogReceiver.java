/*
 * Receiver that refills the activity's category name list from the app's catalogs, hides the
 * loading view and tells the adapter to redraw.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbenia.tg.NearActivity;
import com.garbenia.tg.R;

import java.util.List;

public class CatalogReceiver extends BroadcastReceiver {
	private NearActivity activity;

	public CatalogReceiver(NearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<String> names = NearActivity.getCategoryNames(activity);
		// The list is cleared and refilled in place because CategoryAdapter reads this same list
		// on every call.
		names.clear();
		for (Category category : ValueConverter.getApp(activity).getCatalogs()) {
			names.add(category.name);
		}
		activity.findViewById(R.id.data_load).setVisibility(View.GONE);
		NearActivity.getCategoryAdapter(activity).notifyDataSetChanged();
	}
}
