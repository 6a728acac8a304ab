/*
 * Tests the student list that a coach opens with typeName xycx: it loads pages, searches, and
 * passes a tapped student as JSON to XueyuanDetailActivity. The first page gives 10 rows with the
 * footer showing. Clicking the footer brings the total to 12 and hides the footer, and a pull down
 * goes back to the first 10. A search that finds nobody hides the list and shows the empty area.
 */
package com.alrevan.manage.xueyuan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.R;
import com.norrotec.android.ui.RTPullListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class XueyuanListActivityTest extends AppTest {

	@Test
	public void listsSearchesPagesAndOpensTheCoachsStudents() throws Exception {
		signIn("coach1");
		Intent intent = new Intent().putExtra("typeName", "xycx");
		XueyuanListActivity activity = Robolectric.buildActivity(XueyuanListActivity.class, intent).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> rows(list) == 10);
		View footer = activity.findViewById(R.id.list_footview);
		assertEquals(View.VISIBLE, footer.getVisibility());

		footer.performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals(View.GONE, footer.getVisibility());

		pullDown(list);
		waitFor(() -> rows(list) == 10);

		((EditText) activity.findViewById(R.id.txt_condition)).setText("13912340204");
		activity.findViewById(R.id.btn_search).performClick();
		waitFor(() -> rows(list) == 1);
		// Position 1 is that student's row, after the entry at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("科目二", ((TextView) row.findViewById(R.id.txt_kemu)).getText().toString());

		list.performItemClick(row, 1, 0);
		Intent detail = waitForStart();
		assertEquals(XueyuanDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The whole student is passed as a JSON string under data; id 204 is the student whose
		// phone was searched.
		JSONObject student = new JSONObject(detail.getStringExtra("data"));
		assertEquals(204, student.getInt("id"));

		XueyuanDetailActivity shown = Robolectric.buildActivity(XueyuanDetailActivity.class, detail).setup().get();
		// The detail screen shows the student's name as its title and the phone, both from the
		// same JSON.
		assertEquals(student.getString("name"), ((TextView) shown.findViewById(R.id.TitleLabel)).getText().toString());
		assertEquals(student.getString("tel"), ((TextView) shown.findViewById(R.id.tel)).getText().toString());
	}

	@Test
	public void searchFindingNobodyShowsTheEmptyArea() throws Exception {
		signIn("coach1");
		XueyuanListActivity activity = Robolectric.buildActivity(XueyuanListActivity.class,
				new Intent().putExtra("typeName", "xycx")).setup().get();
		((EditText) activity.findViewById(R.id.txt_condition)).setText("nobody");
		activity.findViewById(R.id.btn_search).performClick();
		// The empty area is waited for, since the search result arrives after the click; the list
		// is then hidden.
		waitFor(() -> activity.findViewById(R.id.area_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.list_data).getVisibility());
	}
}
