/*
 * Checks two sign-up screens built with Robolectric: the quick sign-up's first step opening its
 * second step, and ApplyActivity showing the name and price passed in its Intent.
 */
package com.alrevan.manage.xueyuan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alrevan.manage.ApplyActivity;
import com.alrevan.manage.AppTest;
import com.alrevan.manage.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignupScreensTest extends AppTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void quickSignupLeadsToItsSecondStep() {
		BaoMingStep1Activity step1 = Robolectric.buildActivity(BaoMingStep1Activity.class).setup().get();
		// Next is clicked with nothing filled in, yet the second step still opens.
		step1.findViewById(R.id.btn_next).performClick();
		Intent intent = waitForStart();
		assertEquals(BaoMingStep2Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals("快速报名", text(Robolectric.buildActivity(BaoMingStep2Activity.class, intent).setup().get(), R.id.TitleLabel));
	}

	@Test
	public void applyShowsTheNameAndPriceItIsGiven() {
		// The price travels as a String, and the screen appends 元 to it.
		Intent intent = new Intent().putExtra("name", "报名学费").putExtra("price", "3800");
		ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
		assertEquals("报名学费", text(activity, R.id.txt_name));
		assertEquals("3800元", text(activity, R.id.txt_price));
	}
}
