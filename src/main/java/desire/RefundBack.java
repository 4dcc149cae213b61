/*
 * Object handed to a refund web page's JavaScript; the page's close() call closes the hosting
 * refund activity.
 */
package desire;

import android.webkit.JavascriptInterface;

import com.garbenia.tg.function.order.RefundOrderActivity;

// 退款页的JS接口 window.demo
public class RefundBack {
	private RefundOrderActivity activity;

	public RefundBack(RefundOrderActivity activity) {
		this.activity = activity;
	}

	public Object getObj() {
		return this;
	}

	@JavascriptInterface
	public void close() {
		// JavascriptInterface methods run off the UI thread, so closing is posted back to it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.closeActivity();
			}
		});
	}
}
