/*
 * Records one practice session. The student's subject sets which practice items the spinner
 * offers, a date picker fills in the date, and the hours are typed in. Saving checks the three
 * fields and lists every blank one in a single dialog. Otherwise it posts the record with the
 * student id taken from the extras; success closes the screen, and failure shows the server's
 * message.
 */
package com.alrevan.manage.lianche;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class YongshiAddActivity extends BaseActivity {

	Bundle bundle;
	AlertDialog.Builder dialog;
	protected SwDialogLoading dialogLoading;
	private String nxueyuanid;
	String yongshi;
	TextView txt_date;
	private DatePickerDialog dpd;
	int kemu=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianche_yongshiadd);

		setTitle("练车记录添加", true, this);

		bundle = this.getIntent().getExtras(); //得到传过来的bundle

		txt_date=(TextView)findViewById(R.id.txt_date);
		final Spinner cmd_xiangmu=(Spinner)findViewById(R.id.cmd_xiangmu);
		final TextView txt_shichang=(TextView)findViewById(R.id.txt_shichang);
		
		//根据科目显示不同的训练项目
		String[] data=null;
		// The extras must hold the int "kemu": 2 offers five items and 3 offers one. Any other
		// value, including a missing one, leaves the spinner empty, so saving then reports the
		// practice item as blank.
		kemu=bundle.getInt("kemu");
		if(kemu==2){
			data=new String[]{"倒车入库","侧方停车","曲线行驶","上坡起步","直角转弯"};
		}else if(kemu==3){
			data=new String[]{"上路练习"};
		}else{
			data=new String[]{};
		}
		ArrayAdapter<String> xiangmuadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,data);
		xiangmuadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmd_xiangmu.setAdapter(xiangmuadapter);
		cmd_xiangmu.setSelection(0, true);

		
		txt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is built on the first click and reused on later clicks.
				if(dpd==null)
				{
					InitDatePick();
				}
				dpd.show();
			}
		});
		
		TextView btn_save=(TextView)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean result=true;
		      	// Messages accumulate, so one dialog names every blank field.
		      	String errinfo="以下内容为空： \n";
		 		if(cmd_xiangmu.getSelectedItem()==null||StringUtils.isBlank(cmd_xiangmu.getSelectedItem().toString())){
		 			errinfo+="训练项目  \n";
		 			result= false;
		 		}
		 		// The placeholder text 选择日期 counts as no date chosen.
		 		if(StringUtils.isBlank(txt_date.getText())||txt_date.getText().equals("选择日期")){
		 			errinfo+="训练日期  \n";
		 			result= false;
		 		}
		 		if(StringUtils.isBlank(txt_shichang.getText())){
		 			errinfo+="训练时长  \n";
		 			result= false;
		 		}

				if (!result) {
					dialog = new AlertDialog.Builder(
							YongshiAddActivity.this).setTitle("错误提示")
							.setMessage(errinfo);
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int i) {
								}
							});
					dialog.show();

				} else {

								final String xiangmu=cmd_xiangmu.getSelectedItem().toString();

								final String strdate = txt_date.getText().toString(); 
			    				// The hours go into a field because the request's params callback
			    				// reads them later.
			    				yongshi=txt_shichang.getText().toString();
			    				
			    				try {
			    					   // The "rs" extra is the student's record as JSON text; its
			    					   // "id" is sent as nxueyuanid.
			    					   JSONObject userinfo = new JSONObject(bundle.getString("rs"));
			    					   nxueyuanid=userinfo.getString("id");
								} catch (JSONException e) {
								}
								
								
								SwRequest req = new SwRequest("/phone/saverecord", new SwRequestListen() {

							           @Override
								            public void success(JSONObject result) {
								            	// A successful save closes this screen.
								            	finish();
								            }

								            @Override
								            public void error(JSONObject data) {
								                Log.e("123123","3>>>>>>>>>>>>>");

												// This text is shown when the error reply has no
												// "message".
												String error = "JSON Error";
												try {
													error = data.getString("message");
												} catch (JSONException e1) {
												}
												Toast ts = Toast.makeText(
														getApplication(), error,
														Toast.LENGTH_SHORT);
												ts.setGravity(Gravity.CENTER, 0, 0);
												ts.show();
								            }

								            @Override
								            public void complete() {
								               
								            }

											@Override
											public void errorFinal() {
												Log.e("123123","5>>>>>>>>>>>>>");
								            }
								        }) {

									@Override
									protected void params(Map<String, String> map) {
										// The date is sent in the form the picker wrote it,
										// year-month-day.
										map.put("studyDt", strdate);
										map.put("studyProject", xiangmu);
										map.put("usedTime",yongshi);
										map.put("nxueyuanid",nxueyuanid);
									}
								};

								mRequestQueue.add(req);
								mRequestQueue.start();
							}
						}
					
				}

			
		);
		
	}
	  public void InitDatePick(){

		    // 日期监听事件 
		    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		    @Override
		 public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)  
		   {  
			   // Picker months start at 0, hence the +1, and parts are not zero-padded: day 5 of
			   // month index 2 is written as year-3-5.
			   txt_date.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
  		       dpd.dismiss();
		          
		  }
		    };
		      //初始化DatePickerDialog控件
		      Calendar calendar =  Calendar.getInstance(TimeZone.getDefault());//使用默认时区和语言环境获得一个日历。 
		         int year = calendar.get(Calendar.YEAR);//返回指定日历字段的值。 
		         int month = calendar.get(Calendar.MONTH); 
		         int day = calendar.get(Calendar.DAY_OF_MONTH); 
		      
		         // The picker opens on the current day in the device's default time zone.
		         dpd = new DatePickerDialog(this, dateSetListener, year, month, day);
		      
		      }
	
}
