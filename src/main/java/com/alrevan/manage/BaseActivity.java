/*
 * Base activity holding state its subclasses share. That state is a static Volley queue with an
 * image loader, the auth token, the device id, and helpers over the JZTGL preferences file. The
 * file stores the user JSON, the jiaolianinfo JSON, and the on-work flag with its start time.
 * saveUser writes the user and then re-reads it, which refreshes the token and retries the device
 * binding. onCreate has to run before any request is queued, because it points the request helpers
 * at the application and creates the queue the first time.
 */
package com.alrevan.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norrotec.android.tool.LruImageCache;
import com.norrotec.android.tool.SwMultiPartRequest;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.RTPullListView;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

	public static final String url = "http://oa.drivingschool.example";
	protected static final int LOAD_NEW_INFO = 5;
	protected static final int LOAD_SHOW = 21;
	protected static final int LOAD_HIDE = 22;
	protected static final int LOAD_SUCCESS = 1;
	protected static final int LOAD_MORE_SUCCESS = 3;
	protected static final int NO_MORE_INFO = 4;
	protected static final int INTERNET_FAILURE = -1;

	public static final int FRESH_DATA = 52;

	public static final int LOAD_NODATA = 12;
	public static final int CHANGE_NUMBER = 80;

	public static final int OPT_CLICK = 51;

	public static int version = 0;
	/**
	 * Set from the saved user JSON by getUser_2. setDeviceId needs it non-blank before it sends a
	 * bind request.
	 */
	public static String token;
	/**
	 * Once set it is kept: setDeviceId ignores blank input, so a later call with null leaves the
	 * earlier id in place.
	 */
	private static String deviceId;

	protected AlertDialog.Builder dialog;
	/**
	 * Static: the first activity's onCreate creates it and every later activity reuses it.
	 */
	public static RequestQueue mRequestQueue;
	LruImageCache lruImageCache;
	protected ImageLoader imageLoader;
	protected RTPullListView pullListView;
	protected ProgressBar moreProgressBar;
	JSONObject jiaolianinfo;
	// 加载提示框
	protected SwDialogLoading dialogLoading;

	/**
	 * Looks up TitleLabel and btn_back, so it must run after setContentView with a layout
	 * containing both. With showBack false the back view is hidden rather than given a listener.
	 */
	public void setTitle(String title, boolean showBack, final Activity act) {
		TextView titleLabel = (TextView) findViewById(R.id.TitleLabel);
		titleLabel.setText(title);
		View vi = findViewById(R.id.btn_back);
		if (showBack) {
			vi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Finishes the activity passed in, which need not be this one.
					act.finish();
				}
			});
		} else {
			vi.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SwRequest.application = getApplication();
		SwMultiPartRequest.application = getApplication();

		// Only the first activity to get here creates the queue; the rest share it.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		lruImageCache = LruImageCache.instance();
		// Each activity gets its own ImageLoader over the shared queue.
		imageLoader = new ImageLoader(mRequestQueue, lruImageCache);
	}

	protected int getAppInfo() {
		int aversionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			String pkName = getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(pkName,
					0).versionName;
			// Returns versionCode, or 0 when the package lookup throws.
			aversionCode = this.getPackageManager()
					.getPackageInfo(pkName, 0).versionCode;
		} catch (Exception e) {
		}
		return aversionCode;
	}

	/**
	 * 保存当前用户
	 */
	public void saveUser(String userJson) {
		// commit writes synchronously, so the getUser_2 call right after sees the new JSON and
		// updates token.
		SharedPreferences sp = this.getApplicationContext()
				.getSharedPreferences("JZTGL", MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userData", userJson);
		editor.commit();
		getUser_2();
	}

	/**
	 * 获取当前用户信息
	 */
	public String getUser_2() {
		// Returns "" when no user is saved. Returns null when the JSON does not parse or lacks a
		// token; token then keeps its old value. Otherwise it returns the JSON.
		SharedPreferences sp = this.getApplicationContext()
				.getSharedPreferences("JZTGL", MODE_PRIVATE);
		String userJson = sp.getString("userData", "");
		if ("".equals(userJson)) {
			userJson = "";
		} else {
			try {
				token = new JSONObject(userJson).getString("token");
			} catch (JSONException e) {
				Log.e("BASE", "userData>>" + e.getMessage());
				return null;
			}
			// Passing null keeps any stored device id and only retries the bind now that a token
			// is set.
			setDeviceId(null);
		}
		return userJson;
	}

	/**
	 * onwork "9" means on work. workdate is parsed only in that case, and a parse failure leaves
	 * the date unset.
	 */
	public OnWorkInfo GetOnWork(){
		SharedPreferences sp = this.getApplicationContext().getSharedPreferences(
				"JZTGL", Activity.MODE_PRIVATE);
		OnWorkInfo info = new OnWorkInfo();
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
		String onwork =  sp.getString("onwork", "");
		String  workdate = sp.getString("workdate", "");
		if("9".equals(onwork)){
			info.setOnwork(true);
			if(StringUtils.isNotBlank(workdate)){
				try {
					info.setOnWorkDate(sdf.parse(workdate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}else{
			info.setOnwork(false);
		}
		return info;
	}
	
	public void setOnWork(Boolean onwork){

		// Same pattern as GetOnWork, so the stored workdate can be parsed back there.
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
		
		if(onwork){
			SharedPreferences sp = this.getApplicationContext().getSharedPreferences(
					"JZTGL", Activity.MODE_PRIVATE);
			Editor editor = sp.edit();
			// "9" is the value GetOnWork tests for. Going off stores "0" and blanks workdate, so
			// GetOnWork then skips parsing.
			editor.putString("onwork", "9");
			editor.putString("workdate", sdf.format(new Date()));
			editor.commit();
		}else{
			SharedPreferences sp = this.getApplicationContext().getSharedPreferences(
					"JZTGL", Activity.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("onwork", "0");
			editor.putString("workdate", "");
			editor.commit();
		}
	}
	
	/**
	 * The field gets the parsed object, or null on bad JSON. The raw string is saved either way,
	 * so getjiaolianinfo can return text that does not parse.
	 */
	public void setJiaolianinfo(String json){
		try {
			jiaolianinfo = new JSONObject(json);
		} catch (JSONException e) {
			jiaolianinfo = null;
		}
		
		SharedPreferences sp = this.getApplicationContext()
				.getSharedPreferences("JZTGL", MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("jiaolianinfo", json);
		editor.commit();
	}
	
	/**
	 * Reads only the stored string and leaves the jiaolianinfo field unchanged.
	 */
	public String getjiaolianinfo(){
		SharedPreferences sp = this.getApplicationContext()
				.getSharedPreferences("JZTGL", MODE_PRIVATE);
		String jiaolianinfostr = sp.getString("jiaolianinfo", "");
		if ("".equals(jiaolianinfostr)) {
			jiaolianinfostr = "";
		}
		return jiaolianinfostr;
	}
	
	/**
	 * Returns "" instead of throwing when rs has no such key.
	 */
	public static String getString(JSONObject rs, String name) {
		String s = "";
		try {
			s = rs.getString(name);
		} catch (JSONException e) {
		}
		return s;
	}

	/**
	 * Queues /phone/bind with the id only when both the id and the token are non-blank. For
	 * example, getUser_2 calls this with null after reading a token, so it sends only if an id was
	 * set earlier. It uses mRequestQueue directly, so an activity's onCreate must have created it.
	 */
	public static void setDeviceId(String deviceIdStr) {
		if (StringUtils.isNotBlank(deviceIdStr)) {
			deviceId = deviceIdStr;
		}
		if (StringUtils.isNotBlank(deviceId) && StringUtils.isNotBlank(token)) {
			SwRequest req = new SwRequest("/phone/bind",
					new SwRequestListen() {
						@Override
						public void success(JSONObject data) {
							Log.e("绑定", deviceId + "成功");
						}

						@Override
						public void error(JSONObject data) {
						}

						@Override
						public void complete() {
						}

						@Override
						public void errorFinal() {
							Log.e("绑定", "失败");
						}
					}) {
				@Override
				public void params(Map<String, String> map) {
					map.put("deviceId", deviceId);
				}
			};
			mRequestQueue.add(req);
		}
	}

}
