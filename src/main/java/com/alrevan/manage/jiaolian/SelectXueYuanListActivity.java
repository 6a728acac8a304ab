/*
 * Shows only the blank page layout under the 分配学员 title, with the back button on.
 */
package com.alrevan.manage.jiaolian;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class SelectXueYuanListActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_blank);
		setTitle("分配学员", true, this);
	}
}
