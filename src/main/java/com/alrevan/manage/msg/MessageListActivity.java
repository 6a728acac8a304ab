/*
 * Shows only the blank page layout under the 消息 title, with the back button on.
 */
package com.alrevan.manage.msg;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class MessageListActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_blank);
		setTitle("消息", true, this);
	}
}
