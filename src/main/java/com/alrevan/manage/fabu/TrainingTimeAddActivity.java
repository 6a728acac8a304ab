/*
 * A form screen that collects a training item from a fixed spinner list, a date, a start time and
 * a duration, posts them as one request, and hands the server's JSON reply back to the caller.
 * Init looks up the views and attaches one shared click listener to four of them. Tapping the date
 * or time view rebuilds its picker, seeded with the current clock, and the picker callback writes
 * formatted text back into that view. The publish view runs saveData, which sends nothing unless
 * checkData passes. On success the reply goes back as the "plan" extra with RESULT_OK, while
 * cancel finishes with RESULT_CANCELED.
 */
package com.alrevan.manage.fabu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingTimeAddActivity extends BaseActivity{
	TextView txt_date,txt_time,btn_cancel,btn_fabu;
	EditText txt_shichang;
	
	/**
	 * Labels behind the spinner; the selected label is what gets sent as xiangmu.
	 */
	String[] data;
	Spinner cmd_xiangmu;
	TimePickerDialog dpd_time;
	private DatePickerDialog dpd_date;
	AlertDialog.Builder dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_trainingtime_add);
		// Must follow setContentView, since Init looks up views in that layout.
		Init();
	}
	
	
	void Init(){
		txt_date=(TextView)findViewById(R.id.txt_date);
		txt_time=(TextView)findViewById(R.id.txt_time);
		cmd_xiangmu=(Spinner)findViewById(R.id.cmd_xiangmu);
		txt_shichang=(EditText)findViewById(R.id.txt_shichang);
		btn_cancel=(TextView)findViewById(R.id.btn_cancel);
		btn_fabu=(TextView)findViewById(R.id.btn_fabu);
		
		View.OnClickListener onClickListener=new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (v.getId()==R.id.txt_date) {
					// The picker is rebuilt on every tap, so it opens on today's date rather than
					// on the last value picked.
					InitDatePick(true);
					dpd_date.show();
				}else if (v.getId()==R.id.txt_time) {
					InitDatePick(false);
					dpd_time.show();
				}else if (v.getId()==R.id.btn_cancel) {
					setResult(RESULT_CANCELED);
					finish();
				}else if (v.getId()==R.id.btn_fabu) {
					saveData();
				}
			}
		};
		
		txt_date.setOnClickListener(onClickListener);
		txt_time.setOnClickListener(onClickListener);
		btn_fabu.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
		
		loadDefData();
	}
	
	void loadDefData(){
		data=new String[]{"倒车入库","侧方停车","曲线行驶","上坡起步","直角转弯","上路练习"};
		ArrayAdapter<String> xiangmuadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, data);
		xiangmuadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmd_xiangmu.setAdapter(xiangmuadapter);
		// Selecting index 0 means the spinner starts with an item chosen, so checkData's spinner
		// test passes unless the adapter is empty.
		cmd_xiangmu.setSelection(0,true);
	}
	
	/**
	 * 初始化时间选择器
	 * @param isdate true初始化日期选择器  false初始化时间选择器
	 */
	@SuppressWarnings("deprecation")
	void InitDatePick(boolean isdate){
		if (isdate) {	//true初始化日期选择器
			DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so 1 is added: year Y, monthOfYear 0, day 5
					// becomes "Y-1-5", with no zero padding.
					txt_date.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					dpd_date.dismiss();
				}
			};
			// 获取当前日期
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			dpd_date = new DatePickerDialog(this, dateSetListener, year, month, day);
		}else {			//false初始化时间选择器
			TimePickerDialog.OnTimeSetListener otsl = new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker arg0, int hour, int min) {
					// Only minutes are padded: hour 9, minute 5 gives "9:05", while hour 14,
					// minute 30 gives "14:30".
					if (min<10) {
						txt_time.setText(hour+":0"+min);
					}else {
						txt_time.setText(hour+":"+min);
					}
					dpd_time.dismiss();
				}
			};
			// 获取当前时间
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			// The final true selects the 24-hour view, which matches the HOUR_OF_DAY seed.
			dpd_time = new TimePickerDialog(this, otsl, hour, min, true);
		}

	}
	
	
	/**
	 * 检查数据
	 * @return 数据完整返回true，否则提示缺少的内容并返回false
	 */
	Boolean checkData(){
		// Every empty field is collected before anything is shown, so the user sees all missing
		// fields in one dialog rather than one at a time.
		StringBuilder errinfo=new StringBuilder("以下内容为空： \n");
		boolean b=true;
		if (cmd_xiangmu.getSelectedItem()==null || StringUtils.isBlank(cmd_xiangmu.getSelectedItem().toString())) {
			errinfo.append("训练项目  \n");
			b=false;
		}
		// A date counts as unset when it is blank or still equals this literal, so text never set
		// by the picker is rejected.
		if (StringUtils.isBlank(txt_date.getText())||txt_date.getText().equals("选择日期")) {
			errinfo.append("训练日期  \n");
			b=false;
		}
		if (StringUtils.isBlank(txt_time.getText())||txt_time.getText().equals("选择时间")) {
			errinfo.append("训练开始时间  \n");
			b=false;
		}
		if (StringUtils.isBlank(txt_shichang.getText())) {
			errinfo.append("训练时长  \n");
			b=false;
		}
		if (b) {
			return true;
		}else {
			dialog = new AlertDialog.Builder(this).setTitle("错误提示").setMessage(errinfo);
			// The handler is empty; the button only closes the dialog, and the form stays open for
			// correction.
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				}
			});
			dialog.show();
			
			return false;
		}
	}
	
	
	/**
	 * 保存数据
	 */
	void saveData(){
		// When the check fails, no request is built and the error dialog is left showing.
		if (checkData()) {
			SwRequest req=new SwRequest("/training/saveplansing", new SwRequestListen(){

				@Override
				public void success(JSONObject result) {
					Intent intent = new Intent();
					Bundle bundle=new Bundle();
					// The whole reply is stored as a string, so the caller must parse the "plan"
					// extra back into JSON.
					bundle.putString("plan", result.toString());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void error(JSONObject errorJson) {
					// This text is used when errorJson has no "message" string; the JSONException
					// is swallowed.
					String error="JSON Error";
					try {
						error=errorJson.getString("message");
					} catch (JSONException e) {}
					Toast ts= Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
					ts.setGravity(Gravity.CENTER, 0, 0);
					ts.show();
				}

				@Override
				public void errorFinal() {}

				@Override
				public void complete() {}
				
			}){
				
				@Override
				protected void params(Map<String, String> map) {
					try {
						// The id is read from the JSON text returned by getjiaolianinfo. If that
						// text fails to parse, jiaolianid is left out and the other fields are
						// still sent.
						map.put("jiaolianid", new JSONObject(getjiaolianinfo()).getString("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Date and time are sent exactly as the pickers formatted them, for example
					// "Y-1-5" and "9:05".
					map.put("date", txt_date.getText().toString());
					map.put("trainingTime", ""+txt_time.getText().toString());
					map.put("shichang", ""+txt_shichang.getText().toString());
					map.put("xiangmu", cmd_xiangmu.getSelectedItem().toString());
				}
			};
			
			// The request is queued first and then the queue is started.
			mRequestQueue.add(req);
			mRequestQueue.start();
		}
	}

}
