/*
 * Runs the bank account screen MangeActivity and its edit form InfoActivity for a coach who has an
 * account and one who has none. Each edit follows the same path: click edit or add, take the
 * captured start intent, build the form from it, fill the form and save. Then the form's result is
 * handed back to the account screen by hand. Each test checks the account screen's text, the coach
 * record on the server, and in two cases a freshly opened account screen.
 */
package com.alrevan.manage.UserBank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BankAccountTest extends AppTest {

	/**
	 * Casts to TextView, which covers every field read here.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Saves the form and hands its result back to the account screen. */
	private static void save(MangeActivity manage, Intent intent, InfoActivity form) {
		// Saving finishes the form, so the result intent is read only once isFinishing holds.
		form.findViewById(R.id.btn_save).performClick();
		waitFor(form::isFinishing);
		// receiveResult must be given the same intent the account screen started, so the result is
		// matched to its request.
		shadowOf(manage).receiveResult(intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
	}

	@Test
	public void accountIsEditedWithAnotherBank() throws Exception {
		signIn("coach1");
		MangeActivity manage = Robolectric.buildActivity(MangeActivity.class).setup().get();
		// coach1 has an account, so the data area shows rather than the empty one.
		assertEquals(View.VISIBLE, manage.findViewById(R.id.area_data).getVisibility());
		assertEquals("中国银行", text(manage, R.id.txt_kaihuhang));
		assertEquals("李建国", text(manage, R.id.txt_kaihuname));

		manage.findViewById(R.id.btn_edit).performClick();
		Intent intent = waitForStart();
		InfoActivity form = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		// selectindex 6 is preselected from the stored bank. Tapping area_5 then picks a different
		// bank.
		assertEquals(6, form.selectindex);
		assertEquals("6217850000001234567", text(form, R.id.txt_code));
		form.findViewById(R.id.area_5).performClick();
		((EditText) form.findViewById(R.id.txt_code)).setText("6225880000000001");
		save(manage, intent, form);

		// The account screen updates from the returned result, and the server record changes with
		// it.
		assertEquals("招商银行", text(manage, R.id.txt_kaihuhang));
		assertEquals("6225880000000001", text(manage, R.id.txt_zhanghao));
		assertEquals("招商银行", record("coaches", "id", 11).getString("bankName"));
	}

	@Test
	public void holderNameTypedIsStoredAndShown() throws Exception {
		signIn("coach1");
		MangeActivity manage = Robolectric.buildActivity(MangeActivity.class).setup().get();
		manage.findViewById(R.id.btn_edit).performClick();
		Intent intent = waitForStart();
		InfoActivity form = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.txt_name)).setText("李红");
		save(manage, intent, form);
		assertEquals("李红", text(manage, R.id.txt_kaihuname));
		assertEquals("李红", record("coaches", "id", 11).getString("bankUserName"));
		// A newly opened account screen reads the saved holder name back.
		assertEquals("李红", text(Robolectric.buildActivity(MangeActivity.class).setup().get(), R.id.txt_kaihuname));
	}

	@Test
	public void coachWithoutAccountAddsOneOfAnotherBank() throws Exception {
		signIn("pending1");
		MangeActivity manage = Robolectric.buildActivity(MangeActivity.class).setup().get();
		// pending1 has no account, so the empty area shows with its add button.
		assertEquals(View.VISIBLE, manage.findViewById(R.id.area_nodata).getVisibility());

		manage.findViewById(R.id.btn_add).performClick();
		Intent intent = waitForStart();
		InfoActivity form = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		// Choosing another bank reveals a free-text bank name field.
		form.findViewById(R.id.area_other).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.area_bankname).getVisibility());
		form.findViewById(R.id.btn_save).performClick();
		// Saving an empty form lists each empty field in an alert and stays open.
		assertEquals("以下内容为空： \n开户人姓名  \n银行卡号  \n开户行  \n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) form.findViewById(R.id.txt_name)).setText("王明");
		((EditText) form.findViewById(R.id.txt_code)).setText("6200000000000002");
		((EditText) form.findViewById(R.id.txt_bankname)).setText("汉口银行");
		save(manage, intent, form);
		assertEquals(View.VISIBLE, manage.findViewById(R.id.area_data).getVisibility());
		assertEquals("汉口银行", text(manage, R.id.txt_kaihuhang));
		// The new account is stored on coach 12, the record behind pending1.
		assertEquals("6200000000000002", record("coaches", "id", 12).getString("bankCode"));

		// 账户管理 opened again shows the saved account
		MangeActivity again = Robolectric.buildActivity(MangeActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.area_data).getVisibility());
		assertEquals("6200000000000002", text(again, R.id.txt_zhanghao));
	}
}
