package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alrevan.manage.jiaolian.RenZhengstep1Activity;
import com.alrevan.manage.jiaolian.RenZhengstep3Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	private static LoginActivity logIn(String uname, String pwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.txt_name)).setText(uname);
		((EditText) activity.findViewById(R.id.txt_pwd)).setText(pwd);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void signInStoresTheUserAndRoutesByCoachRecord() throws Exception {
		LoginActivity activity = logIn("coach1", "123456");
		assertEquals(NewMainActivity.class.getName(), waitForStart().getComponent().getClassName());
		assertEquals("token-coach1", new JSONObject(prefs().getString("userData", "")).getString("token"));
		assertEquals(11, new JSONObject(prefs().getString("jiaolianinfo", "")).getInt("id"));
		assertTrue(activity.isFinishing());

		logIn("pending1", "123456");
		Intent intent = waitForStart();
		assertEquals(RenZhengstep3Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("type"));

		logIn("rejected1", "123456");
		intent = waitForStart();
		assertEquals(RenZhengstep3Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("type"));

		logIn("newuser1", "123456");
		assertEquals(RenZhengstep1Activity.class.getName(), waitForStart().getComponent().getClassName());
	}

	@Test
	public void blankStaffCheckRoutesByTheCoachRecord() throws Exception {
		record("users", "uname", "coach1").getJSONObject("staff").getJSONObject("status").put("chk", "");
		logIn("coach1", "123456");
		assertEquals(NewMainActivity.class.getName(), waitForStart().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersReason() {
		LoginActivity activity = logIn("coach1", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", prefs().getString("userData", "x"));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void backOnAnEmptyFieldAsksForASecondPress() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.txt_name).requestFocus();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
	}
}
