/*
 * Shows the signed-in user's name from the stored user JSON and wires three controls: logout, a
 * map toggle and the messages area. A blank stored string leaves the name view as the layout set
 * it. Malformed JSON, or a missing uname key, throws from org.json and shows the error text
 * instead.
 */
package com.alrevan.manage.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;
import com.alrevan.manage.notice.NoticeActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		setTitle("我的账户", true, this);
		
		TextView username = (TextView)findViewById(R.id.txt_name);
		String jsonStr = this.getUser_2();
		try{
	        if(StringUtils.isNotBlank(jsonStr)){
		        JSONObject userinfo = new JSONObject(jsonStr);
		        username.setText((userinfo.getString("uname")==null)?"暂无":userinfo.getString("uname"));
	        }
	  	}catch(JSONException e){
	        username.setText("错误");
	        e.printStackTrace();
	  	}
		Button btn = (Button)findViewById(R.id.btn_logout);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the stored user and coach, so the next start does not sign back in.
				saveUser("");
				setJiaolianinfo("");
				Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity
				// in the task, and this screen also finishes itself.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				UserInfoActivity.this.finish();
			}});
		final Button btn_openmap = (Button)findViewById(R.id.btn_openmap);
		btn_openmap.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Only swaps the button label; the label is the toggle's sole state, so any text
				// other than 打开 becomes 打开.
				if(btn_openmap.getText().equals("打开")){
					btn_openmap.setText("关闭");
				}else{
					btn_openmap.setText("打开");
				}
			}});

        LinearLayout area_message = (LinearLayout)findViewById(R.id.area_message);
        area_message.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Opens the notice list on top of this screen without finishing it, so back
				// returns here.
				Intent intent = new Intent(UserInfoActivity.this, NoticeActivity.class);
				UserInfoActivity.this.startActivity(intent);
			}
        });
	}
	
}
