/*
 * Shows the message-sending screen by setting the notice_send layout and its title, with no other
 * behaviour.
 */
package com.alrevan.manage.notice;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class sendActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_send);
		setTitle("发送消息", true, this);
	}

}
