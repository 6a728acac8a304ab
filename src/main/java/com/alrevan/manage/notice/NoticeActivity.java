/*
 * One listener serves both areas and tells them apart by view id: the receive area opens
 * ReceiveActivity and the send area opens sendActivity. The screen keeps no state.
 */
package com.alrevan.manage.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

/**
 * Messages: opens the received messages or the sending screen.
 */
public class NoticeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_main);
		setTitle("消息", true, this);
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.area_receive) {
					startActivity(new Intent(NoticeActivity.this, ReceiveActivity.class));
				} else if (v.getId() == R.id.area_send) {
					startActivity(new Intent(NoticeActivity.this, sendActivity.class));
				}
			}
		};
		// Any other view given this listener would fall through both ids and do nothing.
		findViewById(R.id.area_receive).setOnClickListener(click);
		findViewById(R.id.area_send).setOnClickListener(click);
	}
}
