/*
 * Drives the coach's order list through Robolectric against the test server, checking each order's
 * status label and the screen its row opens. An order moves from OrderStep1Activity to
 * OrderStep2Activity to OrderInfoActivity, and its stored orderStatus goes from 0 to 1 to 2 along
 * the way. Robolectric only records the Intent a screen starts, so each Intent comes from
 * waitForStart and is used to build the next activity by hand. Other tests check that the list
 * keeps one footer after the activity restarts, that a failed pull refresh can be repeated, and
 * that each row opens the screen its status calls for.
 */
package com.alrevan.manage.peijia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.BaseClass;
import com.alrevan.manage.R;
import com.norrotec.android.ui.RTPullListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PeijiaOrdersTest extends AppTest {

	/**
	 * Reads the text of the TextView with the given id inside a row or a decor view; a view of any
	 * other type fails the cast.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void orderIsStartedAndEndedFromTheList() throws Exception {
		signIn("coach1");
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		ListAdapter rows = list.getAdapter();
		// The count of 6 is the four orders that rows() reports in the pull test plus one entry at
		// positions 0 and 5, which is why the loop reads positions 1 to 4.
		waitFor(() -> rows.getCount() == 6);
		// Rows are keyed by order id so the asserts below hold whatever order the server returns
		// the orders in.
		Map<Long, View> byId = new HashMap<>();
		for (int i = 1; i <= 4; i++) {
			byId.put(((PeiLianOrderInfo) rows.getItem(i)).getId(), rows.getView(i, null, list));
		}
		assertEquals("待开始", text(byId.get(601L), R.id.txt_status));
		assertEquals("待结束", text(byId.get(602L), R.id.txt_status));
		assertEquals("已完成", text(byId.get(603L), R.id.txt_status));
		assertEquals("待付款", text(byId.get(604L), R.id.txt_status));
		assertEquals("孙晓明", text(byId.get(601L), R.id.txt_name));

		// Order 601 is waiting to start, so its button opens the first step.
		byId.get(601L).findViewById(R.id.btn_content).performClick();
		Intent intent = waitForStart();
		assertEquals(OrderStep1Activity.class.getName(), intent.getComponent().getClassName());
		OrderStep1Activity step1 = Robolectric.buildActivity(OrderStep1Activity.class, intent).setup().get();
		assertEquals("科目二", text(step1.getWindow().getDecorView(), R.id.txt_kemu));
		step1.findViewById(R.id.btn_start).performClick();
		intent = waitForStart();
		assertEquals(OrderStep2Activity.class.getName(), intent.getComponent().getClassName());
		// Starting is saved on the server by the time step two opens: the stored orderStatus is
		// now 1.
		assertEquals(1, record("orders", "id", 601).getInt("orderStatus"));

		OrderStep2Activity step2 = Robolectric.buildActivity(OrderStep2Activity.class, intent).setup().get();
		// Step two gets the order as a Serializable extra and shows its start date unchanged.
		PeiLianOrderInfo started = (PeiLianOrderInfo) intent.getSerializableExtra(BaseClass.peilianorderKey);
		assertEquals(started.getStartdate(), text(step2.getWindow().getDecorView(), R.id.txt_start));
		step2.findViewById(R.id.btn_end).performClick();
		intent = waitForStart();
		assertEquals(OrderInfoActivity.class.getName(), intent.getComponent().getClassName());
		// Ending moves the stored status to 2 and opens the details screen instead of another
		// step.
		assertEquals(2, record("orders", "id", 601).getInt("orderStatus"));

		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
		assertEquals("80.0", text(info.getWindow().getDecorView(), R.id.txt_price));
		// Only the length is checked because the end time comes from the moment of the click; 19
		// characters fits a yyyy-MM-dd HH:mm:ss stamp.
		assertEquals(19, text(info.getWindow().getDecorView(), R.id.txt_end).length());
	}

	@Test
	public void returningToTheListKeepsOneFooter() throws Exception {
		signIn("coach1");
		ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
		RTPullListView list = controller.get().findViewById(R.id.list_data);
		// Leaving the screen and coming back must not add a second footer to the list.
		controller.pause().stop().restart().resume();
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void pullThatFailsCanBeRepeated() throws Exception {
		signIn("coach1");
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> rows(list) == 4);
		// With the server stopped the pull fails and shows a toast.
		server.stop();
		pullDown(list);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		restartServer();
		// Giving order 601 another jiaolianId leaves 3 rows, so that count proves the repeated
		// pull fetched again instead of keeping the old four.
		record("orders", "id", 601).put("jiaolianId", 12);
		pullDown(list);
		waitFor(() -> rows(list) == 3);
	}

	@Test
	public void startedOrderOpensItsSecondStepAndEndedOneItsDetails() throws Exception {
		signIn("coach1");
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> list.getAdapter().getCount() == 6);
		for (int i = 1; i <= 4; i++) {
			PeiLianOrderInfo order = (PeiLianOrderInfo) list.getAdapter().getItem(i);
			list.getAdapter().getView(i, null, list).findViewById(R.id.btn_content).performClick();
			// The expected screen follows from the row's status: 0 opens step one, 1 opens step
			// two, and any other value opens the details.
			Class<?> expected = order.getOrderStatus() == 0 ? OrderStep1Activity.class
					: order.getOrderStatus() == 1 ? OrderStep2Activity.class : OrderInfoActivity.class;
			assertEquals(expected.getName(), waitForStart().getComponent().getClassName());
		}
	}
}
