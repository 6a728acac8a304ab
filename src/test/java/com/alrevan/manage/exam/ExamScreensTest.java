/*
 * Tests the exam screens: the student query with its subject and status filters, paging of its
 * pull list, the booking and score lists, the booking detail panels and the date picker. A filter
 * is picked by tapping an area, which opens popview, then a button inside it. Each pick stores its
 * code as the tag of txt_kemu or txt_status, and reloads the list when it changes the rows. The
 * date tests compare against GetDefaultValue.GetDateInfo, which lays days out in rows of three
 * starting tomorrow.
 */
package com.alrevan.manage.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.GetDefaultValue;
import com.alrevan.manage.R;
import com.norrotec.android.ui.RTPullListView;
import com.norrotec.android.ui.SwDialogLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ExamScreensTest extends AppTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the query's drop-down and waits for the list to reload to the count. */
	private static void choose(QueryActivity activity, int area, int button, int count) {
		// The area click opens popview, which must exist before the button inside it is clicked.
		activity.findViewById(area).performClick();
		activity.popview.findViewById(button).performClick();
		RTPullListView list = activity.findViewById(R.id.list_data);
		// Reloading is asynchronous, so the test waits for the expected row count.
		waitFor(() -> rows(list) == count);
	}

	@Test
	public void queryFiltersBySubjectAndStatusTags() throws Exception {
		signIn("coach1");
		QueryActivity activity = Robolectric.buildActivity(QueryActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		// The first page holds ten rows.
		waitFor(() -> rows(list) == 10);

		// each choice reloads from page 0: students at subject 2, then by that subject's status
		choose(activity, R.id.area_kemu, R.id.btn_kemu2, 4);
		// The label shows the subject name, while the tag holds its number as a string.
		assertEquals("科目二", text(activity, R.id.txt_kemu));
		assertEquals("2", activity.txt_kemu.getTag());
		// Subject 2 with status 4 gives one row; switching the status to 9 gives five.
		choose(activity, R.id.area_status, R.id.btn_4, 1);
		assertEquals("4", activity.txt_status.getTag());
		choose(activity, R.id.area_status, R.id.btn_9, 5);
		assertEquals("9", activity.txt_status.getTag());
		// Clearing the subject sets its tag to "0", while the status filter 9 stays, giving nine
		// rows across all subjects.
		choose(activity, R.id.area_kemu, R.id.btn_all, 9);
		assertEquals("0", activity.txt_kemu.getTag());
		// Subject 3, still with status 9, gives two rows.
		choose(activity, R.id.area_kemu, R.id.btn_kemu3, 2);
		assertEquals("3", activity.txt_kemu.getTag());

		// The remaining status buttons are checked only for the tag they set, with no reload
		// count.
		int[] buttons = { R.id.btn_0, R.id.btn_1, R.id.btn_3, R.id.btn_5 };
		String[] tags = { "0", "1", "3", "5" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(R.id.area_status).performClick();
			activity.popview.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], activity.txt_status.getTag());
		}
	}

	@Test
	public void loadMoreAfterAFailedPageAsksForThatPageAgain() throws Exception {
		signIn("coach1");
		QueryActivity activity = Robolectric.buildActivity(QueryActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> rows(list) == 10);
		String token = BaseActivity.token;
		// An invalid token makes the next page request fail.
		BaseActivity.token = "expired";
		SwDialogLoading first = activity.dialogLoading;
		activity.findViewById(R.id.list_footview).performClick();
		// A new loading dialog that is no longer showing marks the end of the failed attempt.
		waitFor(() -> activity.dialogLoading != first && !activity.dialogLoading.isShowing());
		BaseActivity.token = token;
		activity.findViewById(R.id.list_footview).performClick();
		// With the token restored, the same page is asked for again: 10 rows plus 2 from page 1
		// make 12. That only works if the failed page was not counted.
		waitFor(() -> rows(list) == 12);
	}

	@Test
	public void bookingListOpensTheStudentsBookingAndItsDates() throws Exception {
		signIn("coach1");
		// Type "1" opens the exam booking list, and type "2", checked below, opens score entry.
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("type", "1")).setup().get();
		assertEquals("考试预约", text(activity, R.id.TitleLabel));
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> rows(list) == 10);
		list.performItemClick(null, 1, 0);
		Intent booking = waitForStart();
		assertEquals(SubscribeActivity.class.getName(), booking.getComponent().getClassName());

		SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class, booking).setup().get();
		// The detail screen shows the name from the rs extra it was given.
		assertEquals(new JSONObject(booking.getStringExtra("rs")).getString("name"), text(subscribe, R.id.txt_name));
		// btn_date2 opens the date picker.
		subscribe.findViewById(R.id.btn_date2).performClick();
		assertEquals(SubscribeDateActivity.class.getName(), waitForStart().getComponent().getClassName());

		assertEquals("成绩录入", text(Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("type", "2")).setup().get(), R.id.TitleLabel));
	}

	@Test
	public void bookingShowsEachSubjectsStatus() throws Exception {
		int[][] students = { { 204, 0 }, { 205, 0 }, { 206, 0 }, { 203, 0 }, { 207, 0 }, { 209, 0 } };
		// Each row holds the subject text, the subject 2 status and the subject 3 status. For
		// example, student 203 is at subject 3, has passed subject 2 and has booked subject 3.
		String[][] expected = { { "科目二", "未预约", "" }, { "科目二", "已预约", "" }, { "科目二", "已约考", "" },
				{ "科目三", "通过", "已预约" }, { "科目三", "通过", "已约考" }, { "科目一", "", "" } };
		for (int i = 0; i < students.length; i++) {
			Intent intent = new Intent().putExtra("rs", record("students", "id", students[i][0]).toString());
			SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
			assertEquals(expected[i][0], text(activity, R.id.txt_kemu));
			assertEquals(expected[i][1], text(activity, R.id.txt_status2));
			assertEquals(expected[i][2], text(activity, R.id.txt_status3));
		}
		// xueyuan may also come as a JSON string, as onCreate reads it
		JSONObject student = new JSONObject(record("students", "id", 204).toString());
		// Here xueyuan is sent as a JSON string rather than an object.
		student.put("xueyuan", student.getJSONObject("xueyuan").toString());
		assertEquals("未预约", text(Robolectric.buildActivity(SubscribeActivity.class,
				new Intent().putExtra("rs", student.toString())).setup().get(), R.id.txt_status2));
		// the subject 2 panel of a student not yet booked offers a date
		SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class,
				new Intent().putExtra("rs", record("students", "id", 204).toString())).setup().get();
		// Student 204 has not booked subject 2, so area_23 shows until area_3 is tapped.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.area_23).getVisibility());
		activity.findViewById(R.id.area_3).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.area_23).getVisibility());
	}

	@Test
	public void dateInfoGroupsTheComingDaysThreeToARow() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Page 0 holds four rows of three days, twelve days in all, starting tomorrow.
		List<List<SubscribDateInfo>> first = GetDefaultValue.GetDateInfo(0);
		assertEquals(4, first.size());
		for (List<SubscribDateInfo> row : first) {
			assertEquals(3, row.size());
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(day.format(c.getTime()), first.get(0).get(0).getDate());
		// Page 1 starts twelve days later, 13 days from today.
		c.add(Calendar.DAY_OF_YEAR, 12);
		assertEquals(day.format(c.getTime()), GetDefaultValue.GetDateInfo(1).get(0).get(0).getDate());
	}

	@Test
	public void datePickerShowsMoreRowsAndReturnsTheTappedDay() {
		SubscribeDateActivity activity = Robolectric.buildActivity(SubscribeDateActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list_data);
		// The adapter holds one entry beyond the day rows, so subtracting one gives 4 rows; the
		// footer then adds page 1's rows for 8.
		assertEquals(4, list.getAdapter().getCount() - 1);
		activity.findViewById(R.id.list_footview).performClick();
		assertEquals(8, list.getAdapter().getCount() - 1);

		// Row 4 is the first row of page 1, and txt_2 is its second day.
		View row = list.getAdapter().getView(4, null, list);
		row.findViewById(R.id.txt_2).performClick();
		// Tapping a day returns it as the "date" extra with RESULT_OK and finishes the picker.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(GetDefaultValue.GetDateInfo(1).get(0).get(1).getDate(), shadowOf(activity).getResultIntent().getStringExtra("date"));
		assertEquals(true, activity.isFinishing());
	}
}
