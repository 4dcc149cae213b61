/*
 * Dialog that lists a deal's prices, seller, phone, tags, sales and discount texts in one
 * scrollable text view; tapping the text dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

// 商品详情，点击关闭
public class DealDialog extends Dialog {

	public DealDialog(Activity activity, Deal deal) {
		super(activity);
		setTitle(deal.title);
		// Prices go through formatPrice, e.g. 68.0 shows as 68 and 9.9 stays 9.9; a null phone
		// prints as "null".
		String text = AppUtils.formatPrice(deal.price + "") + "元（原价" + AppUtils.formatPrice(deal.value + "")
				+ "元）\n商家：" + deal.branchName + "\n电话：" + deal.phone + "\n标签：";
		for (DiscountItem tag : deal.tags) {
			text += tag.text + " ";
		}
		text += "\n已售" + deal.sales;
		for (DiscountItem item : deal.discounts) {
			text += "\n" + item.text;
		}
		TextView view = new TextView(activity);
		view.setText(text);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(view);
		setContentView(scrollView);
	}
}
