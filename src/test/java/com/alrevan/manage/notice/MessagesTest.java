/*
 * Checks the notice screens. The entry screen's two areas start the send and received-message
 * screens, and the received list shows the server's messages. A pull that fails while the server
 * is stopped can be repeated once the server is back. A push broadcast opens the received list and
 * appends a feedback line to its own preferences file.
 */
package com.alrevan.manage.notice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.R;
import com.norrotec.android.ui.RTPullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTest {

	@Test
	public void noticeOpensReceivedMessagesAndSending() throws Exception {
		signIn("coach1");
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		notice.findViewById(R.id.area_send).performClick();
		assertEquals(sendActivity.class.getName(), waitForStart().getComponent().getClassName());
		notice.findViewById(R.id.area_receive).performClick();
		Intent intent = waitForStart();
		assertEquals(ReceiveActivity.class.getName(), intent.getComponent().getClassName());

		ReceiveActivity received = Robolectric.buildActivity(ReceiveActivity.class, intent).setup().get();
		RTPullListView list = received.findViewById(R.id.area_data);
		waitFor(() -> list.getAdapter().getCount() == 5);
		// Position 1 holds message 901, whose title is read from the server record.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(record("messages", "id", 901).getString("title"), ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void pullThatFailsCanBeRepeated() throws Exception {
		signIn("coach1");
		ReceiveActivity received = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
		RTPullListView list = received.findViewById(R.id.area_data);
		waitFor(() -> rows(list) == 3);
		// With the server down the pull ends in a toast. The title is then changed on the server,
		// so the second pull can only show it if the list really reloads.
		server.stop();
		pullDown(list);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		restartServer();
		record("messages", "id", 901).put("title", "新标题");
		pullDown(list);
		waitFor(() -> ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_title)).getText().toString().equals("新标题"));
	}

	@Test
	public void pushedPayloadOpensTheReceivedMessages() throws Exception {
		signIn("coach1");
		// The broadcast action is built from the app's package name and carries an action code, a
		// byte-array payload, and task and message ids.
		Intent push = new Intent("com.igexin.sdk.action." + RuntimeEnvironment.getApplication().getPackageName())
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("action", 10001).putExtra("payload", "新的预约".getBytes())
				.putExtra("taskid", "t1").putExtra("messageid", "m1");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Intent intent = waitForStart();
		assertEquals(ReceiveActivity.class.getName(), intent.getComponent().getClassName());
		// The feedback entry holds the task id, the message id and a code, followed by a newline.
		assertEquals("t1,m1,90001\n", RuntimeEnvironment.getApplication().getSharedPreferences("getui", 0).getString("feedback", ""));
	}
}
