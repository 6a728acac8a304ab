/*
 * An activity that only runs the base setup and sets no layout of its own.
 */
package com.alrevan.manage.user;

import android.os.Bundle;

import com.alrevan.manage.BaseActivity;

public class UserListActicity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
