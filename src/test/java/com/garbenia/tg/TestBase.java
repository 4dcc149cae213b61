package com.garbenia.tg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tgstub.TgServer;
import unnamed.ApiTask;
import unnamed.ApiUrls;
import unnamed.AppDataHolder;

/** Starts the server stand-in and points the app at it through the proxy setting, as a device's Wi-Fi proxy would. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
	protected static TgServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new TgServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.start(0));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	// each test has a new Application; the URL singleton must not keep the previous one
	@Before
	public void resetUrls() throws Exception {
		Field field = ApiUrls.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	// a request left running must not reach the next test
	@After
	public void finishRequests() {
		boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		await(() -> done[0]);
	}

	protected static TTtuangouApplication app() {
		return (TTtuangouApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the background requests have done their part. */
	protected static void await(BooleanSupplier done) {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The application has its token and catalogs. */
	protected static void started() {
		await(() -> app().getCatalogs() != null);
	}

	protected static void login(String name) throws Exception {
		started();
		AppDataHolder.save(app(), ApiTask.request(app(), ApiUrls.getInstance(app()).getLoginUrl(), Arrays.asList(
				new BasicNameValuePair("username", name), new BasicNameValuePair("password", "123456"))));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(toast()));
	}

	/** The activity that `from` started, created as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
