package com.alrevan.manage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import office.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		BaseActivity.token = null;
	}

	@After
	public void stopServer() {
		server.stop();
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
