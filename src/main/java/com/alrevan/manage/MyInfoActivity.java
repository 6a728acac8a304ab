/*
 * Shows a staff profile screen: avatar, name, two code fields, a count from a second query, and a
 * live on-duty timer, with a button that starts or ends duty. onCreate binds views, reads the
 * staff id from the stored login JSON, wires the button, calls LoadJiaoLianInfo and starts a
 * one-second Timer. Each tick posts FRESH_DATA to myHandler on the main thread, which runs
 * setTimeText to redraw the elapsed time from GetOnWork. The button's success path records the new
 * state through setOnWork and starts or stops the application's location client. The shangban flag
 * is shared between a tap, the request's params and its success handler.
 */
package com.alrevan.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.LocationClient;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity{
	NetworkImageView img_face;
	TextView txt_xueyuancount,
	txt_year,
	txt_welcome,
	 txt_changdi,
	 txt_time,
	 txt_name,
	 txt_jiaolianzheng,
	 txt_jiashizheng,txt_renjiaoshijian,txt_kemu;
	/**
	 * Plain TextView used as the toggle; its current label, not a separate flag, decides whether
	 * the next tap starts or ends duty.
	 */
	TextView btn_shangban;
	private LocationClient mLocationClient;
	/**
	 * Sent as the id of each duty toggle; it keeps "0" when the stored login JSON has no parseable
	 * staff id.
	 */
	String staffid = "0";
	/**
	 * Set on every tap before the request is built, then read by params to send it and by success
	 * to choose which way to switch.
	 */
	Boolean shangban;
	
	
	/**
	 * The label "下班" gets the orange background and any other label gets green, so the colour
	 * always follows the text.
	 */
	private void setOnWorkButton(TextView btn,String txt) {
		btn_shangban.setText(txt);
		if("下班".equals(txt))
			btn_shangban.setBackground(getResources().getDrawable(R.drawable.btn_orange));
		else
			btn_shangban.setBackground(getResources().getDrawable(R.drawable.btn_green));
	}
	
	/**
	 * Started in onCreate and cancelled in onDestroy; a cancelled java.util.Timer cannot be
	 * scheduled again, so restarting the ticks needs a new Timer.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Runs on the main thread, so the Timer's background ticks can update views through it. The
	 * what code FRESH_DATA must match the value sent in the TimerTask.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FRESH_DATA:
				setTimeText();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);
		img_face= (NetworkImageView)findViewById(R.id.img_face);
		txt_xueyuancount= (TextView)findViewById(R.id.txt_xueyuancount);
		txt_name= (TextView)findViewById(R.id.txt_name);
		txt_jiaolianzheng= (TextView)findViewById(R.id.txt_jiaolianzheng);
		txt_jiashizheng= (TextView)findViewById(R.id.txt_jiashizheng);
		txt_time= (TextView)findViewById(R.id.txt_time);
		txt_welcome= (TextView)findViewById(R.id.txt_welcome);
		Log.e("logininfo", getUser_2());
		// The location client belongs to the application object, so it outlives this screen; this
		// activity only starts or stops it when duty changes.
		mLocationClient = ((BaiDuAPIApplication) getApplication()).mLocationClient;
		
		// The staff entry is read as text and parsed a second time, so it must hold JSON with an
		// id; on any parse failure staffid keeps its default.
		try {
			String staffjson=new JSONObject(getUser_2()).getString("staff");
			staffid=new JSONObject(staffjson).getString("id");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		btn_shangban=(TextView)findViewById(R.id.btn_shangban);
		btn_shangban.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Only the exact label "上班" starts duty; any other text, including "下班", makes
				// this tap end duty.
				if(btn_shangban.getText().equals("上班"))
						shangban=true;
				else
						shangban=false;
				// The UI changes only in success, so a failed or rejected call leaves the button,
				// the stored duty state and location tracking as they were.
				SwRequest req = new SwRequest("/org/yuangong/shangban", new SwRequestListen() {
					
					@Override
					public void success(JSONObject data) {
						if(shangban){
							setOnWork(true);
							mLocationClient.start();
							setOnWorkButton(btn_shangban,"下班");
							//上班
							
							StringBuffer sb=new StringBuffer();
							sb.append("0,");
							sb.append("小时");
							sb.append("0,");
							sb.append("分钟");
							sb.toString().split(",");
							int indexh = sb.toString().indexOf(",");
							int indexfz = sb.toString().indexOf(",", indexh + 1);
							String result = sb.toString().replace(",", "");
							SpannableString span = new SpannableString(result);
							span.setSpan(new AbsoluteSizeSpan(15, true), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
							span.setSpan(new AbsoluteSizeSpan(24, true), 0, indexh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
							span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							span.setSpan(new AbsoluteSizeSpan(24, true), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
							
							span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
							span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							txt_time.setText(span);
						}else{
							// txt_time is not redrawn here; the next tick rebuilds it from
							// GetOnWork.
							setOnWork(false);
							mLocationClient.stop();
							setOnWorkButton(btn_shangban,"上班");
						}
						
					}
					
					@Override
					public void errorFinal() {
						
					}
					
					@Override
					public void error(JSONObject data) {
						
					}
					
					@Override
					public void complete() {
						
					}
				}) {
					
					@Override
					protected void params(Map<String, String> map) {
						map.put("id", staffid);
						map.put("shangban", shangban.toString());
					}
				};
				BaseActivity.mRequestQueue.add(req);
				BaseActivity.mRequestQueue.start();
			}
			
		});
		LoadJiaoLianInfo();
		// First tick one second after create, then once a second; each tick only posts a message,
		// so all view work stays on the main thread.
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
		@Override
			public void run() {
				myHandler.sendEmptyMessage(FRESH_DATA);
			}
		};
		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// The ticks end with the screen.
		mTimer.cancel();
		super.onDestroy();
	}
	
	
	/**
	 * Rebuilds the duty timer text on every tick from the start time held in GetOnWork, styling
	 * each number larger, bold and in the accent colour.
	 */
	void setTimeText(){
		OnWorkInfo info=GetOnWork();
		StringBuffer sb;
		if(info.getOnwork()){
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long s1 = new Date().getTime();
			long s2=info.getOnWorkDate().getTime();
			long time=s1 - s2;
			// Elapsed milliseconds are split into days, hours and minutes; days are not displayed,
			// so 25 h 3 min yields day 1, hour 1, min 3 and reads as one hour three minutes.
			long day=time/(24*60*60*1000);
			long hour=(time-day*24*60*60*1000)/(60*60*1000);
			long min=(time-day*24*60*60*1000-hour*60*60*1000)/(60*1000);
			// Works in whole seconds, so any sub-second remainder is dropped.
			long s=((time/1000)-day*24*60*60-hour*60*60-min*60);
			sb=new StringBuffer();
			if(!info.getOnwork()){
				sb.append("0,");
				sb.append("小时");
			}else{
				// A nonzero hour gives hours and minutes; zero hours gives minutes and seconds
				// instead, e.g. 5 min 12 s builds "5,分钟12,秒钟".
				if(hour!=0){
					sb.append(hour+",");
					sb.append("小时");
				}
			}
			if(!info.getOnwork()){
				sb.append("0,");
			}else{
				sb.append(min+",");
			}
			sb.append("分钟");
			if(info.getOnwork()){
				if(hour==0){
					sb.append(s+",");
					sb.append("秒钟");
				}
			}
			// Each number is followed by a comma and then a two-character unit, which fixes the
			// span bounds. For "5,分钟12,秒钟" indexh is 1 and indexfz is 6; in "5分钟12秒钟" the first
			// number is [0,1) and the second runs from indexh+2 = 3 to indexfz-1 = 5, covering
			// "12".
			sb.toString().split(",");
			int indexh = sb.toString().indexOf(",");
			int indexfz = sb.toString().indexOf(",", indexh + 1);
			String result = sb.toString().replace(",", "");
			SpannableString span = new SpannableString(result);
			span.setSpan(new AbsoluteSizeSpan(15, true), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
			span.setSpan(new AbsoluteSizeSpan(24, true), 0, indexh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(24, true), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
			
			span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt_time.setText(span);
		}else{
			// Off duty shows fixed zero hours and zero minutes, built and styled the same way as
			// in the toggle's success handler.
			sb=new StringBuffer();
			sb.append("0,");
			sb.append("小时");
			sb.append("0,");
			sb.append("分钟");
			sb.toString().split(",");
			int indexh = sb.toString().indexOf(",");
			int indexfz = sb.toString().indexOf(",", indexh + 1);
			String result = sb.toString().replace(",", "");
			SpannableString span = new SpannableString(result);
			span.setSpan(new AbsoluteSizeSpan(15, true), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
			span.setSpan(new AbsoluteSizeSpan(24, true), 0, indexh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(24, true), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
			
			span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt_time.setText(span);
		}
		
	}
	String jiaolianid;
	/**
	 * Sends two independent requests: one fills the avatar, name, code fields and timer, the other
	 * fills txt_xueyuancount. Either may finish first, and each writes only its own views.
	 */
	void LoadJiaoLianInfo() {
		// If this parse fails, jiaolianid stays null.
		try {
			jiaolianid = new JSONObject(getjiaolianinfo())
					.getString("id");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SwRequest req = new SwRequest("/phone/getjiaolianinfo",
				new SwRequestListen() {

					@Override
					public void success(JSONObject data) {
						if (data != null) {
							Log.e("data?>>>>>", data.toString());
							try {
								// NetworkImageView shows the default image while loading and the
								// error image if the URL cannot be loaded.
								String imgfacepath = data.optString("avatarURL");
								img_face.setDefaultImageResId(R.drawable.mrtx_125x100);
								img_face.setErrorImageResId(R.drawable.mrtx_jzsb_125x100);
								img_face.setImageUrl(imgfacepath,
										imageLoader);
								// A field that is absent reads as blank, so the later fields and
								// the duty-time text are still set.
								Log.e("name", data.optString("name"));
								// Both blank text and the literal "null" count as missing, since
								// optString returns "null" for a JSON null value.
								if (StringUtils.isNotBlank(data
										.optString("name"))&&!data.optString("name").equals("null")) {
									txt_name.setText(data.getString("name"));
								}
								else{
									// A missing name also hides the welcome line.
									txt_name.setText("暂无信息");
									txt_welcome.setVisibility(View.GONE);
								}
								if (StringUtils.isNotBlank(data
										.optString("jiaolianzhengCode"))&&!data.optString("jiaolianzhengCode").equals("null")) {
									txt_jiaolianzheng.setText(data
											.getString("jiaolianzhengCode"));
								}else{
									txt_jiaolianzheng.setText("暂无");
								}
								if (StringUtils.isNotBlank(data
										.optString("jiazhaoCode"))&&!data.optString("jiazhaoCode").equals("null")) {
									txt_jiashizheng.setText(data
											.getString("jiazhaoCode"));
								}else{
									txt_jiashizheng.setText("暂无");
								}
								// Also syncs the button label with the stored duty state, so
								// reopening the screen while on duty shows the end-duty label.
								OnWorkInfo info=GetOnWork();
								long hour=0,min=0;
								if(info.getOnwork()){
									setOnWorkButton(btn_shangban,"下班");
									SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									long s1 = new Date().getTime();
									long s2=info.getOnWorkDate().getTime();
									long time=s1 - s2;
									long day=time/(24*60*60*1000);
									hour=(time-day*24*60*60*1000)/(60*60*1000);
									min=(time-day*24*60*60*1000-hour*60*60*1000)/(60*1000);
								}else{
									setOnWorkButton(btn_shangban,"上班");
								}
								
								// Unlike setTimeText, hours are always shown and seconds never; 7
								// minutes gives "0,小时7,分钟". The next tick replaces this text with
								// the setTimeText format.
								StringBuffer sb=new StringBuffer();
								if(!info.getOnwork()){
									sb.append("0,");
								}else{
									sb.append(hour+",");
								}
								sb.append("小时");
								if(!info.getOnwork()){
									sb.append("0,");
								}else{
									sb.append(min+",");
								}
								sb.append("分钟");
								sb.toString().split(",");
								int indexh = sb.toString().indexOf(",");
								int indexfz = sb.toString().indexOf(",", indexh + 1);
								String result = sb.toString().replace(",", "");
								SpannableString span = new SpannableString(result);
								span.setSpan(new AbsoluteSizeSpan(15, true), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
								span.setSpan(new AbsoluteSizeSpan(24, true), 0, indexh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
								span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, indexh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								span.setSpan(new AbsoluteSizeSpan(24, true), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
								
								span.setSpan(new ForegroundColorSpan(Color.argb(0xf7, 0x93, 0x1e, 0x00)),indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
								span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), indexh + 2, indexfz - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								txt_time.setText(span);
							} catch (JSONException e) {
							}
						}
					}

					@Override
					public void errorFinal() {
					}

					@Override
					public void error(JSONObject data) {
					}

					@Override
					public void complete() {
					}
				}) {
			@Override
			protected void params(Map<String, String> map) {
				// Read when params is called; if jiaolianid is null it is sent as the text "null".
				map.put("jiaolianid", "" + jiaolianid);
			}
		};
		mRequestQueue.add(req);
		mRequestQueue.start();
		// Only totalElements is read from this response, shown as the number followed by "人".
		SwRequest reqa = new SwRequest("/zixun/zixun/all",
				new SwRequestListen() {

					@Override
					public void success(JSONObject data) {
						if (data == null){
							// No data shows a zero count with the same styling as a real one.
							String count = "0人";
							SpannableString spana = new SpannableString(count);
							spana.setSpan(new AbsoluteSizeSpan(15, true), 0, count.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
							// Every character except the trailing unit belongs to the number, so
							// the large span ends at length - 1; "37人" styles [0,2).
							spana.setSpan(new AbsoluteSizeSpan(24, true), 0, count.length() - 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spana.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.myinfo_ren)),
									0, count.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							spana.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, count.length() - 1,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							txt_xueyuancount.setText(spana);
							return;
						}else{
							try {
							// getInt throws if totalElements is absent or not numeric, and the
							// catch leaves the previous text in place.
							String count = data.getInt("totalElements") + "人";
							SpannableString spana = new SpannableString(count);
							spana.setSpan(new AbsoluteSizeSpan(15, true), 0, count.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
							spana.setSpan(new AbsoluteSizeSpan(24, true), 0, count.length() - 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spana.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.myinfo_ren)),
									0, count.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							spana.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, count.length() - 1,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							txt_xueyuancount.setText(spana);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void errorFinal() {
					}

					@Override
					public void error(JSONObject data) {
					}

					@Override
					public void complete() {
					}
				}) {
			@Override
			protected void params(Map<String, String> map) {
				map.put("size", "10000");
				map.put("page", "0");
				map.put("key", "");
				map.put("dataType", "biye");
				try {
					// The id is parsed again here rather than taken from jiaolianid; if parsing
					// fails, the key is left out of the map.
					map.put("jiaolianid",new JSONObject(getjiaolianinfo()).getString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		mRequestQueue.add(reqa);
		mRequestQueue.start();
	}
}
