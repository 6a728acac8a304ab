package com.alrevan.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrevan.manage.exam.QueryActivity;
import com.alrevan.manage.jiaolian.BBSActivity;
import com.alrevan.manage.jiaolian.ChoseTimeActivity;
import com.alrevan.manage.notice.NoticeActivity;
import com.alrevan.manage.notice.NoticeListActivity;
import com.alrevan.manage.msg.MessageListActivity;
import com.alrevan.manage.user.UserInfoActivity;
import com.alrevan.manage.xueyuan.BaoMingStep1Activity;
import com.alrevan.manage.xueyuan.XueyuanListActivity;
import com.alrevan.manage.xueyuan.XueyuanRegisterActivity;
import com.alrevan.ui.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainMenusTest extends AppTest {

	@Test
	public void mainScreenTabsShowTheirPagesAndItsEntriesOpenTheirScreens() throws Exception {
		signIn("coach1");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		TabHost tabs = main.findViewById(R.id.tabHost);
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(Main_YeWuActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		int[] bottom = { R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four };
		int[] labels = { R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4 };
		Class<?>[] pages = { MyInfoActivity.class, Main_YeWuActivity.class, BBSActivity.class, com.alrevan.manage.jiaolian.InfoActivity.class };
		int selected = RuntimeEnvironment.getApplication().getResources().getColor(R.color.main_selected);
		Activity[] shown = new Activity[4];
		for (int i = 0; i < 4; i++) {
			main.findViewById(bottom[i]).performClick();
			shown[i] = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(i, tabs.getCurrentTab());
			assertEquals(pages[i], main.getLocalActivityManager().getCurrentActivity().getClass());
			assertEquals(selected, ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, main.findViewById(R.id.area_top).getVisibility());
		}
		// each tab keeps its page
		main.findViewById(R.id.btn_one).performClick();
		assertSame(shown[0], main.getLocalActivityManager().getCurrentActivity());

		ImageButton shangban = main.findViewById(R.id.btn_shangban);
		shangban.performClick();
		assertEquals("下班", shangban.getLabel());
		shangban.performClick();
		assertEquals("上班", shangban.getLabel());

		opens(main, R.id.btn_wdzh, UserInfoActivity.class, null, null, "我的账户");
		opens(main, R.id.btn_xueyuanchaxun, XueyuanListActivity.class, "typeName", "xycx", null);
		opens(main, R.id.btn_jzzbl, XueyuanListActivity.class, "typeName", "jzzbl", null);
		opens(main, R.id.btn_xytj, XueyuanListActivity.class, "typeName", "xytj", null);
		opens(main, R.id.btn_kmyks, XueyuanListActivity.class, "typeName", "kmyks", null);
		opens(main, R.id.btn_baomingmng, XueyuanListActivity.class, "typeName", "xybm", null);
		opens(main, R.id.btn_xueyuanmanage, XueyuanListActivity.class, "typeName", "xygl", null);
		opens(main, R.id.btn_xybm, com.alrevan.manage.archives.ManageActivity.class, null, null, "学员报名");
		opens(main, R.id.btn_tmgg, NoticeActivity.class, null, null, "消息");
		opens(main, R.id.btn_xueyuan_new, BaoMingStep1Activity.class, null, null, "快速报名");
		opens(main, R.id.btn_examyuyue, com.alrevan.manage.exam.ListActivity.class, "type", "1", "考试预约");
		opens(main, R.id.btn_examinput, com.alrevan.manage.exam.ListActivity.class, "type", "2", "成绩录入");
		opens(main, R.id.btn_examquery, QueryActivity.class, null, null, "考试查询");
		opens(main, R.id.btn_xueyuanregister, XueyuanRegisterActivity.class, null, null, "学员注册");
		opens(main, R.id.btn_liancheregister, com.alrevan.manage.lianche.xueyuanlistActivity.class, null, null, "练车登记");
		opens(main, R.id.btn_carmng, com.alrevan.manage.car.ManageActivity.class, null, null, "车辆管理");
		opens(main, R.id.btn_xunlian, ChoseTimeActivity.class, null, null, "训练时间");
		opens(main, R.id.btn_jiaolian, JiaolianOverlayActivity.class, null, null, "教练分布");
		opens(main, R.id.btn_jiaofei, com.alrevan.manage.jiaofei.ManageActivity.class, null, null, "缴费管理");
		main.findViewById(R.id.btn_bbs).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void businessMenuEntriesOpenTheirScreens() throws Exception {
		signIn("coach1");
		Main_YeWuActivity menu = Robolectric.buildActivity(Main_YeWuActivity.class).setup().get();
		opens(menu, R.id.btn_wdzh, UserInfoActivity.class, null, null, null);
		opens(menu, R.id.btn_xueyuanchaxun, XueyuanListActivity.class, "typeName", "xycx", null);
		opens(menu, R.id.btn_jzzbl, XueyuanListActivity.class, "typeName", "jzzbl", null);
		opens(menu, R.id.btn_xytj, XueyuanListActivity.class, "typeName", "xytj", null);
		opens(menu, R.id.btn_kmyks, XueyuanListActivity.class, "typeName", "kmyks", null);
		opens(menu, R.id.btn_baomingmng, XueyuanListActivity.class, "typeName", "xybm", null);
		opens(menu, R.id.btn_xybm, com.alrevan.manage.dangan.mngActivity.class, null, null, "学员报名");
		opens(menu, R.id.btn_xueyuan_new, BaoMingStep1Activity.class, null, null, null);
		opens(menu, R.id.btn_examyuyue, com.alrevan.manage.exam.ListActivity.class, "type", "1", null);
		opens(menu, R.id.btn_examinput, com.alrevan.manage.exam.ListActivity.class, "type", "2", null);
		opens(menu, R.id.btn_exammanage, com.alrevan.manage.exam.ListActivity.class, "type", "1", null);
		opens(menu, R.id.btn_examquery, QueryActivity.class, null, null, null);
		opens(menu, R.id.btn_xueyuanregister, XueyuanRegisterActivity.class, null, null, null);
		opens(menu, R.id.btn_liancheregister, com.alrevan.manage.lianche.xueyuanlistActivity.class, null, null, null);
		opens(menu, R.id.btn_jiaofei, com.alrevan.manage.jiaofei.ManageActivity.class, null, null, null);
		opens(menu, R.id.btn_peijiaorder, com.alrevan.manage.peijia.ListActivity.class, null, null, null);
	}

	@Test
	public void distributorMenuEntriesOpenTheirScreens() throws Exception {
		signIn("coach1");
		MainFenxiaoActivity menu = Robolectric.buildActivity(MainFenxiaoActivity.class).setup().get();
		opens(menu, R.id.btn_wdzh, UserInfoActivity.class, null, null, null);
		opens(menu, R.id.btn_xybm, XueyuanListActivity.class, "typeName", "xybm", null);
		opens(menu, R.id.btn_jzzbl, XueyuanListActivity.class, "typeName", "jzzbl", null);
		opens(menu, R.id.btn_xytj, XueyuanListActivity.class, "typeName", "xytj", null);
		opens(menu, R.id.btn_kmyks, XueyuanListActivity.class, "typeName", "kmyks", null);
		opens(menu, R.id.btn_ywsz, XueyuanListActivity.class, "typeName", "ywsz", null);
		opens(menu, R.id.btn_xycx, XueyuanListActivity.class, "typeName", "xycx", null);
		opens(menu, R.id.btn_tmgg, NoticeListActivity.class, null, null, "公告");
		opens(menu, R.id.btn_message, MessageListActivity.class, null, null, "消息");
	}
}
