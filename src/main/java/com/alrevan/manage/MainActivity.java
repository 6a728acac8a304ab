/*
 * Home grid of three image buttons. The task button opens the task list through an intent built
 * once in onCreate, the info button brings the user info screen forward, and the message button
 * only shows a loading dialog.
 */
package com.alrevan.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.alrevan.manage.task.MyTaskActivity;
import com.alrevan.manage.user.UserInfoActivity;
import com.norrotec.android.ui.MyImageView;
import com.norrotec.android.ui.SwDialogLoading;

public class MainActivity extends Activity {

	MyImageView myInfo;
	MyImageView mytask;
	MyImageView myMessage;
	private Intent taskIntent;
	private RequestQueue mRequestQueue;
	private MainActivity self;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		self = this;
		taskIntent = new Intent(this, MyTaskActivity.class);
		myInfo = (MyImageView) findViewById(R.id.btn_myInfo);
		mytask = (MyImageView) findViewById(R.id.btn_mytask);
		myMessage = (MyImageView) findViewById(R.id.btn_myMessage);
		myMessage.setOnClickIntent(new MyImageView.OnViewClickListener() {
			@Override
			public void onViewClick(MyImageView view) {
				Log.e("click", "myMessage");
				// Creates and shows a new dialog on each tap; nothing else happens for messages.
				SwDialogLoading dialogLoading = new SwDialogLoading(self,
						R.style.HKDialog);
				dialogLoading.show();
			}
		});
		mytask.setOnClickIntent(new MyImageView.OnViewClickListener() {
			@Override
			public void onViewClick(MyImageView view) {
				MainActivity.this.startActivity(taskIntent);
			}
		});
		myInfo.setOnClickIntent(new MyImageView.OnViewClickListener() {
			@Override
			public void onViewClick(MyImageView view) {
				Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
				// If the user info screen is already in this task, it is moved to the front
				// instead of a new copy being started.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MainActivity.this.startActivity(intent);
			}
		});
	}

}
