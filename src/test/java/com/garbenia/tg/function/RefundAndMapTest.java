package com.garbenia.tg.function;

import static com.garbenia.tg.NearActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.*;
import android.widget.*;
import com.baidu.mapapi.map.*;
import com.garbenia.tg.*;
import com.garbenia.tg.function.map.*;
import com.garbenia.tg.function.order.*;
import desire.RefundBack;
import java.net.URL;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import unnamed.Seller;

@Config(shadows = Geo.class)
public class RefundAndMapTest extends TestBase {
	static final String X = "com.garbenia.tg.intent.extra.";
	RefundOrderActivity a;
	WebView web;

	ShadowWebView open() {
		a = Robolectric.buildActivity(RefundOrderActivity.class, new Intent().putExtra(X + "ORDER", "1001")).setup().get();
		return shadowOf(web = a.findViewById(R.id.webview));
	}

	@Test
	public void refundPage() throws Exception {
		login("demo");
		ShadowWebView s = open();
		assertTrue(new String(new URL(s.getLastLoadedUrl()).openStream().readAllBytes()).contains("<form"));
		WebViewClient c = s.getWebViewClient();
		String same = "http://groupbuy.example/a";
		c.shouldOverrideUrlLoading(web, same);
		assertEquals(same, s.getLastLoadedUrl());
		c.shouldOverrideUrlLoading(web, "http://x/");
		assertEquals("http://x/", shadowOf(a).getNextStartedActivity().getDataString());
		s.getWebChromeClient().onProgressChanged(web, 50);
		assertEquals(50, a.<ProgressBar>findViewById(R.id.progress).getProgress());
		assertTrue(a.findViewById(R.id.title_progress).isShown());
		((RefundBack) s.getJavascriptInterface("demo")).close();
		assertTrue(a.isFinishing());
		open();
		a.findViewById(R.id.title_back).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * lat fills both latitude and longitude; with null coordinates the tests expect the seller's
	 * address to be looked up instead.
	 */
	SellerLocationMap map(String lat, String address) {
		Seller s = new Seller();
		s.latitude = s.longitude = lat;
		s.address = address;
		return Robolectric.buildActivity(SellerLocationMap.class, new Intent().putExtra(X + "ARG1", s)).setup().get();
	}

	void shows(BaiduMap b, String address) {
		await(() -> b.getInfoWindow() != null);
		InfoWindow w = b.getInfoWindow();
		// assertSame requires the very same position object in the marker options, the info window
		// and the map status, not just equal coordinates.
		assertSame(w.getPosition(), ((MarkerOptions) b.getOverlays().get(0).getOptions()).getPosition());
		assertSame(w.getPosition(), b.getMapStatus().target);
		assertEquals(address, "" + ((TextView) w.getBitmapDescriptor().getView()).getText());
	}

	@Test
	public void mapShowsSeller() {
		shows(map("31", null).baiduMap, "湖滨路"); // before the first fix
		locate(30);
		// No coordinates and an address that finds no result must end in a toast rather than an
		// info window.
		map(null, "无此路");
		awaitToast("抱歉，未能找到结果");
		shows(map(null, "江南大道").baiduMap, "杭州市江南大道");
	}

	@Test
	public void locateButton() {
		locate(30);
		SellerLocationMap m = map("31", null);
		// Waits for the activity to stop its client first, so the click below starts it afresh and
		// the new fix at 31 can reach the map's location data.
		await(() -> !m.locationClient.isStarted());
		locate(31);
		m.onClickLocation(null);
		assertEquals("正在为您定位", toast());
		await(() -> m.baiduMap.getLocationData().latitude == 31);
	}
}
