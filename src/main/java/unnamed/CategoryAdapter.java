/*
 * Adapter that shows each category name as a plain TextView. It holds no data itself and reads the
 * activity's name list on every call, so changes appear after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenia.tg.NearActivity;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private NearActivity activity;

	public CategoryAdapter(Context context, NearActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return NearActivity.getCategoryNames(activity).size();
	}

	@Override
	public Object getItem(int position) {
		return NearActivity.getCategoryNames(activity).get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused by a plain cast, which works because this adapter only creates
		// TextViews.
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setText((String) getItem(position));
		return view;
	}
}
