package com.alrevan.manage.jiaolian;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

/** The "互动天地" tab of the main screen; as a tab it has no back button. */
public class BBSActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_blank);
		// false gives no back button, since this screen sits in a tab.
		setTitle("互动天地", false, this);
	}
}
