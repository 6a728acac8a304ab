/*
 * Walks the coach certification flow. A new user starts at step one, prefilled with name and
 * phone, and fills the step two form, which saves the certification on the server and in
 * preferences. Step three then shows the in-review state. Other tests check step two's toast
 * listing unfilled fields, and a rejected coach's step three, which can reopen step one or log
 * out.
 */
package com.alrevan.manage.jiaolian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RenZhengTest extends AppTest {

	/**
	 * Reads the text of the TextView with this id in the activity.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void newCoachIsCertifiedThroughTheThreeSteps() throws Exception {
		signIn("newuser1");
		RenZhengstep1Activity step1 = Robolectric.buildActivity(RenZhengstep1Activity.class).setup().get();
		assertEquals("孙晓明", text(step1, R.id.txt_name));
		assertEquals("13800000004", text(step1, R.id.txt_tel));
		step1.findViewById(R.id.btn_next).performClick();
		Intent toStep2 = waitForStart();
		// The member id moves between steps as a string extra, here 4 for the signed-in user.
		assertEquals("4", toStep2.getStringExtra("huiyuanid"));

		RenZhengstep2Activity step2 = Robolectric.buildActivity(RenZhengstep2Activity.class, toStep2).setup().get();
		assertEquals("孙晓明", text(step2, R.id.txt_name));
		((EditText) step2.findViewById(R.id.txt_age)).setText("33");
		((EditText) step2.findViewById(R.id.txt_year)).setText("5");
		((EditText) step2.findViewById(R.id.txt_address)).setText("武汉市");
		((EditText) step2.findViewById(R.id.txt_idcardno)).setText("420101199001010000");
		((EditText) step2.findViewById(R.id.txt_jiazhaono)).setText("420101199001010000");
		step2.findViewById(R.id.btn_next).performClick();
		// The sex field is read by reflection. The test makes no choice on screen, so this is the
		// value step two submits by default.
		assertEquals("男", ReflectionHelpers.getField(step2, "sex"));
		Intent toStep3 = waitForStart();
		assertEquals(RenZhengstep3Activity.class.getName(), toStep3.getComponent().getClassName());
		// Type 1 shows the in-review area; type 2, used in the last test, hides it.
		assertEquals("1", toStep3.getStringExtra("type"));
		// The server record for user 4 now has status 1 and subject one, and the coach saved in
		// preferences has the same id.
		JSONObject coach = record("coaches", "userId", 4);
		assertEquals(1, coach.getInt("renzhengStatus"));
		assertEquals("科目一", coach.getString("kemu"));
		assertEquals(coach.getLong("id"), new JSONObject(prefs().getString("jiaolianinfo", "")).getLong("id"));

		RenZhengstep3Activity step3 = Robolectric.buildActivity(RenZhengstep3Activity.class, toStep3).setup().get();
		assertEquals(View.VISIBLE, step3.findViewById(R.id.area_renzhengzhong).getVisibility());
		assertEquals("孙晓明，您好！", text(step3, R.id.txt_name));
	}

	@Test
	public void stepTwoListsTheEmptyFields() {
		// The userinfo extra is lenient JSON, with single quotes and unquoted keys, which org.json
		// accepts. Only age is filled, so the toast lists the other four fields in form order,
		// each in brackets.
		Intent intent = new Intent().putExtra("huiyuanid", "4").putExtra("userinfo", "{name:'孙晓明',tel:'13800000004'}");
		RenZhengstep2Activity step2 = Robolectric.buildActivity(RenZhengstep2Activity.class, intent).setup().get();
		((EditText) step2.findViewById(R.id.txt_age)).setText("33");
		step2.findViewById(R.id.btn_next).performClick();
		assertEquals("以下内容未填写：[教龄][地址][身份证号][驾驶证号]", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rejectedCoachEditsFromStepThreeOrLogsOut() throws Exception {
		signIn("rejected1");
		// The stored coach record is passed the way step three receives it, together with type 2.
		String coach = prefs().getString("jiaolianinfo", "");
		Intent intent = new Intent().putExtra("type", "2").putExtra("jiaolianinfo", coach);
		RenZhengstep3Activity step3 = Robolectric.buildActivity(RenZhengstep3Activity.class, intent).setup().get();
		assertEquals(View.GONE, step3.findViewById(R.id.area_renzhengzhong).getVisibility());
		assertEquals("赵刚，抱歉！", text(step3, R.id.txt_name1));

		step3.findViewById(R.id.btn_editbohui).performClick();
		Intent toStep1 = waitForStart();
		RenZhengstep1Activity step1 = Robolectric.buildActivity(RenZhengstep1Activity.class, toStep1).setup().get();
		assertEquals("13800000003", text(step1, R.id.txt_tel));

		// Logout from step three empties the stored user data and returns to login, the same
		// outcome as the home screen's logout.
		step3.findViewById(R.id.btn_loginout1).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
		assertEquals("", prefs().getString("userData", null));
		assertTrue(step3.isFinishing());
	}
}
