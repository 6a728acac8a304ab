package com.alrevan.manage.jiaolian;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alrevan.manage.AppTest;
import com.alrevan.manage.R;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CoachListTest extends AppTest {

	@Test
	public void assignButtonOfACoachRowOpensTheAssignScreen() throws Exception {
		JiaoLianListActivity activity = Robolectric.buildActivity(JiaoLianListActivity.class).setup().get();
		JSONObject coach = record("coaches", "id", 14);
		View row = new JiaoLianListInfoAdapter(activity, Collections.singletonList(coach), new Handler()).getView(0, null, null);
		assertEquals("张志强", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
		row.findViewById(R.id.btn_baodao).performClick();
		Intent intent = waitForStart();
		assertEquals("14", intent.getStringExtra("jiaolianid"));
		SelectXueYuanListActivity assign = Robolectric.buildActivity(SelectXueYuanListActivity.class, intent).setup().get();
		assertEquals("分配学员", ((TextView) assign.findViewById(R.id.TitleLabel)).getText().toString());
	}
}
