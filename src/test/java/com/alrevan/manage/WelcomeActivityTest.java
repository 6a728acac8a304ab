/*
 * Tests the splash screen's routing. On the first run of the installed versionCode it shows a
 * three-page guide and clears the flag. Otherwise it sends the user to login, the main tabs or a
 * verification step, according to the signed-in user's coach record. The guide flag lives in the
 * PREFS_NAME preferences under FIRST_RUN plus versionCode, so notFirstRun must write that same key
 * before the screen starts. The last test checks that the push client id stored under getui is
 * bound to the user on the server.
 */
package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.alrevan.manage.jiaolian.RenZhengstep1Activity;
import com.alrevan.manage.jiaolian.RenZhengstep3Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeActivityTest extends AppTest {

	/** The guide's key for the version the manifest gives. */
	private static String guideKey() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A different versionCode gives a key with nothing stored, which counts as a first run.
		return WelcomeActivity.FIRST_RUN + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
	}

	private static void notFirstRun() throws Exception {
		// Storing false under the current key skips the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences(WelcomeActivity.PREFS_NAME, 0).edit()
				.putBoolean(guideKey(), false).commit();
	}

	/**
	 * Builds the splash screen and returns the intent it starts next.
	 */
	private static Intent start() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return waitForStart();
	}

	@Test
	public void firstRunShowsTheGuideWhoseButtonLeadsToLogin() throws Exception {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewFlipper flipper = activity.findViewById(R.id.viewFlipper);
		assertEquals(View.VISIBLE, flipper.getVisibility());
		assertEquals(3, flipper.getChildCount());

		activity.findViewById(R.id.btn_show).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
		// Reading with a default of true proves that false was actually written.
		assertFalse(activity.getSharedPreferences(WelcomeActivity.PREFS_NAME, 0).getBoolean(guideKey(), true));
	}

	@Test
	public void withoutStoredUserGoesToLogin() throws Exception {
		notFirstRun();
		assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void storedUserIsRoutedByCoachRecord() throws Exception {
		notFirstRun();
		signIn("coach1");
		// Each signIn replaces the stored user before start() builds a new splash screen.
		assertEquals(NewMainActivity.class.getName(), start().getComponent().getClassName());

		signIn("pending1");
		Intent intent = start();
		assertEquals(RenZhengstep3Activity.class.getName(), intent.getComponent().getClassName());
		// A pending coach goes to step 3 with type "1" and its coach record as JSON; a rejected
		// coach gets type "2".
		assertEquals("1", intent.getStringExtra("type"));
		assertEquals(12, new JSONObject(intent.getStringExtra("jiaolianinfo")).getInt("id"));

		signIn("rejected1");
		intent = start();
		assertEquals(RenZhengstep3Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("type"));

		signIn("newuser1");
		intent = start();
		assertEquals(RenZhengstep1Activity.class.getName(), intent.getComponent().getClassName());
		// A user with no coach record starts verification at step 1 with no extras.
		assertNull(intent.getExtras());
	}

	@Test
	public void storedUserWithBlankCheckOrNoStaffStillLeavesTheSplash() throws Exception {
		notFirstRun();
		JSONObject user = record("users", "uname", "coach1");
		// The record is changed before signIn, so the sign-in picks up a blank chk. Such a coach
		// still reaches the main screen.
		user.getJSONObject("staff").getJSONObject("status").put("chk", "");
		signIn("coach1");
		assertEquals(NewMainActivity.class.getName(), start().getComponent().getClassName());

		user.remove("staff");
		signIn("coach1");
		// With no staff object the user goes back to login.
		assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void pushClientIdIsBoundToTheSignedInUser() throws Exception {
		notFirstRun();
		signIn("coach1");
		start();
		// Read after start(), once the splash screen has run with the user signed in.
		String clientId = RuntimeEnvironment.getApplication().getSharedPreferences("getui", 0).getString("clientid", null);
		// The binding is uploaded in the background, so the test waits for it.
		waitFor(() -> server.data().optJSONArray("bindings").length() > 0);
		assertEquals(clientId, record("bindings", "userId", 1).getString("deviceId"));
	}
}
