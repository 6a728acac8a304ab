/*
 * Covers practice logging. The student list opens a student's record screen, whose grouped list
 * shows the subject's items with their total hours and expands an item into its sessions.
 * RegisterInfoAdapter is also checked on its own for a single item's row. Finally, the add form
 * rejects empty input, saves a session to the server and closes.
 */
package com.alrevan.manage.lianche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.R;
import com.norrotec.android.ui.RTPullListView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;

public class PracticeLogTest extends AppTest {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void studentListOpensThePracticeRecordWithTotalsAndSessions() throws Exception {
		signIn("coach1");
		xueyuanlistActivity list = Robolectric.buildActivity(xueyuanlistActivity.class).setup().get();
		assertEquals("练车登记", text(list.getWindow().getDecorView(), R.id.TitleLabel));
		RTPullListView rows = list.findViewById(R.id.list_data);
		// The signed-in coach has twelve rows, and clicking list position 4 opens the record for
		// student 204.
		waitFor(() -> rows.getAdapter().getCount() == 12);
		rows.performItemClick(null, 4, 0);
		Intent intent = waitForStart();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		// The whole student record is passed as a JSON string extra named rs and parsed back here.
		assertEquals(204, new JSONObject(intent.getStringExtra("rs")).getInt("id"));

		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		assertEquals("科目二", text(activity.getWindow().getDecorView(), R.id.txt_kemu));
		ExpandableListView items = activity.findViewById(R.id.list_data);
		ExpandableListAdapter adapter = items.getExpandableListAdapter();
		// All five item groups exist at once, but their hour totals arrive later, so the first
		// total is waited on. The fifth item has no sessions and shows zero hours.
		assertEquals(5, adapter.getGroupCount());
		waitFor(() -> text(adapter.getGroupView(0, false, null, items), R.id.txt_yongshi).equals("共用时：6小时"));
		assertEquals("倒车入库", text(adapter.getGroupView(0, false, null, items), R.id.txt_xiangmu));
		assertEquals("共用时：0小时", text(adapter.getGroupView(4, false, null, items), R.id.txt_yongshi));

		// Clicking group 1 expands it and loads its two sessions.
		items.performItemClick(null, 1, 0);
		waitFor(() -> adapter.getChildrenCount(1) == 2);
		assertTrue(items.isGroupExpanded(1));
		assertTrue(text(adapter.getChildView(1, 0, false, null, items), R.id.txt_yongshi).endsWith("小时"));

		activity.findViewById(R.id.btn_add).performClick();
		Intent add = waitForStart();
		assertEquals(YongshiAddActivity.class.getName(), add.getComponent().getClassName());
		// The subject is passed to the add form as the int 2, matching the record's second-subject
		// label.
		assertEquals(2, add.getIntExtra("kemu", 0));
	}

	@Test
	public void itemRowShowsTheLearnersOwnHoursAndSessions() throws Exception {
		signIn("coach1");
		// The record screen is built straight from the stored student, without going through the
		// list.
		Intent intent = new Intent().putExtra("rs", record("students", "id", 204).toString());
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		ArrayList<xiangmuinfo> items = new ArrayList<xiangmuinfo>();
		items.add(new xiangmuinfo());
		items.get(0).name = "侧方停车";
		// The adapter gets the activity's rs record and a main-looper Handler. A single item with
		// only its name set is enough for the row to show that learner's three hours.
		RegisterInfoAdapter adapter = new RegisterInfoAdapter(activity, items, activity.rs, new Handler(Looper.getMainLooper()));
		View row = adapter.getView(0, null, new FrameLayout(activity));
		waitFor(() -> text(row, R.id.txt_yongshi).equals("共用3小时"));
		// The expand button fills an inner pull list with the item's two sessions.
		row.findViewById(R.id.btn_expend).performClick();
		RTPullListView sessions = row.findViewById(R.id.list_data);
		waitFor(() -> rows(sessions) == 2);
	}

	@Test
	public void addingASessionSavesItAndClosesTheForm() throws Exception {
		signIn("coach1");
		Intent intent = new Intent().putExtra("rs", record("students", "id", 204).toString()).putExtra("kemu", 2);
		YongshiAddActivity activity = Robolectric.buildActivity(YongshiAddActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_save).performClick();
		// Saving with nothing chosen names both required fields. Unlike the training form, there
		// is no start-time field.
		assertEquals("以下内容为空： \n训练日期  \n训练时长  \n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		activity.findViewById(R.id.txt_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
		// DatePicker months are zero-based, so index 2 is the third month. The label shows month
		// and day unpadded, while the saved record uses a padded date-time at midnight.
		picker.updateDate(2026, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(activity.getWindow().getDecorView(), R.id.txt_date).equals("2026-3-5"));
		((EditText) activity.findViewById(R.id.txt_shichang)).setText("2");
		activity.findViewById(R.id.btn_save).performClick();

		waitFor(activity::isFinishing);
		// The saved session is found by its date-time and carries the first item's name and the
		// student id from rs.
		JSONObject saved = record("practiceRecords", "studyDt", "2026-03-05 00:00:00");
		assertEquals("倒车入库", saved.getString("studyProject"));
		assertEquals(204, saved.getInt("nxueyuanid"));
	}
}
