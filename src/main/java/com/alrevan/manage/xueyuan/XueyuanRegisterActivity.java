/*
 * Shows only the blank page layout under the 学员注册 title, with the back button on.
 */
package com.alrevan.manage.xueyuan;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class XueyuanRegisterActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_blank);
		setTitle("学员注册", true, this);
	}
}
