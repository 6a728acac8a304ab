/*
 * Handles broadcasts from the push SDK, dispatching on the integer "action" extra. For action
 * 10001 it sends a receipt through PushManager. When that broadcast also carries a payload, it
 * restores the saved login token into BaseActivity and forwards the same intent, with all its
 * extras, to ReceiveActivity. For 10002 it passes the "clientid" extra to
 * BaseActivity.setDeviceId; any other action is ignored.
 */
package com.alrevan.manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.alrevan.manage.notice.ReceiveActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) { 
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// getInt returns 0 when "action" is absent, which falls through to default and does
		// nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				String data = new String(payload);
				Log.e("PUSH", "直达消息"); 
				// Sets BaseActivity.token from the saved user data before ReceiveActivity is
				// launched.
				getUser(context);
				// Reuses the incoming intent, so the payload, taskid and messageid extras all
				// reach ReceiveActivity.
				intent.setClass(context.getApplicationContext(), ReceiveActivity.class);  
				// NEW_TASK is required because the activity is started from the application
				// context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
			} 
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.e("收到id",cid);
			BaseActivity.setDeviceId(cid);
			break;
		default:
			break;
		} 
	}
	/**
	 * Reads the "userData" JSON string from private preferences. Returns "" when it is absent or
	 * empty, and null when it is not valid JSON or has no "token". Otherwise it copies the token
	 * into BaseActivity.token and returns the raw JSON.
	 */
	public String getUser(Context ctx){
		int mode = Activity.MODE_PRIVATE;
		SharedPreferences sp = ctx.getSharedPreferences("JZTGL", mode);
		String userJson = sp.getString("userData", "");
		if("".equals(userJson) ){
			userJson = "";
		}
		else{
			try {
				JSONObject user = new JSONObject(userJson);
				BaseActivity.token = user.getString("token");
			} catch (JSONException e) {
				Log.e("BASE", "userData>>"+e.getMessage());
				userJson = null;
			}
		}

		return userJson;
	}
}
