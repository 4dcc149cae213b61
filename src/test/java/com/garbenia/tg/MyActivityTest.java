/*
 * Robolectric tests of the my page, plus static helpers that MyAccountActivityTest imports. v and
 * t read views, on checks isShown, click presses a view, d gives the latest AlertDialog and msg
 * waits for its message, while my and web open the page and check web screens. The tests cover
 * login with favourite sync, configuration switches, seller pages and lottery, logged-out
 * redirects, a fresh balance, local favourite counts, and sign-in, coupons, orders, refund and
 * coupon verification.
 */
package com.garbenia.tg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.text.Spanned;
import android.widget.*;
import com.garbenia.tg.function.deal.DealDetailActivity;
import com.garbenia.tg.function.game.shake.ShakeRedActivity;
import com.garbenia.tg.function.order.*;
import com.garbenia.tg.function.verify.VerifyCouponActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import unnamed.*;

public class MyActivityTest extends TestBase {

	static MyActivity my() {
		started();
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	static TextView v(Activity a, int id) { return a.findViewById(id); }
	static String t(Activity a, int id) { return v(a, id).getText().toString(); }
	/**
	 * isShown is true only when the view and every ancestor are visible.
	 */
	static boolean on(Activity a, int id) { return a.findViewById(id).isShown(); }
	static void click(Activity a, int id) { a.findViewById(id).performClick(); }
	static AlertDialog d() { return ShadowAlertDialog.getLatestAlertDialog(); }
	/**
	 * Concatenating with "" turns a null message into "null", so matches isn't called on null.
	 */
	static void msg(String re) { await(() -> d() != null && ("" + shadowOf(d()).getMessage()).matches(re)); }

	@Test
	public void loginShowsMemberAndSyncsFavourites() throws Exception {
		CollectionData c = new CollectionData();
		c.deals.add(Deal.from(new JSONObject("{id:8}")));
		// One local favourite, deal 8, is cached before login, so the logged-out page counts 1.
		DataCache.getInstance(app()).put("DataCache.collection", c, true);
		MyActivity my = my();
		assertEquals("true false 1", on(my, R.id.login) + " " + on(my, R.id.group_my_seller) + " " + t(my, R.id.favorite_count));
		click(my, R.id.login);
		LoginActivity l = next(my, LoginActivity.class);
		v(l, R.id.login_username).setText("demo");
		v(l, R.id.login_password).setText("1");
		click(l, R.id.login_submit);
		// A wrong password keeps the login screen open and shows a toast.
		awaitToast("登录时密码错误");
		v(l, R.id.login_password).setText("123456");
		click(l, R.id.login_submit);
		await(l::isFinishing);
		// The login result is handed back by hand, after which the page's counters are awaited.
		shadowOf(my).receiveResult(l.getIntent(), shadowOf(l).getResultCode(), null);
		// lottery_count becomes visible once the counters are shown.
		await(() -> on(my, R.id.lottery_count));
		assertEquals("demo 1 1 3 false", t(my, R.id.username) + " " + t(my, R.id.coupon_count) + " " + t(my, R.id.paid_order_count)
				+ " " + t(my, R.id.lottery_count) + " " + on(my, R.id.group_my_seller));
		Spanned b = (Spanned) v(my, R.id.balance).getText();
		// The highlight span starts at 5, right after the five characters of 账户余额：, so it covers
		// the amount.
		assertEquals("账户余额：88.50元5", b + "" + b.getSpanStart(b.getSpans(0, 9, Object.class)[0]));
		// Index 2 of getCompoundDrawables is the right-hand drawable, which is set on the username
		// after login.
		assertNotNull(v(my, R.id.username).getCompoundDrawables()[2]);
		// After login the local favourite cache entry is gone.
		assertNull(DataCache.getInstance(app()).get("DataCache.collection"));
		click(my, R.id.favorite_container);
		// The list holds two favourites after sync, and row 1 is the cached deal 8.
		await(() -> d() != null && shadowOf(d()).getItems().length == 2);
		shadowOf(d()).clickOnItem(1);
		assertEquals("8", next(my, DealDetailActivity.class).getIntent().getStringExtra(
				"com.garbenia.tg.intent.extra.DEALID"));
	}

	@Test
	public void zeroSwitchesHideScoreMallAndSellerReceipt() {
		// The switches are set only while the page is built and restored right after, keeping
		// other tests on "1". The AND of the two visibilities equals 8 only when both carry that
		// bit.
		AppConfig.scoreSwitch = AppConfig.sellerReceiptSwitch = "0";
		MyActivity my = my();
		AppConfig.scoreSwitch = AppConfig.sellerReceiptSwitch = "1";
		assertEquals(8, my.findViewById(R.id.group_my_score).getVisibility() & my.findViewById(R.id.seller_receipt).getVisibility());
	}

	@Test
	public void sellerBlockWebPagesWithTokenAndShake() throws Exception {
		login("seller");
		MyActivity my = my();
		assertTrue(on(my, R.id.group_my_seller));
		// Seller receipt and score mall open web screens whose URLs end with the login token.
		click(my, R.id.seller_receipt);
		web(my, "商家收款", "code=proceeds");
		click(my, R.id.group_scoremall_container);
		web(my, "积分商城", "mod=creditmall");
		click(my, R.id.lottery);
		// With 0 tries left, confirming through button -1 leads to the used-up message.
		msg("您还有0次.*");
		d().getButton(-1).performClick();
		msg("您的抽奖次数已用完");
		click(my, R.id.group_shank_container);
		ShakeRedActivity r = next(my, ShakeRedActivity.class);
		// One sensor event with a value of 20 triggers a shake, which reports the same used-up
		// result.
		r.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(1), new float[] { 20 }).build());
		await(() -> t(r, R.id.shake_result).equals("您的抽奖次数已用完"));
	}

	/**
	 * Checks the next GeneralWebView: its title followed by its last loaded URL must match the
	 * title, an http URL containing page, and &token= with the current token; s is the failure
	 * message.
	 */
	static void web(MyActivity my, String title, String page) {
		GeneralWebView w = next(my, GeneralWebView.class);
		String s = t(w, R.id.title_text) + shadowOf((android.webkit.WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(s, s.matches(title + "http.*" + page + ".*&token=" + app().getToken()));
	}

	@Test
	public void loggedOutLinksAskLoginAndBackAsksExit() {
		MyActivity my = my();
		// Each link, with no login, must start LoginActivity.
		for (int id : new int[] { R.id.group_sign_container, R.id.coupon, R.id.group_order_container, R.id.lottery,
				R.id.group_shank_container, R.id.group_scoremall_container }) {
			click(my, id);
			next(my, LoginActivity.class);
		}
		// Back with a null event asks for confirmation, and button -1 then finishes the page.
		my.onKeyDown(4, null);
		d().getButton(-1).performClick();
		await(my::isFinishing);
	}

	@Test
	public void balanceFromFreshMemberInfo() throws Exception {
		login("demo");
		// Zeroing the cached balance makes the test pass only when the page shows the fresh
		// member-info value.
		AppDataHolder.getInstance(app()).balance = 0; // stale
		MyActivity my = my();
		await(() -> t(my, R.id.balance).contains("88.50"));
	}

	@Test
	public void localFavouritesCountFollowsCollects() {
		MyActivity my = my();
		for (String id : new String[] { "3", "7", "3" }) { // the third un-collects
			Activity d = Robolectric.buildActivity(DealDetailActivity.class,
					new android.content.Intent().putExtra("com.garbenia.tg.intent.extra.DEALID", id)).setup().get();
			// collect is pressed only once loadtips reaches visibility 8, after the deal has
			// loaded.
			await(() -> d.findViewById(R.id.loadtips).getVisibility() == 8);
			click(d, R.id.collect);
		}
		// Runs pending main-thread work so the count is updated before it is read.
		ShadowLooper.idleMainLooper();
		// 3 and 7 are collected and 3 is removed again: 2 − 1 = 1.
		assertEquals("1", t(my, R.id.favorite_count));
	}

	@Test
	public void signInCouponsOrdersAndVerify() throws Exception {
		login("demo");
		MyActivity my = my();
		click(my, R.id.group_sign_container);
		// The first sign-in succeeds, and a repeat reports that the user already signed in.
		msg("签到成功.*");
		click(my, R.id.group_sign_container);
		msg(".*已经签到.*");
		click(my, R.id.coupon);
		// The second coupon's row ends with 已使用.
		await(() -> d().getListView() != null && shadowOf(d()).getItems()[1].toString().endsWith("已使用"));
		// An order created directly gives the order list its second entry.
		ApiTask.request(app(), "/order/create&product=1&amount=1", null);
		click(my, R.id.group_order_container);
		OrderListTabActivity ol = next(my, OrderListTabActivity.class);
		ListView o = ol.findViewById(R.id.deal_list);
		await(() -> o.getCount() == 2);
		// Row 0 is unpaid, so its long-click isn't handled; row 1 opens a refund web page for
		// order 1001 with the token.
		assertFalse(o.getOnItemLongClickListener().onItemLongClick(o, null, 0, 0)); // unpaid
		o.getOnItemLongClickListener().onItemLongClick(o, null, 1, 1);
		String url = shadowOf(next(ol, RefundOrderActivity.class).<android.webkit.WebView>findViewById(R.id.webview))
				.getLastLoadedUrl();
		assertTrue(url, url.matches(".*refund.*oid=1001&token=" + app().getToken()));
		click(my, R.id.qr_scanning);
		VerifyCouponActivity qr = next(my, VerifyCouponActivity.class);
		// The scanner's intent is answered with result -1 and a SCAN_RESULT code.
		shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), -1,
				new android.content.Intent().putExtra("SCAN_RESULT", "20150001"));
		await(() -> t(qr, R.id.verify_result).contains("双人套餐"));
		click(my, R.id.wap_scanning);
		VerifyCouponActivity wap = next(my, VerifyCouponActivity.class);
		// Typing code 1 by hand gives a not-found result.
		v(wap, R.id.coupon_number).setText("1");
		click(wap, R.id.verify_submit);
		await(() -> t(wap, R.id.verify_result).endsWith("未找到"));
	}
}
