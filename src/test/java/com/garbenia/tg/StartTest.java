/*
 * Checks startup state: the application ends up with a non-empty token, catalog 2 is named "酒店",
 * NearActivity's gridView adapter has three items and MyActivity's layout contains R.id.login.
 */
package com.garbenia.tg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends TestBase {

	@Test
	public void launchersOpenOnTheirLayoutsAndTheAppHoldsTokenAndCatalogs() {
		started();
		assertFalse(app().getToken().isEmpty());
		assertEquals("酒店", app().getCatalogs().get(2).name);
		NearActivity near = Robolectric.buildActivity(NearActivity.class).setup().get();
		assertEquals(3, ((GridView) near.findViewById(R.id.gridView)).getAdapter().getCount());
		assertNotNull(Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.login));
	}
}
