package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.norrotec.android.ui.RTPullListView;

import java.util.function.BooleanSupplier;

import office.OfficeServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against a fresh office-server stand-in, reached through the JVM's HTTP proxy
 * setting as the app's fixed hosts are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected OfficeServer server;

	@Before
	public void startServer() throws Exception {
		server = OfficeServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// the app's static state outlives an application
		BaseActivity.token = null;
		ReflectionHelpers.setStaticField(BaseActivity.class, "deviceId", null);
		BaseActivity.mRequestQueue = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The server's record of a table whose field has the value, or null. */
	protected JSONObject record(String table, String field, Object value) throws JSONException {
		JSONArray rows = server.data().getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			if (String.valueOf(value).equals(rows.getJSONObject(i).optString(field))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** Stores the user and their coach record, and holds the token, as a sign-in does. */
	protected void signIn(String uname) throws JSONException {
		JSONObject user = record("users", "uname", uname);
		JSONObject coach = record("coaches", "userId", user.get("id"));
		prefs().edit().putString("userData", user.toString())
				.putString("jiaolianinfo", coach == null ? "" : coach.toString()).commit();
		BaseActivity.token = user.getString("token");
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("JZTGL", 0);
	}

	/** Waits for the next activity the app starts. */
	protected static Intent waitForStart() {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Taps the entry and checks the screen it opens, its extra, and the title that screen shows. */
	protected static void opens(Activity menu, int entry, Class<?> screen, String extra, String value, String title) {
		menu.findViewById(entry).performClick();
		Intent intent = waitForStart();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		if (extra != null) {
			assertEquals(value, intent.getStringExtra(extra));
		}
		if (title != null) {
			@SuppressWarnings("unchecked")
			Activity opened = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
			assertEquals(title, ((TextView) opened.findViewById(R.id.TitleLabel)).getText().toString());
		}
	}

	/** The rows of a pull list, without its header and footer. */
	protected static int rows(RTPullListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Pulls the list down past the refresh height and lets go. */
	protected static void pullDown(RTPullListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** A fresh stand-in after the test stopped the server, as the network coming back. */
	protected void restartServer() throws Exception {
		server = OfficeServer.start();
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Runs the main looper, where the server's replies arrive, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
