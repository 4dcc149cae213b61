/*
 * Handles a spec spinner's selection. The spinner's Integer tag picks the group in the deal's
 * stuffTypes, and the position picks the option, which is stored in or removed from the activity's
 * selection map. The label tagged on the spinner is registered under the group id and shows the
 * surcharge. The subtotal is then recomputed from the current count, after the map change, so the
 * new option counts.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenia.tg.R;
import com.garbenia.tg.function.order.SubmitOrderActivity;

// 规格选择：记录所选选项与加价
public class StuffTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	private final SubmitOrderActivity activity;

	public StuffTypeSelectedListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The plain tag must be an Integer index into stuffTypes, and the option list must line up
		// with the spinner's positions.
		StuffType type = SubmitOrderActivity.getDeal(activity).stuffTypes.get((Integer) parent.getTag());
		StuffOption option = type.options.get(position);
		TextView moneyView = (TextView) parent.getTag(R.id.type_lab_tag);
		// "-1" 为"不选择"
		if (option.id.equals("-1")) {
			SubmitOrderActivity.getAttrSelections(activity).remove(type);
		} else {
			SubmitOrderActivity.getAttrSelections(activity).put(type, option);
		}
		SubmitOrderActivity.getTypeMoneyViews(activity).put(type.id, moneyView);
		// E.g. a price of 5.0 shows "+", then formatPrice("5.0"), then "元"; a price of 0 clears
		// the label.
		moneyView.setText(option.price > 0 ? "+" + AppUtils.formatPrice("" + option.price) + "元" : "");
		activity.updateSubtotal(SubmitOrderActivity.getGoodsNumCount(activity).getNum());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
