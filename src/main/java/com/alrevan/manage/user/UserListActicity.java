package com.alrevan.manage.user;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;

/**
 * onCreate never calls super.onCreate, which the platform requires of activities.
 */
public class UserListActicity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

}
