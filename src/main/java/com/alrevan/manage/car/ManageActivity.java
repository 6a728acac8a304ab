/*
 * Shows only the blank page layout under the 车辆管理 title, with the back button on.
 */
package com.alrevan.manage.car;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class ManageActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_blank);
		setTitle("车辆管理", true, this);
	}
}
