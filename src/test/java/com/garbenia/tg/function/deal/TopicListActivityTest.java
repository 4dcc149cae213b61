/*
 * Tests TopicListActivity's paged list for topic 1. open waits for the first page, which reads as
 * "null1234": a non-Deal first row followed by deals 1 to 4. scroll tells the list's scroll
 * listener that the last row is visible, which loads the next page. answered waits until earlier
 * AsyncTasks have run. A pull gesture resets to the first page, and without a topic id the screen
 * shows a default title and an error toast.
 */
package com.garbenia.tg.function.deal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.widget.*;
import com.garbenia.tg.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import unnamed.Deal;

public class TopicListActivityTest extends TestBase {
	static final String X = "com.garbenia.tg.intent.extra.";
	TopicListActivity a;
	ListView list;

	/**
	 * Deals contribute their id and other rows their string form, so a null header row becomes
	 * "null".
	 */
	public static String rows(AdapterView<?> v) {
		String s = "";
		for (int i = 0; i < v.getCount(); i++) {
			Object o = v.getItemAtPosition(i);
			s += o instanceof Deal ? ((Deal) o).id : o;
		}
		return s;
	}

	void open(Intent intent) {
		started();
		a = Robolectric.buildActivity(TopicListActivity.class, intent).create().get();
		list = a.findViewById(R.id.deal_list);
	}

	void open() {
		open(new Intent().putExtra(X + "DID", "1").putExtra(X + "EXTRA_TITLE", "吃货专题"));
		await(() -> rows(list).equals("null1234"));
	}

	void scroll() {
		// Reports a first visible item of 0 with every row visible, so the listener sees the
		// bottom of the list.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
	}

	/**
	 * execute() runs tasks on AsyncTask's serial executor, so once this empty task finishes, any
	 * task queued before it has finished too.
	 */
	static void answered() {
		AsyncTask<?, ?, ?> t = new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... o) {
				return null;
			}
		}.execute();
		await(() -> t.getStatus() == AsyncTask.Status.FINISHED);
	}

	String tap(int row) {
		// Row 0 is the header, so row n holds deal n, and tap(3) yields "3".
		list.performItemClick(null, row, row);
		return next(a, DealDetailActivity.class).getIntent().getStringExtra(X + "DEALID");
	}

	@Test
	public void showsTitleAndFirstPage() {
		open();
		assertEquals("吃货专题", "" + a.<TextView>findViewById(R.id.title_text).getText());
	}

	@Test
	public void rowOpensItsDeal() {
		open();
		assertEquals("3", tap(3));
	}

	@Test
	public void scrollLoadsNextPage() {
		open();
		scroll();
		await(() -> rows(list).equals("null12345678"));
		scroll();
		answered();
		// A further scroll after page two leaves the page number at 2.
		assertEquals(2, TopicListActivity.getTopicList(a).page);
	}

	@Test
	public void pullRefreshStartsAgain() {
		open();
		scroll();
		await(() -> rows(list).equals("null12345678"));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0, 0, 0));
		// A down at y 0 followed by action 1 (UP) at y 100 is the pull that starts the list again
		// from page one.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, 0, 100, 0));
		await(() -> rows(list).equals("null1234"));
		assertEquals("4", tap(4));
		scroll();
		await(() -> rows(list).equals("null12345678"));
	}

	@Test
	public void needsTopicId() {
		open(new Intent());
		assertEquals("专题", "" + a.<TextView>findViewById(R.id.title_text).getText());
		answered();
		assertEquals("专题异常，请稍后查看", toast());
	}
}
