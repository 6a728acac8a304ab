package com.alrevan.manage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {

	@Test
	public void firstRunShowsTheGuide() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewFlipper flipper = activity.findViewById(R.id.viewFlipper);
		assertEquals(View.VISIBLE, flipper.getVisibility());
		assertEquals(3, flipper.getChildCount());
		assertEquals("立即进入", ((TextView) activity.findViewById(R.id.btn_show)).getText().toString());
	}
}
