/*
 * Static helpers shared by screens: toasts, confirm and list dialogs, phone, money, price and
 * countdown formatting, and Intents that open login, account, deal, order, scan and binding
 * screens. Coupons, favorites and the lottery each start an ApiTask whose onSuccess builds an
 * AlertDialog from the reply. Login, account and binding are started for result with request codes
 * 1, 2 and 3, so results return to the calling activity under those codes.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenia.tg.BindPhoneActivity;
import com.garbenia.tg.LoginActivity;
import com.garbenia.tg.MyAccountActivity;
import com.garbenia.tg.PayResultActivity;
import com.garbenia.tg.function.deal.DealDetailActivity;
import com.garbenia.tg.function.order.OrderListTabActivity;
import com.garbenia.tg.function.order.SubmitOrderActivity;
import com.garbenia.tg.function.verify.VerifyCouponActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常用工具与页面跳转
 */
public class AppUtils {

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Only the positive button finishes the activity; cancel just closes the dialog.
	 */
	public static void confirmExit(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	// 13800138000 -> 138 0013 8000
	public static String formatPhone(String phone) {
		// Only an 11-character string is split 3-4-4; any other length comes back unchanged.
		return phone.length() == 11 ? phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7)
				: phone;
	}

	// 13800138000 -> 138****8000
	public static String maskPhone(String phone) {
		// Only length 11 is masked, keeping the first 3 and last 4 characters.
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	public static String formatMoney(double money) {
		// Always two decimals, e.g. 5 gives "5.00"; String.format uses the default locale's
		// decimal sign.
		return String.format("%.2f", money);
	}

	// 去掉价格末尾多余的0，如 "68.0" -> "68"，"10.50元" -> "10.5元"
	public static String formatPrice(String price) {
		// Only a leading, optionally signed number is reformatted; whatever follows, such as a
		// unit, is appended unchanged.
		Matcher matcher = Pattern.compile("^-?\\d+(\\.\\d+)?").matcher(price);
		// Text that does not start with a number, e.g. "free", is returned as is.
		if (!matcher.find()) {
			return price;
		}
		// Rounds to two places and then strips zeros: "12.345" gives 12.35, "68.0" gives 68.00 and
		// then "68"; toPlainString keeps "100" from printing as 1E+2.
		return new BigDecimal(matcher.group()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
				.toPlainString() + price.substring(matcher.end());
	}

	// -1 表示已结束
	public static String formatCountdown(long seconds) {
		// Any negative value counts as ended, not just -1.
		if (seconds < 0) {
			return "已结束";
		}
		// Days have no upper bound; e.g. 90061 s gives 1 day and 3661 s left, shown as
		// 剩余1天01:01:01.
		return String.format("剩余%d天%02d:%02d:%02d", seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60,
				seconds % 60);
	}

	public static void setHighlightText(Context context, TextView view, String text, String highlight) {
		SpannableString span = new SpannableString(text);
		// Only the first occurrence is colored red; if highlight is not found, the plain text is
		// shown.
		int start = text.indexOf(highlight);
		if (start >= 0) {
			span.setSpan(new ForegroundColorSpan(Color.RED), start, start + highlight.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(span);
	}

	public static void startLogin(Activity activity) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
	}

	public static void startAccount(Activity activity) {
		activity.startActivityForResult(new Intent(activity, MyAccountActivity.class), 2);
	}

	public static void startCoupons(final Context context) {
		// Each coupon is listed as id, title and a used or unused label; the items have no click
		// action.
		new ApiTask<Void>(context, ApiUrls.getInstance(context).getCouponListPath()) {
			@Override
			protected void onSuccess(JSONObject result) {
				JSONArray list = result.optJSONArray("list");
				String[] items = new String[list.length()];
				for (int i = 0; i < items.length; i++) {
					JSONObject coupon = list.optJSONObject(i);
					items[i] = coupon.optString("id") + " " + coupon.optString("title") + " "
							+ ("used".equals(coupon.optString("status")) ? "已使用" : "未使用");
				}
				showList(context, "我的" + AppConfig.couponName + "券", items, null);
			}
		}.execute();
	}

	// 已登录取服务端收藏，否则取本地缓存的收藏
	public static void startFavorites(final Context context) {
		if (AppDataHolder.isLoggedIn(context)) {
			new ApiTask<Void>(context, ApiUrls.getInstance(context).getFavoriteListPath()) {
				@Override
				protected void onSuccess(JSONObject result) {
					List<Deal> deals = new ArrayList<Deal>();
					JSONArray list = result.optJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						deals.add(Deal.from(list.optJSONObject(i)));
					}
					showFavorites(context, deals);
				}
			}.execute();
		} else {
			// Same cache key DealLoadTask reads for local favorites; a missing entry shows an
			// empty list.
			CollectionData collection = (CollectionData) DataCache.getInstance(context).get("DataCache.collection");
			showFavorites(context, collection == null ? new ArrayList<Deal>() : collection.deals);
		}
	}

	/**
	 * Item positions match indexes in deals, so which picks the clicked deal.
	 */
	private static void showFavorites(final Context context, final List<Deal> deals) {
		String[] items = new String[deals.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = deals.get(i).title;
		}
		showList(context, "我的收藏", items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openDeal(context, deals.get(which), deals.get(which).id);
			}
		});
	}

	/**
	 * An empty array shows a placeholder message instead of items, so listener is not called then;
	 * the dialog comes back already shown.
	 */
	public static AlertDialog showList(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setNegativeButton("关闭", null);
		if (items.length == 0) {
			builder.setMessage("暂无数据");
		} else {
			builder.setItems(items, listener);
		}
		return builder.show();
	}

	public static void startQrScan(Activity activity) {
		// Opens the verify screen with the SCAN extra set to true.
		activity.startActivity(new Intent(activity, VerifyCouponActivity.class)
				.putExtra("com.garbenia.tg.intent.extra.SCAN", true));
	}

	/**
	 * Two calls in sequence: this request shows the remaining chances, and only pressing the
	 * button sends drawLottery's request.
	 */
	public static void startLottery(final Activity activity) {
		new ApiTask<Void>(activity, ApiUrls.getInstance(activity).getPrizeInitUrl()) {
			@Override
			protected void onSuccess(JSONObject result) {
				new AlertDialog.Builder(activity).setTitle("抽奖")
						.setMessage("您还有" + result.optInt("chances") + "次抽奖机会")
						.setPositiveButton("抽奖", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								drawLottery(activity);
							}
						}).setNegativeButton("关闭", null).show();
			}
		}.execute();
	}

	private static void drawLottery(final Activity activity) {
		// The server's msg text is shown as the result.
		new ApiTask<Void>(activity, ApiUrls.getInstance(activity).getPrizeResultUrl()) {
			@Override
			protected void onSuccess(JSONObject result) {
				new AlertDialog.Builder(activity).setTitle("抽奖结果").setMessage(result.optString("msg"))
						.setPositiveButton("确定", null).show();
			}
		}.execute();
	}

	public static void startDealCoupons(Context context) {
		context.startActivity(new Intent(context, OrderListTabActivity.class));
	}

	public static void startOrderDetail(Context context, Order order, boolean fromPay) {
		// Opens the order tab screen with the order attached as an extra.
		context.startActivity(new Intent(context, OrderListTabActivity.class)
				.putExtra("com.garbenia.tg.intent.extra.ORDER", order));
	}

	public static void backToDeal(PayResultActivity activity) {
		// Reopens the detail screen for the deal held by the pay result activity.
		Deal deal = PayResultActivity.getDeal(activity);
		openDeal(activity, deal, deal.id);
	}

	public static void openDeal(Context context, Deal deal, String id) {
		// Both the deal and a separate id go into the extras.
		context.startActivity(new Intent(context, DealDetailActivity.class)
				.putExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL", deal)
				.putExtra("com.garbenia.tg.intent.extra.DEALID", id));
	}

	// 未登录时先登录，登录成功后再打开提交订单页
	public static void purchase(Activity activity, Deal deal) {
		Intent intent = new Intent(activity, SubmitOrderActivity.class)
				.putExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL", deal);
		if (AppDataHolder.isLoggedIn(activity)) {
			activity.startActivity(intent);
		} else {
			// The submit Intent rides in the NEXT extra, and login uses request code 1, as in
			// startLogin.
			activity.startActivityForResult(new Intent(activity, LoginActivity.class)
					.putExtra("com.garbenia.tg.intent.extra.NEXT", intent), 1);
		}
	}

	public static void share(Context context, Deal deal, String id) {
		// Text is the title and the trimmed price, e.g. price 68.0 gives "仅68元".
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				deal.title + " 仅" + formatPrice("" + deal.price) + "元");
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	public static void openPhoneBind(Activity activity) {
		// Both binding entry points use request code 3; the PRIZE extra marks the prize phone
		// variant.
		activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), 3);
	}

	public static void openPrizeBind(Activity activity) {
		activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class)
				.putExtra("com.garbenia.tg.intent.extra.PRIZE", true), 3);
	}
}
