/*
 * The next button opens BaoMingStep2Activity with no extras. This step passes nothing on and stays
 * beneath the next one on the back stack.
 */
package com.alrevan.manage.xueyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

/**
 * First quick-signup step, leading to the second.
 */
public class BaoMingStep1Activity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueyuan_baomingstep1);
		setTitle("快速报名", true, this);
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(BaoMingStep1Activity.this, BaoMingStep2Activity.class));
			}
		});
	}
}
