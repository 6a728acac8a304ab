/*
 * Exercises the money screens: the order list's tabs and status labels, the balance and
 * transaction log with paging, a withdrawal that reloads both, and the withdrawal form's checks.
 * Some tests stop and restart the test server to make a page fail or to keep the balance from
 * loading. Another checks that tapping the footer twice fetches only one page.
 */
package com.alrevan.manage.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoneyTest extends AppTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void orderTabsShowTheirStatuses() {
		// No sign-in is needed, since only labels and text colours are checked.
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("type", "all")).setup().get();
		assertEquals("未支付", text(activity, R.id.txt_status1));
		assertEquals("待退款", text(activity, R.id.txt_status2));
		assertEquals("已支付", text(activity, R.id.txt_status3));
		// The three arrays line up by index. Tapping tab i must put status i in the first and
		// third labels and turn label i white, while the all label stays non-white.
		int[] tabs = { R.id.area_weizhifu, R.id.area_yizhifu, R.id.area_daituikuan };
		int[] labels = { R.id.txt_weizhifu, R.id.txt_yizhifu, R.id.txt_daituikuan };
		String[] statuses = { "未支付", "已支付", "待退款" };
		int white = RuntimeEnvironment.getApplication().getResources().getColor(R.color.white);
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			assertEquals(statuses[i], text(activity, R.id.txt_status1));
			assertEquals(statuses[i], text(activity, R.id.txt_status3));
			assertEquals(white, ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
			assertFalse(white == ((TextView) activity.findViewById(R.id.txt_all)).getCurrentTextColor());
		}
	}

	@Test
	public void balanceAndLogPageAndAWithdrawalReloadsThem() throws Exception {
		signIn("coach1");
		InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		// The available balance is 1280.5 of 3280.5 in total, and the first page gives eight
		// adapter entries. Position 1 is the newest log, a 160.0 entry with img_shou shown.
		waitFor(() -> text(activity, R.id.txt_tixian).equals("1280.5") && list.getAdapter().getCount() == 8);
		assertEquals("3280.5", text(activity, R.id.txt_all));
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("160.0", ((TextView) newest.findViewById(R.id.txt_money)).getText().toString());
		assertEquals(View.VISIBLE, newest.findViewById(R.id.img_shou).getVisibility());

		// The footer loads the last page, which takes the count to ten and hides the footer.
		activity.findViewById(R.id.list_footview).performClick();
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(View.GONE, activity.findViewById(R.id.list_footview).getVisibility());

		activity.findViewById(R.id.btn_tixian).performClick();
		Intent intent = waitForStart();
		TiXianActivity tixian = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
		waitFor(() -> text(tixian, R.id.txt_tixian).equals("1280.5"));
		((EditText) tixian.findViewById(R.id.txt_tixiancount)).setText("100");
		tixian.findViewById(R.id.btn_save).performClick();
		waitFor(tixian::isFinishing);
		assertEquals(5, record("accounts", "userId", 1).getInt("tixianStatu"));

		// Handing the form's result back reloads the screen. The balance drops to 1180.5, and the
		// newest entry is the -100.0 withdrawal with img_ti shown.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(tixian).getResultIntent());
		waitFor(() -> text(activity, R.id.txt_tixian).equals("1180.5") && list.getAdapter().getCount() == 8);
		View withdrawal = list.getAdapter().getView(1, null, list);
		assertEquals("-100.0", ((TextView) withdrawal.findViewById(R.id.txt_money)).getText().toString());
		assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.img_ti).getVisibility());

		// Opened again after that withdrawal, the form hides save, shows the no-data area and
		// displays 100.0.
		TiXianActivity pending = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		waitFor(() -> pending.findViewById(R.id.area_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, pending.findViewById(R.id.btn_save).getVisibility());
		assertEquals("100.0", text(pending, R.id.txt_tixiancount));
	}

	@Test
	public void footerTappedTwiceLoadsOnePage() throws Exception {
		signIn("coach1");
		// Six copies of log 701, with ids 691 to 696, add exactly one page, so the first page has
		// six rows and the footer adds six more.
		for (int id = 691; id <= 696; id++) {
			server.data().getJSONArray("bankLogs").put(new JSONObject(record("bankLogs", "id", 701).toString()).put("id", id));
		}
		InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> rows(list) == 6);
		activity.findViewById(R.id.list_footview).performClick();
		// The second tap must not queue another page, so after the pause the count is still
		// twelve.
		activity.findViewById(R.id.list_footview).performClick();
		waitFor(() -> rows(list) == 12);
		// a second page's reply would have come by now
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(12, rows(list));
	}

	@Test
	public void logPageThatFailsToLoadIsAskedForAgain() throws Exception {
		signIn("coach1");
		InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
		RTPullListView list = activity.findViewById(R.id.list_data);
		waitFor(() -> rows(list) == 6);
		// With the server stopped the footer's load fails and its progress indicator hides. Once
		// the server is back, the same footer fetches the page and the list reaches eight rows.
		server.stop();
		activity.findViewById(R.id.list_footview).performClick();
		waitFor(() -> activity.findViewById(R.id.footer_progress).getVisibility() == View.GONE);
		restartServer();
		activity.findViewById(R.id.list_footview).performClick();
		waitFor(() -> rows(list) == 8);
	}

	@Test
	public void withdrawalBeforeTheBalanceHasLoadedIsChecked() throws Exception {
		signIn("coach1");
		// The server is stopped before the screen opens, so the balance never loads and even 100
		// is rejected. The server is restarted at the end.
		server.stop();
		TiXianActivity activity = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.txt_tixiancount)).setText("100");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("以下内容有误： \n提现金额  \n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		restartServer();
	}

	@Test
	public void withdrawalAmountMustBeAboveZeroAndWithinTheBalance() throws Exception {
		signIn("coach1");
		TiXianActivity activity = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		waitFor(() -> text(activity, R.id.txt_tixian).equals("1280.5"));
		// An empty amount, a lone dot, zero and one cent above the balance are each rejected
		// without finishing. The exact balance is then accepted and leaves jlMoney at zero.
		for (String amount : new String[] { "", ".", "0", "1280.51" }) {
			((EditText) activity.findViewById(R.id.txt_tixiancount)).setText(amount);
			activity.findViewById(R.id.btn_save).performClick();
			assertEquals("以下内容有误： \n提现金额  \n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(activity.isFinishing());
		}
		((EditText) activity.findViewById(R.id.txt_tixiancount)).setText("1280.5");
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(activity::isFinishing);
		assertEquals(0.0, record("accounts", "userId", 1).getDouble("jlMoney"), 0.001);
	}
}
