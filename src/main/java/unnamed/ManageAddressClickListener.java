/*
 * Fetches the delivery address list on click and shows it as a titled list dialog with no item
 * listener. Each address becomes one line of name, phone and address joined by single spaces.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/** 收货地址列表 */
public class ManageAddressClickListener implements View.OnClickListener {
	private final Activity activity;

	public ManageAddressClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new ApiTask<Void>(activity, ApiUrls.getInstance(activity).getAddressListPath()) {
			@Override
			protected void onSuccess(JSONObject result) {
				JSONArray list = result.optJSONArray("list");
				String[] items = new String[list.length()];
				for (int i = 0; i < items.length; i++) {
					JSONObject a = list.optJSONObject(i);
					// optString gives "" for a missing key, so an entry without a phone still
					// yields the name, two spaces and the address.
					items[i] = a.optString("name") + " " + a.optString("phone") + " " + a.optString("address");
				}
				AppUtils.showList(context, "收货地址", items, null);
			}
		}.execute();
	}
}
