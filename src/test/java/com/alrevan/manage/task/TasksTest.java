/*
 * Checks the coach's task screens through Robolectric: the main grid's buttons, the task list in
 * MyTaskActivity and the TaskDetailActivity a row opens. Each started Intent comes from
 * waitForStart and, where the next screen matters, is used to build that activity by hand. The
 * list is read through its adapter, whose rows are maps of task fields. Sample rows that join the
 * list must open nothing, and the pending button reports a server task in a toast.
 */
package com.alrevan.manage.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.MainActivity;
import com.alrevan.manage.R;
import com.alrevan.manage.user.UserInfoActivity;
import com.norrotec.android.ui.RTPullListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TasksTest extends AppTest {

	@Test
	public void tasksAreListedAndOpenedFromTheMainGrid() throws Exception {
		signIn("coach1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_myInfo).performClick();
		assertEquals(UserInfoActivity.class.getName(), waitForStart().getComponent().getClassName());
		main.findViewById(R.id.btn_myMessage).performClick();
		// The message button opens a dialog, not another activity.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		main.findViewById(R.id.btn_mytask).performClick();
		Intent intent = waitForStart();
		assertEquals(MyTaskActivity.class.getName(), intent.getComponent().getClassName());

		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, intent).setup().get();
		RTPullListView list = tasks.findViewById(R.id.pullListView);
		// The count of 6 has one entry before the rows, so the first task is at position 1.
		waitFor(() -> list.getAdapter().getCount() == 6);
		@SuppressWarnings("unchecked")
		Map<String, Object> first = (Map<String, Object>) list.getAdapter().getItem(1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(first.get("itemName"), ((TextView) row.findViewById(R.id.itemName)).getText().toString());
		// The date is a day count followed by 天 and then 前 or 后, that is, days before or after.
		assertTrue(first.get("itemDt").toString().matches("\\d+天[前后]"));

		list.performItemClick(row, 1, 0);
		Intent detail = waitForStart();
		// The id travels as a String extra, so the map must hold it as a String for this equality
		// to pass.
		assertEquals(first.get("id"), detail.getStringExtra("id"));
		TaskDetailActivity shown = Robolectric.buildActivity(TaskDetailActivity.class, detail).setup().get();
		// The title is waited for, since it may not be set yet when setup() returns; the content
		// is read only after it appears.
		waitFor(() -> first.get("itemName").equals(((TextView) shown.findViewById(R.id.title)).getText().toString()));
		assertEquals(first.get("itemContent"), ((TextView) shown.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void sampleRowsJoinTheListOnItsThreadAndOpenNothing() throws Exception {
		signIn("coach1");
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		RTPullListView list = tasks.findViewById(R.id.pullListView);
		// Four server rows come first; after the pull and the footer click, the count must reach
		// 14.
		waitFor(() -> rows(list) == 4);
		pullDown(list);
		tasks.findViewById(R.id.list_footview).performClick();
		Thread.sleep(2500);
		// the list lays out its rows while the new ones are made: its count still matches its adapter
		ReflectionHelpers.callInstanceMethod(list, "layoutChildren");
		waitFor(() -> rows(list) == 14);
		// Position 14 holds the last of the 14 rows, one of those added after the first four;
		// clicking it must start no activity.
		list.performItemClick(list.getAdapter().getView(14, null, list), 14, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pendingButtonShowsTheServersTaskList() throws Exception {
		// This test runs without signIn; the toast must contain the title stored for task 805.
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		tasks.findViewById(R.id.btn_daibanli).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(record("tasks", "id", 805).getString("title")));
	}
}
