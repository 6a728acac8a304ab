/*
 * Collects a name, phone number, SMS code and a password typed twice, and submits them as a
 * registration request. One click listener routes all four controls. The code button sends the
 * phone number to the SMS endpoint, and on success a background thread posts a 60-second countdown
 * to myHandler, which relabels and re-enables the button. Saving runs checkData first and is
 * guarded by the onclick flag, so only one submission is in flight at a time. A successful save
 * opens LoginActivity and closes this screen; server errors appear as a centered toast carrying
 * the response's message.
 */
package com.alrevan.manage.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	RegisterActivity self;
	AlertDialog.Builder dialog;
	EditText txt_name,txt_tel,txt_yzm,txt_pwd,txt_pwd2;
	Button btn_save,btn_tologin;
	LinearLayout btn_back;
	TextView btn_getyzm;
	/**
	 * True while a save is being validated or sent. SaveInfo ignores clicks while it is set, and a
	 * validation failure, a success or an error clears it.
	 */
	Boolean onclick = false;
	/**
	 * Rebuilt on each checkData call to hold the dialog text that lists every missing or
	 * mismatched field.
	 */
	String errinfo;
	/**
	 * Holds the content field of the last successful SMS response.
	 */
	String smsinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_register);
		self = this;
		
		txt_name = (EditText)this.findViewById(R.id.txt_name);
		txt_tel =  (EditText)this.findViewById(R.id.txt_tel);
		txt_yzm =  (EditText)this.findViewById(R.id.txt_yzm);
		txt_pwd =  (EditText)this.findViewById(R.id.txt_pwd);
		txt_pwd2 =  (EditText)this.findViewById(R.id.txt_pwd2);
		
		btn_save = (Button)this.findViewById(R.id.btn_save);
		btn_tologin = (Button)this.findViewById(R.id.btn_tologin);
		btn_back = (LinearLayout)this.findViewById(R.id.btn_back);
		btn_getyzm = (TextView)this.findViewById(R.id.btn_getyzm);
		
		View.OnClickListener click = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.btn_back){//返回
					self.finish();
				}else if(v.getId()==R.id.btn_save){//保存
					SaveInfo();
				}else if(v.getId()==R.id.btn_tologin){
					Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
					RegisterActivity.this.startActivity(intent);
					self.finish();
				}else if(v.getId()==R.id.btn_getyzm){//获取验证码
					// A blank phone number stops here with a dialog, so no request is sent and the
					// button stays enabled.
					if(StringUtils.isBlank(txt_tel.getText().toString())){
						dialog = new AlertDialog.Builder(RegisterActivity.this).setTitle("错误提示").setMessage("请输入手机号！");
						dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						dialog.show();
					}else{	
						// Disabled before the request so repeated taps cannot send several SMS
						// requests. The countdown's final message or the error path enables it
						// again.
						btn_getyzm.setEnabled(false);
						SwRequest req=new SwRequest("/phone/sendSmsPwd",new SwRequestListen(){
							@Override
							public void success(JSONObject data) {
								try {
									Log.e("data", ">>>" + data.getString("content") );
									smsinfo = data.getString("content");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The countdown runs off the UI thread and only posts numbers,
								// leaving all view changes to myHandler. Starting from 60, it
								// sends 59, 58 and so on down to 0 at one-second steps, and 0
								// restores the button.
								Thread thread = new Thread(new Runnable() {
									
									@Override
									public void run() {
										int s = 60;
										while(s>0){
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											s--;
											myHandler.sendEmptyMessage(s);
										}
									}
								});
								thread.start();
								
							}
							@Override
							public void error(JSONObject data) {
								String error="JSON Error";
								try {
									error=data.getString("message");
								} catch (JSONException e) {
								}
								Toast ts=Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
								btn_getyzm.setEnabled(true);
								// -1 takes the handler's non-positive branch, which resets the
								// label the same way the countdown's final 0 does.
								myHandler.sendEmptyMessage(-1);
							}
							@Override
							public void complete() {
							}
							@Override
							public void errorFinal() {
							}
						}){
							@Override
							protected void params(Map<String, String> map) {
								// Removes any token entry the map holds, then adds the typed phone
								// number.
								map.remove("token");
								Log.i("phone",txt_tel.getText().toString());
								map.put("phone", txt_tel.getText().toString());
							}
						};
						mRequestQueue.add(req);
						mRequestQueue.start();
					}
				}
			}
		};
		btn_back.setOnClickListener(click);
		btn_save.setOnClickListener(click);
		btn_tologin.setOnClickListener(click);
		btn_getyzm.setOnClickListener(click);
	}
	
	
	/**
	 * Tests each required field for blank text and returns true only if every check passes.
	 * Otherwise it shows one dialog listing all problems. For example, a blank name and a blank
	 * password give two lines under the heading and return false. The mismatch line appears only
	 * when both password fields are filled and differ.
	 */
	Boolean checkData(){
		errinfo = "您有以下内容未完善：\n ";
		Boolean b = true;
		if(StringUtils.isBlank(txt_name.getText())){
			errinfo=errinfo+"姓名 \n ";
			b = false;
		}
		if(StringUtils.isBlank(txt_tel.getText())){
			errinfo=errinfo+"电话 \n ";
			b = false;
		}
		if(StringUtils.isBlank(txt_pwd.getText())){
			errinfo=errinfo+"密码 \n ";
			b = false;
		}
		if(StringUtils.isBlank(txt_pwd2.getText())){
			errinfo=errinfo+"再次输入密码 \n ";
			b = false;
		}else if(StringUtils.isNotBlank(txt_pwd.getText()) && !txt_pwd.getText().toString().equals(txt_pwd2.getText().toString())){
			errinfo=errinfo+"两次输入密码不一致 \n";
			b = false;
		}
		if(!b){
			dialog = new AlertDialog.Builder(RegisterActivity.this).setTitle("错误提示").setMessage(errinfo);
			dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			dialog.show();
		}
		return b;
	}
	
	//保存提交
	void SaveInfo(){
		if(this.onclick){return;}
		this.onclick = true;
		// A failed check clears the flag at once, so the user can correct the fields and tap
		// again.
		if(!checkData()){//验证未通过
			this.onclick = false;
			return;
		}else{
			SwRequest req=new SwRequest("/phone/SaveUserManage",new SwRequestListen(){
				@Override
				public void success(JSONObject data) {
					Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
					RegisterActivity.this.startActivity(intent);
					self.finish();
					RegisterActivity.this.onclick = false;
				}
				@Override
				public void error(JSONObject data) {
					String error="JSON Error";
					try {
						error=data.getString("message");
					} catch (JSONException e) {
					}
					Toast ts=Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
					ts.setGravity(Gravity.CENTER, 0, 0);
					ts.show();
					RegisterActivity.this.onclick = false;
				}
				@Override
				public void complete() {
				}
				@Override
				public void errorFinal() {
				}
			}){
				@Override
				protected void params(Map<String, String> map) {
					Log.i("uname",txt_name.getText().toString());
					map.put("step", "register");
					map.put("uname", txt_name.getText().toString());
					map.put("pwd", txt_pwd.getText().toString());
					map.put("staff.tel", txt_tel.getText().toString());
					// The SMS code goes with it, for the server to check.
					map.put("yzm", txt_yzm.getText().toString());
				}
			};
			mRequestQueue.add(req);
			mRequestQueue.start();
		}
	}
	/**
	 * Any positive what is the number of seconds left and keeps the button disabled. A 0 or a
	 * negative value restores the original label and enables the button.
	 */
	private Handler myHandler = new Handler(){
	     public void handleMessage(android.os.Message msg) {
	          super.handleMessage(msg);
	          switch (msg.what) {
	           default:
	            if(msg.what>0){
	            	btn_getyzm.setEnabled(false);
	            	btn_getyzm.setText(msg.what+"秒");
	            }else{
	            	btn_getyzm.setText("获取验证码");
	            	btn_getyzm.setEnabled(true);
	            }
	            Log.e("msg", "other");
	    		break;
	          }
	     }
	};
}
