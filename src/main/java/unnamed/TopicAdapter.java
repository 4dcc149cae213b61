/*
 * List adapter over a CollectionData's deals, drawn with the platform's two-line item: the title
 * above, and the formatted price, 元 and the sales count below. setData swaps the backing data and
 * notifies the list. Rows read data.deals directly, so changes made to that list elsewhere show
 * after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TopicAdapter extends BaseAdapter {
	private Context context;
	private CollectionData data;

	public TopicAdapter(Context context, CollectionData data) {
		this.context = context;
		this.data = data;
	}

	public void setData(CollectionData data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.deals.size();
	}

	@Override
	public Object getItem(int position) {
		return data.deals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they don't stay tied to a deal when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; both texts are reset below, so no stale values remain.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		// E.g. price 9.9 and sales 12 show formatPrice("9.9") followed by "元  已售12".
		Deal deal = data.deals.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(deal.title);
		((TextView) view.findViewById(android.R.id.text2))
				.setText(AppUtils.formatPrice("" + deal.price) + "元  已售" + deal.sales);
		return view;
	}
}
