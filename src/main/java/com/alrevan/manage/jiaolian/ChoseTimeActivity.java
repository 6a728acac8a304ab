/*
 * Shows only the blank page layout under the 训练时间 title, with the back button on.
 */
package com.alrevan.manage.jiaolian;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class ChoseTimeActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_blank);
		setTitle("训练时间", true, this);
	}
}
