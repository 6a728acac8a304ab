/*
 * Shows only the blank page layout under the 公告 title, with the back button on.
 */
package com.alrevan.manage.notice;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class NoticeListActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_blank);
		setTitle("公告", true, this);
	}
}
