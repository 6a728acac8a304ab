/*
 * Puts the name and price extras into two text views, with 元 after the price; the intent must
 * carry extras, because the bundle is read directly.
 */
package com.alrevan.manage;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows what is applied for: the "name" and "price" extras.
 */
public class ApplyActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply);
		setTitle("需求", true, this);
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.txt_name)).setText(bundle.getString("name"));
		((TextView) findViewById(R.id.txt_price)).setText(bundle.getString("price") + "元");
	}
}
