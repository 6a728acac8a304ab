/*
 * Checks the coach list's paging, its name search, and the assign button that opens the
 * student-assignment screen. Six coaches are added to the server data, so the first page fills ten
 * rows and the footer loads the last two. A search is issued before the first page arrives, and
 * the test checks that no loading dialog is left showing.
 */
package com.alrevan.manage.jiaolian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.R;
import com.norrotec.android.ui.RTPullListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CoachListTest extends AppTest {

	@Test
	public void listPagesAndSearchesCoachesAndAssignOpensTheAssignScreen() throws Exception {
		JSONArray coaches = server.data().getJSONArray("coaches");
		// These have ids 21 to 26 and phones ending 1 to 6, and they take the list past one page.
		for (int i = 1; i <= 6; i++) {
			coaches.put(new JSONObject().put("id", 20 + i).put("name", "新教练" + i).put("tel", "1370000000" + i));
		}
		JiaoLianListActivity activity;
		// The test holds the server object's lock through setup and the first search, so that the
		// search is issued before any page is served.
		synchronized (server) { // a search before the first page arrives
			activity = Robolectric.buildActivity(JiaoLianListActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), JiaoLianListActivity.class)).setup().get();
			activity.findViewById(R.id.btn_search).performClick();
		}
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> rows(list) == 10);
		// The two overlapping loads must not leave any dialog showing once rows arrive.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}
		assertEquals(View.VISIBLE, activity.footerView.getVisibility());

		// more appends the next page, the last one, and the footer goes
		activity.footerView.performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals(View.GONE, activity.footerView.getVisibility());

		// the search narrows by part of the name, from page 0
		((EditText) activity.findViewById(R.id.txt_condition)).setText("张志");
		activity.findViewById(R.id.btn_search).performClick();
		waitFor(() -> rows(list) == 1);
		assertFalse(activity.dialogLoading.isShowing());

		// Adapter position 1 holds the single match here.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张志强", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
		row.findViewById(R.id.btn_baodao).performClick();
		Intent intent = waitForStart();
		// The coach's server id is passed as a string extra.
		assertEquals("14", intent.getStringExtra("jiaolianid"));
		SelectXueYuanListActivity assign = Robolectric.buildActivity(SelectXueYuanListActivity.class, intent).setup().get();
		assertEquals("分配学员", ((TextView) assign.findViewById(R.id.TitleLabel)).getText().toString());

		// a coach with no phone, bound into that row, shows and assigns this coach
		coaches.put(new JSONObject().put("id", 27).put("name", "新教练7"));
		((EditText) activity.findViewById(R.id.txt_condition)).setText("新教练7");
		activity.findViewById(R.id.btn_search).performClick();
		waitFor(() -> rows(list) == 1 && !activity.dialogLoading.isShowing());
		// Binding the new result into the earlier row view checks that a reused view takes the new
		// coach's values, including the placeholder for a missing phone, and that its assign
		// button now targets id 27.
		list.getAdapter().getView(1, row, list);
		assertEquals("暂无", ((TextView) row.findViewById(R.id.txt_tel)).getText().toString());
		row.findViewById(R.id.btn_baodao).performClick();
		assertEquals("27", waitForStart().getStringExtra("jiaolianid"));
	}
}
