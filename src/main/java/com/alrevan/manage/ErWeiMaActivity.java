/*
 * Activity that shows the erweima layout and sets its header title through BaseActivity.
 */
package com.alrevan.manage;

import android.os.Bundle;

public class ErWeiMaActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erweima);
		setTitle("二维码", true, this);
	}

}
