/*
 * Drives the coach's training-time screens and the booking list under Robolectric against the test
 * server set up by AppTest. The first test reads the ten-day grouped list of published slots. It
 * then walks the publish form through its empty-field alert and the date and time pickers, and
 * hands the form's result back to the list, which must then show the new slot three days ahead.
 * The second test steps the booking list forward and back one day at a time, and checks that a
 * failed request leaves the list empty. Expected dates are built from the device clock by day, so
 * the tests pass on any date.
 */
package com.alrevan.manage.fabu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

public class TrainingTest extends AppTest {

	/**
	 * Formats today shifted by offset days as yyyy-MM-dd, the text the group headers and date
	 * labels are compared with. Calendar.add carries over, so offset 1 on the last day of a month
	 * gives the first day of the next month.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Reads the text of the TextView with this id inside view. The cast throws if the id names a
	 * view of another type.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void publishedSlotJoinsTheTenDayList() throws Exception {
		signIn("coach1");
		TrainingTimeActivity activity = Robolectric.buildActivity(TrainingTimeActivity.class).setup().get();
		ExpandableListView list = activity.findViewById(R.id.list_data);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The adapter fills after setup returns, so group views are read only once ten groups
		// exist.
		waitFor(() -> adapter.getGroupCount() == 10);
		assertEquals(day(0), text(adapter.getGroupView(0, false, null, list), R.id.txt_day));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("14:00", text(adapter.getChildView(0, 1, false, null, list), R.id.txt_time));
		// Day index 3 starts with no slots, so a count of 1 there later shows that the new slot
		// landed on that day.
		assertEquals(0, adapter.getChildrenCount(3));
		// An adapter built directly from one date that has no slot list must report zero children
		// for it.
		TrainingDateInfo bare = new TrainingDateInfo();
		bare.setDate(day(0));
		assertEquals(0, new TrainingTimeExpandListAdapter(activity, Arrays.asList(bare), null).getChildrenCount(0));

		activity.findViewById(R.id.btn_fabu).performClick();
		Intent intent = waitForStart();
		TrainingTimeAddActivity add = Robolectric.buildActivity(TrainingTimeAddActivity.class, intent).setup().get();
		add.findViewById(R.id.btn_fabu).performClick();
		// Submitting with nothing chosen lists the three required fields in one alert, one per
		// line.
		assertEquals("以下内容为空： \n训练日期  \n训练开始时间  \n训练时长  \n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Three days ahead is group index 3 in the ten-day list, which is checked after the result
		// comes back.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 3);
		add.findViewById(R.id.txt_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		add.findViewById(R.id.txt_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
		// The label must read 8:05, with the hour unpadded and the minutes padded to two digits.
		time.updateTime(8, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(add.getWindow().getDecorView(), R.id.txt_time).equals("8:05"));
		((EditText) add.findViewById(R.id.txt_shichang)).setText("2");
		add.findViewById(R.id.btn_fabu).performClick();
		waitFor(add::isFinishing);
		// Activities built separately under Robolectric are not linked, so the form's result is
		// handed to the list explicitly below.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		waitFor(() -> adapter.getGroupCount() == 10 && adapter.getChildrenCount(3) == 1);
		assertEquals("倒车入库", text(adapter.getChildView(3, 0, false, null, list), R.id.txt_xiangmu));
	}

	@Test
	public void bookingsAreShownDayByDay() throws Exception {
		signIn("coach1");
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// The booking list opens on today's date.
		assertEquals(day(0), text(activity.getWindow().getDecorView(), R.id.txt_date));
		ExpandableListView list = activity.findViewById(R.id.list_data);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		waitFor(() -> adapter.getGroupCount() == 2);
		// Group 1 is today's 14:00 session, with six people and three hours; its second child's
		// third column is empty.
		View plan = adapter.getGroupView(1, false, null, list);
		assertEquals("14:00", text(plan, R.id.txt_time));
		assertEquals("6人", text(plan, R.id.txt_renshu));
		assertEquals("3小时", text(plan, R.id.txt_yongshi));
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals("", text(adapter.getChildView(1, 1, true, null, list), R.id.txt_3));

		// Each Next moves one day forward and reloads. The day after tomorrow has no bookings, so
		// the list is replaced by the no-data area, and Pre brings the list back on day 1.
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals(day(1), text(activity.getWindow().getDecorView(), R.id.txt_date));
		waitFor(() -> adapter.getGroupCount() == 1);

		activity.findViewById(R.id.btn_next).performClick();
		waitFor(() -> activity.findViewById(R.id.area_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		activity.findViewById(R.id.btn_pre).performClick();
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(day(1), text(activity.getWindow().getDecorView(), R.id.txt_date));

		// a day whose request fails keeps none of the previous day's rows
		BaseActivity.token = "expired";
		// The replaced token makes the next day's request fail with the not-signed-in toast.
		activity.findViewById(R.id.btn_next).performClick();
		waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
	}
}
