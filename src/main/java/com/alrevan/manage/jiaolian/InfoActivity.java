/*
 * Shows the signed-in coach's profile screen and serves as a menu of other screens. onCreate binds
 * every view, reads the coach id from the stored coach record, attaches one shared click listener
 * to each menu area, and fetches the profile from the server. The listener compares the clicked
 * view's id and starts the matching screen, sometimes with a bundle extra that picks a mode or
 * filter there. The server reply fills four text labels. The face image path comes from the stored
 * user record instead of that reply. The jiaolianid field carries the id parsed at startup into
 * the request parameters, so it is set before the request is queued.
 */
package com.alrevan.manage.jiaolian;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alrevan.manage.ApplyActivity;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.ContactUsDialog;
import com.alrevan.manage.ErWeiMaActivity;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;
import com.alrevan.manage.UserBank.MangeActivity;
import com.alrevan.manage.WebViewActivity;
import com.alrevan.manage.fabu.OrderListActivity;
import com.alrevan.manage.fabu.TrainingTimeActivity;
import com.alrevan.manage.lianche.xueyuanlistActivity;
import com.alrevan.manage.notice.NoticeActivity;
import com.alrevan.manage.order.InfoListActivity;
import com.alrevan.manage.order.ListActivity;
import com.alrevan.manage.order.TiXianActivity;
import com.alrevan.manage.user.ChangePWDActivity;
import com.alrevan.manage.xueyuan.XueyuanListActivity;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity {
	/**
	 * Points at this activity so the nested dialog listener during logout can call finish() on it.
	 */
	InfoActivity self;
	TextView txt_name;
	TextView txt_jiguan;
	TextView txt_sex;
	TextView txt_age;
	LinearLayout  area_all;
	LinearLayout area_weizhifu;
	LinearLayout area_daixiaofei;
	LinearLayout area_daituikuan;
	LinearLayout area_tixian;
	LinearLayout area_yuyue;
	LinearLayout area_liushui;
	LinearLayout area_xuqiu;	
	LinearLayout area_xueyuanmng;
	LinearLayout area_lianche;	
	LinearLayout area_message;
	LinearLayout area_richeng;
	LinearLayout area_yuyuelist;
	LinearLayout area_userinfo;
	LinearLayout area_call;
	LinearLayout area_loginout;
	LinearLayout area_changepwd;
	LinearLayout area_banben;
	LinearLayout area_zhanghu;
	LinearLayout area_tixianapply;
	LinearLayout area_jiaoyiliushui;
	
	TextView txt_version;
	NetworkImageView img_face;
	ImageView img_wangpai;
	String jsonstr;
	Dialog mDialog;
	
	 /**
	  * Stays "0" if the stored coach record cannot be parsed or has no id, and is sent as the
	  * jiaolianid request parameter either way.
	  */
	 String  jiaolianid = "0";
	/**
	 * Replaced with a new dialog on every contact click; the dialog's cancel listener reads this
	 * field only when clicked, so it dismisses the newest dialog.
	 */
	ContactUsDialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jiaolian_info);
		self = this;		
		txt_name = (TextView)findViewById(R.id.txt_name);
		txt_age = (TextView)findViewById(R.id.txt_age);
		txt_jiguan = (TextView)findViewById(R.id.txt_jiguan);
		txt_sex = (TextView)findViewById(R.id.txt_sex);
		area_xueyuanmng = (LinearLayout)findViewById(R.id.area_xueyuanmng);
		area_lianche= (LinearLayout)findViewById(R.id.area_lianche);
		area_message = (LinearLayout)findViewById(R.id.area_message);
		area_userinfo = (LinearLayout)findViewById(R.id.area_userinfo);
		area_call= (LinearLayout)findViewById(R.id.area_call);
		area_richeng= (LinearLayout)findViewById(R.id.area_richeng);
		area_loginout = (LinearLayout)findViewById(R.id.area_loginout);
		area_changepwd = (LinearLayout)findViewById(R.id.area_changepwd);
		area_banben = (LinearLayout)findViewById(R.id.area_banben);
		area_yuyuelist = (LinearLayout)findViewById(R.id.area_yuyuelist);
		
		area_all = (LinearLayout)findViewById(R.id.area_all);
		area_weizhifu = (LinearLayout)findViewById(R.id.area_weizhifu);
		area_daixiaofei = (LinearLayout)findViewById(R.id.area_daixiaofei);
		area_daituikuan = (LinearLayout)findViewById(R.id.area_daituikuan);
		area_tixian = (LinearLayout)findViewById(R.id.area_tixian);
		area_yuyue = (LinearLayout)findViewById(R.id.area_yuyue);
		area_liushui = (LinearLayout)findViewById(R.id.area_liushui);
		area_xuqiu = (LinearLayout)findViewById(R.id.area_xuqiu);
		
		area_zhanghu =(LinearLayout)findViewById(R.id.area_zhanghu);		
		area_tixianapply =(LinearLayout)findViewById(R.id.area_tixianapply);
		area_jiaoyiliushui =(LinearLayout)findViewById(R.id.area_jiaoyiliushui);
		
		
		img_face = (NetworkImageView)findViewById(R.id.img_face);
		img_wangpai=(ImageView)findViewById(R.id.img_wangpai);
		txt_version = (TextView)findViewById(R.id.txt_version);
		// version is not declared in this class, so it comes from BaseActivity and is shown after
		// a fixed label.
		txt_version.setText("当前软件版本："+this.version);
    try {
      // The stored coach record is parsed here; on a parse failure or a missing id the exception
      // is only printed and jiaolianid keeps its default.
      JSONObject json = new JSONObject(getjiaolianinfo());
      jiaolianid =json.getString("id");
    } catch (JSONException e) {
      e.printStackTrace();
    }
		// One listener serves every menu area by branching on v.getId(), so adding an area needs
		// both a branch here and a setOnClickListener call below.
		View.OnClickListener lis = new View.OnClickListener() { 
			@Override 
			public void onClick(View v) {   
			  if (v.getId() == R.id.area_xueyuanmng){
			    Intent intent = new Intent(InfoActivity.this, XueyuanListActivity.class);
			    intent.putExtra("typeName", "xycx");
          startActivity(intent);
			  }else  if (v.getId() == R.id.area_lianche){
          Intent intent = new Intent(InfoActivity.this, xueyuanlistActivity.class);
          startActivity(intent);
        }else  if (v.getId() == R.id.area_message){
          Intent intent = new Intent(InfoActivity.this, NoticeActivity.class);
          startActivity(intent);
        }else  if (v.getId() == R.id.area_userinfo){
          Intent intent = new Intent(InfoActivity.this, WebViewActivity.class);
          Bundle bundle = new Bundle();
		      bundle.putString("type", "userinfo");
		      intent.putExtras(bundle);
          startActivity(intent);
        }else  if (v.getId() == R.id.area_call){
          // The first listener opens the dialer with a fixed number through ACTION_DIAL, which
          // fills the number in without placing the call; the second closes the dialog through its
          // mDialog field.
          dialog = new ContactUsDialog(InfoActivity.this, new View.OnClickListener() {
            public void onClick(View v) {
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_DIAL);
              intent.setData(android.net.Uri.parse("tel:4000000000"));
              startActivity(intent);    
            }
          },new View.OnClickListener() {
            public void onClick(View v) {
              dialog.mDialog.dismiss();
            }
          });
          dialog.show();
          
        }else if (v.getId() == R.id.area_richeng) {
          Intent intent = new Intent(InfoActivity.this, TrainingTimeActivity.class);
          startActivity(intent);
				}else if(v.getId() == R.id.area_yuyuelist) {
          Intent intent = new Intent(InfoActivity.this, OrderListActivity.class);
          startActivity(intent);
        }else if(v.getId() == R.id.area_loginout) {
          // Logout asks for confirmation first; only the positive button acts, and the negative
          // button does nothing beyond the dialog's own dismissal.
          new AlertDialog.Builder(InfoActivity.this)
          .setTitle("退出登录")
          .setMessage("是否确认退出登录")
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {  
                // Both stored records are overwritten with empty strings before the login screen
                // starts, so that screen finds no saved user or coach.
                saveUser("");
                setJiaolianinfo("");
                Intent intent = new Intent(InfoActivity.this, LoginActivity.class);
                startActivity(intent);   
                // Finishing this activity removes it from the back stack, so Back from the login
                // screen does not return to the menu.
                self.finish();  
              }
          })
          .setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {  
              }
          }).show();
				}else if(v.getId() == R.id.area_changepwd) {
          Intent intent = new Intent(InfoActivity.this, ChangePWDActivity.class);
          startActivity(intent);
        }else if(v.getId() == R.id.area_banben) {
          Intent intent = new Intent(InfoActivity.this, ErWeiMaActivity.class);
          startActivity(intent);
        }else{
          // The order areas share this inner chain; ListActivity gets a type extra naming the
          // order filter, one of all, weizhifu, yizhifu or daituikuan.
          if (v.getId() == R.id.area_all) {
            Intent intent = new Intent(InfoActivity.this, ListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "all");
            intent.putExtras(bundle);
            startActivity(intent);
          } else if (v.getId() == R.id.area_weizhifu) {
            Intent intent = new Intent(InfoActivity.this, ListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "weizhifu");
            intent.putExtras(bundle);
            startActivity(intent);
          } else if (v.getId() == R.id.area_daixiaofei) {
            // Paid orders not yet used: the list's third tab.
            Intent intent = new Intent(InfoActivity.this, ListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "yizhifu");
            intent.putExtras(bundle);
            startActivity(intent);
          } else if (v.getId() == R.id.area_daituikuan) {
            Intent intent = new Intent(InfoActivity.this, ListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "daituikuan");
            intent.putExtras(bundle);
            startActivity(intent);
          } else if (v.getId() == R.id.area_tixian) {
            // area_tixian and area_tixianapply both open TiXianActivity, just as area_liushui and
            // area_jiaoyiliushui both open InfoListActivity; either id of a pair behaves the same.
            Intent intent = new Intent(InfoActivity.this, TiXianActivity.class);
            startActivity(intent);
          } else if (v.getId() == R.id.area_yuyue) {
            // This is the exam package's ListActivity, not the order ListActivity imported above,
            // and it receives type "1".
            Intent intent = new Intent(InfoActivity.this, com.alrevan.manage.exam.ListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            startActivity(intent);
          } else if (v.getId() == R.id.area_liushui) {
            Intent intent = new Intent(InfoActivity.this, InfoListActivity.class);
            startActivity(intent);
          } else if (v.getId() == R.id.area_xuqiu) {
            Intent intent = new Intent(InfoActivity.this, ApplyActivity.class);
            Bundle bundle = new Bundle();
	          // ApplyActivity receives a fixed item name and a price of "3800" as strings written
	          // here, not values from the server.
	          bundle.putString("name", "报名学费");
	          bundle.putString("price", "3800");
	          intent.putExtras(bundle);
            startActivity(intent);      
          } else if (v.getId() == R.id.area_zhanghu) {      
            Intent intent = new Intent(InfoActivity.this, MangeActivity.class);
            startActivity(intent);
          } else if (v.getId() == R.id.area_tixianapply) {
            Intent intent = new Intent(InfoActivity.this, TiXianActivity.class);
            startActivity(intent);
          } else if (v.getId() == R.id.area_jiaoyiliushui) {
            Intent intent = new Intent(InfoActivity.this, InfoListActivity.class);
            startActivity(intent);
          }
			  }
			}  
		}; 	
		
		// The top menu areas get their listener here; the order areas get the same listener at the
		// end of onCreate, after the profile request has been queued.
		area_lianche.setOnClickListener(lis);
		area_xueyuanmng.setOnClickListener(lis);
    area_message.setOnClickListener(lis);
    area_userinfo.setOnClickListener(lis);		
    area_call.setOnClickListener(lis);
    area_richeng.setOnClickListener(lis);
    area_loginout.setOnClickListener(lis);		
    area_changepwd.setOnClickListener(lis);	
    area_banben.setOnClickListener(lis); 
    area_yuyuelist.setOnClickListener(lis);
    area_zhanghu.setOnClickListener(lis);
    area_tixianapply.setOnClickListener(lis);
    area_jiaoyiliushui.setOnClickListener(lis);
    
		// getUser_2() supplies the stored user record; if it is not valid JSON, the JSONException
		// skips the whole profile request and only the menu stays usable.
		jsonstr = getUser_2();
		try {
		  Log.e("",jsonstr);
		  // parsed only to make sure the stored user is valid JSON
			new JSONObject(jsonstr);
		  // The reply arrives later through success(); complete, error and errorFinal are empty,
		  // so a failed request leaves the labels as the layout set them.
		  SwRequest req = new SwRequest("/phone/getjiaolianinfo", new SwRequestListen() {
			  public void success(JSONObject data) {
					JSONObject obj = null;
					String imgfacepath="";
					try {
	          Log.e("info",data.toString());
	          // The face path is read from the stored user record, not from data; if that read
	          // fails, imgfacepath stays "" and the image URL is only the server base.
	          obj = new JSONObject(getUser_2());
	          imgfacepath = obj.getString("facepath");
	        } catch (JSONException e1) {
	          e1.printStackTrace();
	        }
					try {
						// Each field has its own try block, so a key missing from data only skips
						// that one label. A blank value or the literal text "null" sets the label
						// to "".
						if(StringUtils.isNotBlank(data.getString("name"))&&!data.getString("name").equals("null")){
							txt_name.setText(data.getString("name"));
						}else{
							txt_name.setText("");
						}						
					} catch (JSONException e) { 
						e.printStackTrace();
					}
					try {
            if(StringUtils.isNotBlank(data.getString("sexName"))&&!data.getString("sexName").equals("null")){
              txt_sex.setText(data.getString("sexName"));
            }else{
              txt_sex.setText("");
            }           
          } catch (JSONException e) { 
            e.printStackTrace();
          }
					try {
            if(StringUtils.isNotBlank(data.getString("zhengjianJiguan"))&&!data.getString("zhengjianJiguan").equals("null")){
              txt_jiguan.setText(data.getString("zhengjianJiguan"));
            }else{
              txt_jiguan.setText("");
            }           
          } catch (JSONException e) { 
            e.printStackTrace();
          }
					try {
            // The age gets a unit suffix: an age of "25" becomes "25" followed by the suffix,
            // while a blank or "null" age empties the label.
            if(StringUtils.isNotBlank(data.getString("age"))&&!data.getString("age").equals("null")){
              txt_age.setText(data.getString("age")+"岁");
            }else{
              txt_age.setText("");
            }           
          } catch (JSONException e) { 
            e.printStackTrace();
          }
          // The default image shows while the face loads, and the error image shows if the
          // download fails; imageLoader is the loader NetworkImageView fetches through.
          img_face.setDefaultImageResId(R.drawable.mrtx_125x100);
          img_face.setErrorImageResId(R.drawable.mrtx_jzsb_125x100);
          img_face.setImageUrl("http://203.0.113.12:8080" + imgfacepath, imageLoader);
					Log.e("aasd","??>>>>>>>>>>>>>>>>>>>>");
			  }
			  public void complete() {
			  }
			  public void error(JSONObject data) {
			  }
			  public void errorFinal() {

			  }
		  }) {
		    
			@Override
        protected void params(Map<String, String> map) {
				  // Sends the id parsed at startup, or "0" if that parse failed.
				  map.put("jiaolianid", jiaolianid);
        }
		  };
		  // The request joins the shared mRequestQueue, and the queue is started so it dispatches.
		  mRequestQueue.add(req);
		  mRequestQueue.start();
		} catch (JSONException e1) {
		  e1.printStackTrace();
		}

		area_all.setOnClickListener(lis);
		  area_weizhifu.setOnClickListener(lis);
		  area_daixiaofei.setOnClickListener(lis);
		  area_daituikuan.setOnClickListener(lis);
		  area_tixian.setOnClickListener(lis);
		  area_yuyue.setOnClickListener(lis);
		  area_liushui.setOnClickListener(lis);
		  area_xuqiu.setOnClickListener(lis);
		
	}
}
