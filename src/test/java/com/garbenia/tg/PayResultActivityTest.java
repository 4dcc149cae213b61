package com.garbenia.tg;

import static com.garbenia.tg.R.id.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import com.garbenia.tg.function.deal.DealDetailActivity;
import com.garbenia.tg.function.order.OrderListTabActivity;
import org.junit.*;
import org.robolectric.Robolectric;
import unnamed.*;

public class PayResultActivityTest extends TestBase {
	PayResultActivity a;

	void open(String order, int type) throws Exception {
		login("demo");
		Order o = new Order();
		o.orderId = order;
		String x = "com.garbenia.tg.intent.extra.";
		Deal d = Deal.from(ApiTask.request(app(), "/product/info&id=1", null));
		a = Robolectric.buildActivity(PayResultActivity.class, new Intent().putExtra(x + "ORDER", o)
				.putExtra(x + "EXTRA_DEAL", d).putExtra(x + "TYPE", type).putExtra(x + "ARG1", "S1")).setup().get();
	}

	/**
	 * Joins the texts of the given TextViews with no separator, so each assertion compares one
	 * string, for example result and btn giving "支付成功查看我的团购券".
	 */
	String t(int... v) {
		String s = "";
		for (int i : v) s += ((TextView) a.findViewById(i)).getText();
		return s;
	}

	@Test
	public void verifiesStream() throws Exception {
		open("1001", 1);
		await(() -> t(result).equals("支付成功"));
	}

	@Test
	public void cashOnDelivery() throws Exception {
		open("1001", 8);
		assertEquals("订单已经提交，我们会尽快为您发货双人套餐1001查看我的订单", t(result, order_title, order_id, btn));
		a.findViewById(btn).performClick();
		next(a, OrderListTabActivity.class);
	}

	@Test
	public void checksStatus() throws Exception {
		login("demo");
		String id = ApiTask.request(app(), "/order/create&product=1&amount=1", null).getString("id");
		open(id, 0);
		await(() -> t(result, btn).equals("订单尚未支付关闭"));
		a.findViewById(btn).performClick();
		assertTrue(a.isFinishing());
		server.markPaid(id);
		open(id, 0);
		await(() -> t(result, btn).equals("支付成功查看我的团购券"));
		a.findViewById(btn).performClick();
		next(a, OrderListTabActivity.class);
		a.findViewById(btn_back_to_deal).performClick();
		assertEquals("1", DealDetailActivity.getDealId(next(a, DealDetailActivity.class)));
	}
}
