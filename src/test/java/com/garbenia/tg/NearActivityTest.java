/*
 * Robolectric tests of the nearby screen. They cover the catalog grid and its loading state, the
 * topic menu leading to a topic list, catalogs opening the nearest deals once a location exists
 * and refusing before one, and confirming exit on back. Geo replaces Geocoder's lookups for every
 * test here, and locate feeds a GPS fix and waits for the app to resolve it.
 */
package com.garbenia.tg;

import static com.garbenia.tg.function.deal.TopicListActivityTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;
import android.widget.*;
import com.garbenia.tg.function.deal.*;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(shadows = NearActivityTest.Geo.class)
public class NearActivityTest extends TestBase {
	// for the stand-ins' own Geocoders: finds any place but 无此路
	@Implements(Geocoder.class)
	public static class Geo {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int n) {
			return getFromLocationName("湖滨路", n);
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int n) {
			// The single result sits at 31, 31 and n is ignored; a name ending in 无此路 yields null
			// instead of a list.
			Address a = new Address(null);
			a.setLatitude(31);
			a.setLongitude(31);
			a.setAddressLine(0, name);
			a.setLocality("杭州市");
			return name.endsWith("无此路") ? null : Arrays.asList(a);
		}
	}

	/**
	 * Simulates a GPS fix at the given latitude, with longitude left at 0, then waits until the
	 * app has an address for it.
	 */
	public static void locate(double lat) {
		started();
		Location l = new Location("gps");
		l.setLatitude(lat);
		shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(l);
		await(() -> app().getLocationAddress() != null);
	}

	NearActivity near;
	GridView grid;

	void open() {
		near = Robolectric.buildActivity(NearActivity.class).setup().get();
		grid = near.findViewById(R.id.gridView);
	}

	/**
	 * Tests expect 0 while catalogs load and 8 once they're in.
	 */
	int loading() {
		return near.findViewById(R.id.data_load).getVisibility();
	}

	@Test
	public void showsLoadedCatalogs() {
		started();
		open();
		// Four catalogs in order, with the loading view at 8.
		assertEquals("美食休闲娱乐酒店", rows(grid));
		assertEquals(8, loading());
	}

	@Test
	public void topicsOpenTheirList() {
		started();
		open();
		near.findViewById(R.id.title_right).performClick();
		// The topic menu is a dialog, and row 0 opens the first topic's list.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TopicListActivity t = next(near, TopicListActivity.class);
		await(() -> rows(t.findViewById(R.id.deal_list)).equals("null1234"));
		assertEquals("吃货专题", "" + t.<TextView>findViewById(R.id.title_text).getText());
	}

	@Test
	public void waitsForCatalogs() {
		synchronized (server) { // holds its answers
			open();
		}
		// Opened while the server's answers are held, the loading view is at 0 with its message;
		// then the grid fills and loading goes to 8.
		assertEquals(0, loading());
		assertEquals("正在加载周边分类,请稍后", "" + near.<TextView>findViewById(R.id.message).getText());
		await(() -> rows(grid).equals("美食休闲娱乐酒店") && loading() == 8);
	}

	@Test
	public void catalogListsNearestDeals() {
		locate(30);
		open();
		// With a location at latitude 30, catalog 1 lists deals and the first row opens deal 6.
		grid.performItemClick(null, 1, 1);
		CateDealActivity deals = next(near, CateDealActivity.class);
		ListView list = deals.findViewById(R.id.deal_list);
		await(() -> rows(list).equals("63"));
		list.performItemClick(null, 0, 0);
		assertEquals("6", next(deals, DealDetailActivity.class).getIntent()
				.getStringExtra("com.garbenia.tg.intent.extra.DEALID"));
	}

	@Test
	public void catalogWaitsForLocation() {
		started();
		open();
		// Without a fix, a catalog click shows a toast and starts nothing.
		grid.performItemClick(null, 0, 0);
		assertEquals("正在定位,请稍后", toast());
		assertNull(shadowOf(near).getNextStartedActivity());
	}

	@Test
	public void backAsksToConfirmExit() {
		open();
		// Back with a null event opens a confirm dialog, and button -1 finishes the screen.
		near.onKeyDown(4, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		await(near::isFinishing);
	}
}
