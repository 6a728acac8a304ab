/*
 * Checks the coach's home screen. The profile fields load for the signed-in coach, and each entry
 * area is paired with the activity class, extra and title passed to opens. The contact dialog's
 * buttons dial or close, and a confirmed logout blanks the stored user data and returns to login.
 * A second test checks the URL that WebViewActivity loads for the userinfo and xueyuaninfo types.
 */
package com.alrevan.manage.jiaolian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alrevan.manage.ApplyActivity;
import com.alrevan.manage.AppTest;
import com.alrevan.manage.ErWeiMaActivity;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;
import com.alrevan.manage.WebViewActivity;
import com.alrevan.manage.fabu.OrderListActivity;
import com.alrevan.manage.fabu.TrainingTimeActivity;
import com.alrevan.manage.notice.NoticeActivity;
import com.alrevan.manage.order.InfoListActivity;
import com.alrevan.manage.order.TiXianActivity;
import com.alrevan.manage.user.ChangePWDActivity;
import com.alrevan.manage.xueyuan.XueyuanListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class InfoActivityTest extends AppTest {

	/**
	 * Reads the text of the TextView with this id from the activity's layout.
	 */
	private static String text(InfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndOpensEachEntry() throws Exception {
		signIn("coach1");
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// The profile arrives after setup, so the name is waited on before the other fields are
		// read.
		waitFor(() -> text(info, R.id.txt_name).equals("李建国"));
		assertEquals("男", text(info, R.id.txt_sex));
		assertEquals("42岁", text(info, R.id.txt_age));
		assertEquals("湖北武汉", text(info, R.id.txt_jiguan));

		// The arguments are the area id, the target activity, an optional extra key and value, and
		// an optional title. Several areas share a target and differ only in the extra, such as
		// the four order-list areas with type all, weizhifu, yizhifu and daituikuan.
		opens(info, R.id.area_xueyuanmng, XueyuanListActivity.class, "typeName", "xycx", null);
		opens(info, R.id.area_lianche, com.alrevan.manage.lianche.xueyuanlistActivity.class, null, null, null);
		opens(info, R.id.area_message, NoticeActivity.class, null, null, null);
		opens(info, R.id.area_userinfo, WebViewActivity.class, "type", "userinfo", "个人资料");
		opens(info, R.id.area_richeng, TrainingTimeActivity.class, null, null, "发布训练时间");
		opens(info, R.id.area_yuyuelist, OrderListActivity.class, null, null, "训练预约列表");
		opens(info, R.id.area_changepwd, ChangePWDActivity.class, null, null, "修改密码");
		opens(info, R.id.area_banben, ErWeiMaActivity.class, null, null, "二维码");
		opens(info, R.id.area_all, com.alrevan.manage.order.ListActivity.class, "type", "all", "订单列表");
		opens(info, R.id.area_weizhifu, com.alrevan.manage.order.ListActivity.class, "type", "weizhifu", null);
		opens(info, R.id.area_daixiaofei, com.alrevan.manage.order.ListActivity.class, "type", "yizhifu", null);
		opens(info, R.id.area_daituikuan, com.alrevan.manage.order.ListActivity.class, "type", "daituikuan", null);
		opens(info, R.id.area_tixian, TiXianActivity.class, null, null, "提现申请");
		opens(info, R.id.area_tixianapply, TiXianActivity.class, null, null, null);
		opens(info, R.id.area_yuyue, com.alrevan.manage.exam.ListActivity.class, "type", "1", null);
		opens(info, R.id.area_liushui, InfoListActivity.class, null, null, "交易流水");
		opens(info, R.id.area_jiaoyiliushui, InfoListActivity.class, null, null, null);
		opens(info, R.id.area_xuqiu, ApplyActivity.class, "price", "3800", null);
		opens(info, R.id.area_zhanghu, com.alrevan.manage.UserBank.MangeActivity.class, null, null, "账户管理");

		// contact us: a dialog whose call button dials the school and whose cancel closes it
		info.findViewById(R.id.area_call).performClick();
		android.app.Dialog contact = ShadowDialog.getLatestDialog();
		assertTrue(contact.isShowing());
		// The call button starts an ACTION_DIAL intent, which opens the dialer with the number
		// rather than placing the call.
		contact.findViewById(R.id.btn_call).performClick();
		Intent dial = waitForStart();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		contact.findViewById(R.id.btn_cancel).performClick();
		assertFalse(contact.isShowing());

		// Logout asks for confirmation first. Accepting it starts LoginActivity, stores empty
		// strings under both keys and finishes the home screen; the keys are kept, since a null
		// default would otherwise come back.
		info.findViewById(R.id.area_loginout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认退出登录", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
		assertEquals("", prefs().getString("userData", null));
		assertEquals("", prefs().getString("jiaolianinfo", null));
		assertTrue(info.isFinishing());
	}

	@Test
	public void webPagesAreTheTeachersOrTheStudents() throws Exception {
		signIn("coach1");
		// No id extra is passed for the teacher page, yet its URL carries id=1. The student page
		// takes its id from the extra, here 204, and sets its own title.
		WebViewActivity teacher = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("type", "userinfo")).setup().get();
		assertEquals("http://192.168.0.112:8080/phone-html5/teacher-info.html?id=1",
				shadowOf((android.webkit.WebView) teacher.findViewById(R.id.webView)).getLastLoadedUrl());
		WebViewActivity student = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("type", "xueyuaninfo").putExtra("id", "204")).setup().get();
		assertEquals("学员信息", ((TextView) student.findViewById(R.id.TitleLabel)).getText().toString());
		assertEquals("http://192.168.0.112:8080/phone-html5/student-info.html?id=204",
				shadowOf((android.webkit.WebView) student.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
