/*
 * Exercises the account screens through Robolectric: registration, password reset by SMS code,
 * password change and logout, each checked against the records the server keeps. The SMS code is
 * never made up: requestCode waits for the countdown to start, and the code is then read from the
 * smsCodes record for that phone. Registration, reset and change each first try a wrong code or
 * old password and check that nothing is saved or that the screen stays open. Each then succeeds,
 * which shows as LoginActivity being started or the activity finishing, plus the new stored
 * password.
 */
package com.alrevan.manage.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTest {

	/**
	 * Sets an EditText's text as typing would; a view of any other type fails the cast.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Message of the most recent AlertDialog, whichever screen showed it.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Asks for the SMS code and waits for the countdown's first tick. */
	private static void requestCode(Activity activity) {
		TextView btn_getyzm = activity.findViewById(R.id.btn_getyzm);
		btn_getyzm.performClick();
		// The button is disabled as soon as it is clicked, before the countdown's first tick.
		assertFalse(btn_getyzm.isEnabled());
		waitFor(() -> btn_getyzm.getText().toString().equals("59秒"));
	}

	@Test
	public void registerRequestsACodeAndCreatesTheUser() throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.txt_name, "coach9");
		type(activity, R.id.txt_tel, "13800000099");
		requestCode(activity);
		type(activity, R.id.txt_pwd, "secret");
		type(activity, R.id.txt_pwd2, "secret");
		// a wrong code is refused by the server
		type(activity, R.id.txt_yzm, "000000x");
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// record gives null when no row matches, so the refused attempt created no user.
		assertEquals(null, record("users", "uname", "coach9"));

		// The valid code is read from the server's smsCodes record for this phone.
		type(activity, R.id.txt_yzm, record("smsCodes", "phone", "13800000099").getString("code"));
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
		JSONObject user = record("users", "uname", "coach9");
		// The phone is saved in the user's nested staff object, and the password in a separate
		// passwords record keyed by the user's id.
		assertEquals("13800000099", user.getJSONObject("staff").getString("tel"));
		assertEquals("secret", record("passwords", "userId", user.get("id")).getString("pwd"));
	}

	@Test
	public void registerChecksItsFieldsAndShowsTheServersRefusal() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.txt_pwd, "a");
		type(activity, R.id.txt_pwd2, "b");
		activity.findViewById(R.id.btn_save).performClick();
		// Every failed check is listed in one dialog, each on its own line: missing name, missing
		// phone and the mismatched passwords; the empty code is not among them.
		assertEquals("您有以下内容未完善：\n 姓名 \n 电话 \n 两次输入密码不一致 \n", dialogMessage());

		activity.findViewById(R.id.btn_getyzm).performClick();
		// Asking for a code with no phone gives a dialog instead of starting the countdown.
		assertEquals("请输入手机号！", dialogMessage());

		// The form now passes its own checks, so the server answers; its refusal shows as a toast
		// and the screen stays open.
		type(activity, R.id.txt_name, "coach1");
		type(activity, R.id.txt_tel, "13800000098");
		type(activity, R.id.txt_pwd2, "a");
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		ForgetPWDActivity activity = Robolectric.buildActivity(ForgetPWDActivity.class).setup().get();
		type(activity, R.id.txt_tel, "13800000001");
		requestCode(activity);
		type(activity, R.id.txt_pwd, "newpass");
		type(activity, R.id.txt_pwd2, "newpass");
		type(activity, R.id.txt_yzm, "000000x");
		activity.findViewById(R.id.btn_save).performClick();
		// Here a wrong code shows a dialog, whereas registration showed the wrong code as a toast.
		assertTrue(dialogMessage().contains("验证码输入错误"));

		type(activity, R.id.txt_yzm, record("smsCodes", "phone", "13800000001").getString("code"));
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
		// Phone 13800000001 belongs to user 1, whose stored password is replaced.
		assertEquals("newpass", record("passwords", "userId", 1).getString("pwd"));
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		signIn("coach1");
		ChangePWDActivity activity = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
		type(activity, R.id.txt_pwd, "wrong");
		type(activity, R.id.txt_newpwd, "654321");
		type(activity, R.id.txt_newpwd2, "654321");
		// A wrong old password gives a toast and leaves the screen open.
		activity.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(activity.isFinishing());

		// 123456 is user 1's stored password, so this attempt succeeds and the activity finishes.
		type(activity, R.id.txt_pwd, "123456");
		activity.findViewById(R.id.btn_sure).performClick();
		waitFor(activity::isFinishing);
		assertEquals("654321", record("passwords", "userId", 1).getString("pwd"));
	}

	@Test
	public void logoutClearsTheStoredUser() throws Exception {
		signIn("coach1");
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("coach1", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
		activity.findViewById(R.id.btn_logout).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
		// Logout blanks both stored values rather than removing them: a missing key would give the
		// null default, not an empty string.
		assertEquals("", prefs().getString("userData", null));
		assertEquals("", prefs().getString("jiaolianinfo", null));
	}
}
