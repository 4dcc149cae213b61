/*
 * Tests SubmitOrderActivity for several deals. open logs in as the given user, passes a Deal
 * carrying only its id, waits for the subtotal to appear and keeps the count view, which is null
 * for deal 3. The tests read prices and subtotals as the count, options and promotions change,
 * then submit. total submits and asks the server for the created order's total, so screen and
 * server sums are checked against each other. noPhone walks the bind-phone detour and its result.
 */
package com.garbenia.tg.function.order;

import static com.garbenia.tg.R.id.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.garbenia.tg.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import unnamed.*;

public class SubmitOrderActivityTest extends TestBase {
	SubmitOrderActivity a;
	com.garbenia.tg.common.views.GoodsNumCountView n;

	void open(String u, String id) throws Exception {
		login(u);
		Deal d = new Deal();
		d.id = id;
		a = Robolectric.buildActivity(SubmitOrderActivity.class,
				new Intent().putExtra("com.garbenia.tg.intent.extra.EXTRA_DEAL", d)).setup().get();
		await(() -> t(subtotal).length() > 0);
		n = SubmitOrderActivity.getGoodsNumCount(a);
	}

	String t(int... v) {
		return t(a, v);
	}

	static String t(Activity a, int... v) {
		String s = "";
		for (int i : v) s += ((TextView) a.findViewById(i)).getText();
		return s;
	}

	void tap(int i) {
		a.findViewById(i).performClick();
	}

	/**
	 * Asks the server to send a code to phone p, then submits the code the server recorded for p.
	 */
	static void verify(String s, String c, String p) throws Exception {
		ApiTask.request(app(), s + "&phone=" + p, null);
		ApiTask.request(app(), c + server.lastCode(p) + "&phone=" + p, null);
	}

	double total(int i) throws Exception {
		tap(i);
		// The order is created asynchronously, so this waits until PayResultActivity has been
		// started.
		await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		return ApiTask.request(app(), "/order/info&order="
				+ PayResultActivity.getOrder(next(a, PayResultActivity.class)).orderId, null).getDouble("total");
	}

	@Test
	public void showsDeal() throws Exception {
		open("demo", "1");
		n.getChildAt(0).performClick();
		// The count stays at 1 after child 0 is clicked at 1, and the subtotal 63 is the price 68
		// minus the 5 off from the 50-or-more discount.
		assertEquals("双人套餐68元138****800063元1", t(order_label, deal_price, phone, subtotal) + n.getNum());
		for (int i = 0; i < 12; i++) n.getChildAt(2).performClick();
		// Twelve increments from 1 stop at 10, giving 10 × 68 − 5 = 675; a typed 3 gives 204 − 5 =
		// 199.
		assertEquals("675元10", t(subtotal) + n.getNum());
		n.numEdit.setText("3");
		assertEquals("199元", t(subtotal));
	}

	@Test
	public void stuffTypesAndCashOnDelivery() throws Exception {
		open("demo", "2");
		ViewGroup g = a.findViewById(ll_stuff_type);
		Spinner s0 = g.findViewById(deal_type_sub_spi), s1 = g.getChildAt(1).findViewById(deal_type_sub_spi);
		String s = "" + s1.getItemAtPosition(0);
		n.getChildAt(2).performClick();
		s0.setSelection(1, false);
		s1.setSelection(1, false);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 2; i++) s += ((TextView) g.getChildAt(i).findViewById(deal_type_sub_money)).getText();
		assertEquals("不选择11元+3.3元246.3元", s + t(subtotal));
		tap(submit);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 1 is the second pay choice; the server then records the order as cash on delivery,
		// with cod true.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		PayResultActivity p = next(a, PayResultActivity.class);
		org.json.JSONObject o = ApiTask.request(app(), "/order/info&order=" + PayResultActivity.getOrder(p).orderId, null);
		assertEquals("订单已经提交，我们会尽快为您发货246.3true", t(p, result) + o.get("total") + o.get("cod"));
	}

	@Test
	public void discounts() throws Exception {
		open("demo", "8");
		ViewGroup g = a.findViewById(promotions_sub_container);
		Checkable c = g.getChildAt(0).findViewById(checked), c2 = g.getChildAt(1).findViewById(checked);
		assertTrue(c.isChecked());
		g.getChildAt(0).performClick();
		assertEquals("false99元", c.isChecked() + t(subtotal));
		g.getChildAt(0).performClick();
		assertEquals("true89元", c.isChecked() + t(subtotal));
		g.getChildAt(1).performClick();
		// Checking the second promotion unchecks the first, so only one applies, and screen and
		// server agree on 79.
		assertEquals("falsetrue79元79.0", c.isChecked() + "" + c2.isChecked() + t(subtotal) + total(submit));
	}

	@Test
	public void noPhone() throws Exception {
		open("seller", "1");
		tap(submit);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请您先绑定手机号", Shadows.shadowOf(d).getMessage());
		// -1 is DialogInterface.BUTTON_POSITIVE; the result code -1 below is RESULT_OK, after
		// which the screen shows the newly bound phone masked.
		d.getButton(-1).performClick();
		ShadowLooper.idleMainLooper();
		verify("/account/vfsend", "/account/phone&vfcode=", "13900139000");
		Shadows.shadowOf(a).receiveResult(next(a, BindPhoneActivity.class).getIntent(), -1, null);
		await(() -> t(phone).equals("139****9000"));
	}

	@Test
	public void submit() throws Exception {
		open("demo", "1");
		n.numEdit.setText("");
		tap(title_right);
		n.numEdit.setText("0");
		tap(submit);
		// An empty count through title_right and a 0 count through submit each show a toast, so
		// two toasts in total, the last being the count warning.
		assertEquals("2请输入正确的购买数量", ShadowToast.shownToastCount() + toast());
		n.numEdit.setText("2");
		// Two items: 2 × 68 − 5 = 131.
		assertEquals(131, total(title_right), 0);
	}

	@Test
	public void prize() throws Exception {
		open("demo", "3");
		// The prize deal has no count view and costs 1 on both screen and server.
		assertNull(n);
		assertEquals("true抽奖手机138****80001元", a.findViewById(deal_num_prize).isShown() + t(phone_lab, phone, subtotal));
		assertEquals(1, total(submit), 0);
	}
}
