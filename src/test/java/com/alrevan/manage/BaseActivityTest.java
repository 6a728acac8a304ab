package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityTest extends AppTest {

	@Test
	public void storedUserGivesTheTokenAndBadJsonGivesNull() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
		assertEquals("", activity.getUser_2());

		activity.saveUser("{\"id\":1,\"token\":\"t1\"}");
		assertEquals("{\"id\":1,\"token\":\"t1\"}", activity.getUser_2());
		assertEquals("t1", BaseActivity.token);

		activity.saveUser("not json");
		assertNull(activity.getUser_2());
	}

	@Test
	public void dutyStateKeepsWhenDutyBegan() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
		assertFalse(activity.GetOnWork().getOnwork());

		long before = System.currentTimeMillis() / 1000 * 1000;
		activity.setOnWork(true);
		OnWorkInfo info = activity.GetOnWork();
		assertTrue(info.getOnwork());
		assertTrue(info.getOnWorkDate().getTime() >= before && info.getOnWorkDate().getTime() <= System.currentTimeMillis());

		activity.setOnWork(false);
		assertFalse(activity.GetOnWork().getOnwork());
		assertNull(activity.GetOnWork().getOnWorkDate());
	}
}
