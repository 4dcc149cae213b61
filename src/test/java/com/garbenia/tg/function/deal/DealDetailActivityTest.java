/*
 * Exercises DealDetailActivity through its views. open waits for the deal to load; t flattens a
 * view tree into comma-joined text, and c clicks a view and takes the activity that click started.
 * The tests cover the displayed deal, the buy button per deal state, login gating, collecting
 * while logged in and out, calling, sharing, dialogs, pull-to-refresh and the route to the seller
 * map. Several assertions join many values into one string, so a single mismatch shows up as one
 * diff.
 */
package com.garbenia.tg.function.deal;

import static com.garbenia.tg.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import com.garbenia.tg.TestBase;
import com.garbenia.tg.function.seller.SellerDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import unnamed.*;

public class DealDetailActivityTest extends TestBase {
	String X = "com.garbenia.tg.intent.extra.";
	Activity a;

	void open(String id) {
		started();
		a = Robolectric.buildActivity(DealDetailActivity.class, new Intent().putExtra(X + "DEALID", id)).setup().get();
		// Visibility 8 is View.GONE; the load tips view hides once the deal's data has arrived.
		await(() -> v(loadtips).getVisibility() == 8);
	}

	View v(int i) {
		return a.findViewById(i);
	}

	String t(int i) {
		return t(v(i));
	}

	/**
	 * Depth-first: each TextView adds its text plus a comma, and other views add nothing
	 * themselves. A TextView with empty text still adds ",", which is where the ",," inside the
	 * deal tags comes from.
	 */
	String t(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "," : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += t(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	AlertDialog d() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Returns the next started activity's intent, or null if the click started none; reading it
	 * also removes it from the shadow's queue.
	 */
	Intent c(int i) {
		v(i).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void shows() {
		open("1");
		// The tail "160" is the value's paint flags masked with 16 (Paint.STRIKE_THRU_TEXT_FLAG,
		// so strike-through is set), followed by visibility 0 (VISIBLE) for the picture.
		assertEquals("双人套餐,西湖餐厅,68,100元,已售20,标签,免预约,随时退,过期退,节假日通用,可叠加,,惠,满50减5,惠,新用户减10,返,"
				+ "购买此产品可获得返现2.0元,160", t(title) + t(branchname) + t(price) + t(value) + t(sales)
				+ t(deal_tags) + t(deal_cuts) + (((TextView) v(value)).getPaintFlags() & 16)
				+ v(pic).getVisibility());
		await(() -> t(recommend_view).split(",").length == 3);
		String left = t(remaining_time);
		// Moving the main looper's clock two seconds must change the countdown text.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertNotEquals(left, t(remaining_time));
		android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putBoolean("com.garbenia.tg.intent.setting.SETTING_3G_NO_PIC", true).commit();
		a = Robolectric.buildActivity(DealDetailActivity.class, new Intent().putExtra(X + "DEALID", "1")).create()
				.get(); // cached; mobile net
		// With the no-picture setting on, the picture view is GONE (8).
		assertEquals("双人套餐,8", t(title) + v(pic).getVisibility());
		open("7"); // also ends the load above
		assertTrue(t(deal_cuts).contains("VIP3"));
	}

	@Test
	public void buy() throws Exception {
		// The first character of each entry is a deal id, and the rest is that deal's expected
		// button text; the button must also be disabled.
		for (String s : new String[] { "4未开始,", "5已结束,", "6卖光了," }) {
			open(s.substring(0, 1));
			assertEquals(s.substring(1) + false, t(buy) + v(buy).isEnabled());
		}
		await(() -> t(recommend_view).length() > 0);
		((ViewGroup) v(recommend_view)).getChildAt(0).performClick();
		a = next(a, DealDetailActivity.class);
		assertEquals("立即抽奖,", t(buy));
		open("1");
		// Logged out, buy leads to LoginActivity, and the intent to run after login travels in the
		// NEXT extra with deal 1.
		Intent i = c(buy), n = i.getParcelableExtra(X + "NEXT");
		assertEquals(".LoginActivity1", i.getComponent().getShortClassName()
				+ ((Deal) n.getSerializableExtra(X + "EXTRA_DEAL")).id);
		login("demo");
		assertEquals(".function.order.SubmitOrderActivity", c(buy).getComponent().getShortClassName());
	}

	@Test
	public void collect() throws Exception {
		login("demo");
		open("1");
		c(collect);
		await(() -> t(collect).startsWith("已"));
		AppDataHolder.clear(app()); // logged out, no local collection
		c(collect);
		assertEquals("已取消收藏,收藏,", toast() + "," + t(collect));
		open("1");
		c(collect);
		// substring(23) removes the 23-character prefix "com.garbenia.tg.intent." from the fourth
		// broadcast's action.
		assertEquals("收藏成功,已收藏,ACTION_CHANGE_COLLECTION", toast() + "," + t(collect)
				+ shadowOf(app()).getBroadcastIntents().get(3).getAction().substring(23));
		open("1");
		assertEquals("已收藏,", t(collect));
		c(collect);
		// After cancelling while logged out, the locally cached collection holds no deals.
		CollectionData c = (CollectionData) DataCache.getInstance(app()).get("DataCache.collection");
		assertEquals("已取消收藏,收藏,0", toast() + "," + t(collect) + c.deals.size());
		login("demo");
		// Logged in again, each toggle goes to the server, whose favorite list total goes 2 and
		// then 1.
		for (String s : new String[] { "已收藏,2", "收藏,1" }) {
			c(collect);
			await(() -> s.startsWith(t(collect)));
			assertEquals(s, t(collect)
					+ ApiTask.request(app(), ApiUrls.getInstance(app()).getFavoriteListPath(), null).get("total"));
		}
	}

	@Test
	public void call() {
		open("1");
		c(branch_call_button);
		// Item 1 is the dialog's second number; deal 2 has a single number, so its click dials
		// directly with no dialog.
		shadowOf(d()).clickOnItem(1);
		assertEquals("tel:0571-88880009", shadowOf(a).getNextStartedActivity().getDataString());
		open("2");
		assertEquals("tel:0571-88880001", c(branch_call_button).getDataString());
	}

	@Test
	public void opens() {
		open("1");
		// The click starts a chooser, and the share intent sits inside it as EXTRA_INTENT.
		Intent i = c(check_detail_container).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("双人套餐 仅68元", i.getStringExtra(Intent.EXTRA_TEXT));
		c(pic);
		Dialog p = ShadowDialog.getLatestDialog();
		c(detail);
		assertTrue(p.isShowing() && ShadowDialog.getLatestDialog() instanceof DealDialog);
		c(rating);
		await(() -> d() != null);
		assertEquals(2, shadowOf(d()).getItems().length);
		((TextView) v(title)).setText("");
		for (int y : new int[] { 0, 200 }) { // pull down
			// obtain(downTime, eventTime, action, x, y, meta) with y 0 and 200 gives action 0
			// (DOWN) at y 0, then action 2 (MOVE) at y 200. That pull-down reloads the deal and
			// refills the cleared title.
			v(pull_scroll_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, y / 100, 0, y, 0));
		}
		await(() -> t(title).equals("双人套餐,"));
		v(branch_info).performClick();
		a = next(a, SellerDetailActivity.class);
		await(() -> t(seller_address).length() > 1);
		i = c(seller_map);
		// Expects the short class name followed directly by the seller's latitude string.
		assertEquals(".function.map.SellerLocationMap30.2590", i.getComponent().getShortClassName()
				+ ((Seller) i.getSerializableExtra(X + "ARG1")).latitude);
	}
}
