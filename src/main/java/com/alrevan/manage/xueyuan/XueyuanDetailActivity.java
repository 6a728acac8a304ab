/*
 * Shows one student's details, parsed from the JSON string passed in the intent extra named data.
 * Top-level fields fill the name, phone and car type. zhengjianInfo supplies the ID code and
 * avatar URL, and xueyuan supplies the campus, the group and the sign-up time. The campus and
 * group lookups have their own catches with fallback labels, but any other missing key jumps to
 * the outer catch. That catch replaces the title with a fixed one and leaves every view after the
 * failing line unfilled.
 */
package com.alrevan.manage.xueyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.Time;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class XueyuanDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xueyuan_detail);
		
		Bundle bundle = this.getIntent().getExtras();
		String jsStr = bundle.getString("data");

		try {
			JSONObject rs = new JSONObject(jsStr);
			
			JSONObject zhengjian = rs.getJSONObject("zhengjianInfo");
			JSONObject xueyuan = rs.getJSONObject("xueyuan");
			
			setTitle(rs.getString("name"), true, this);
			
			TextView name = (TextView)this.findViewById(R.id.name);
			name.setText(rs.getString("name"));
			
			TextView tel = (TextView)this.findViewById(R.id.tel);
			tel.setText(rs.getString("tel"));
			
			TextView zhengjianCode = (TextView)this.findViewById(R.id.zhengjianCode);
			zhengjianCode.setText(zhengjian.getString("zhengjianCode"));
			
			TextView mmo = (TextView)this.findViewById(R.id.mmo);
			// A bendi value of 0 means 本地; any other number, negative included, shows 异地.
			if(rs.getInt("bendi") == 0){
				mmo.setText("本地");
			}else{
				mmo.setText("异地");
			}
			
			NetworkImageView face = (NetworkImageView)this.findViewById(R.id.face);
			ImageView view = (ImageView)findViewById(R.id.btn_opt);
			face.setDefaultImageResId(R.drawable.mrtx_125x100);
			face.setErrorImageResId(R.drawable.mrtx_jzsb_125x100);
			// The default image shows while loading and the error image shows if the URL fails to
			// load.
			face.setImageUrl(zhengjian.getString("avatarUrl"), imageLoader);

			TextView xiaoqu = (TextView)this.findViewById(R.id.xiaoqu);
			try {
				JSONObject xq = xueyuan.getJSONObject("xiaoqu");
				xiaoqu.setText(getString(xq, "name"));
			} catch (JSONException e) {
				xiaoqu.setText("默认");
			}
			
			TextView duibie = (TextView)this.findViewById(R.id.duibie);
			
			// When guakao is false, the fixed 本校 label is shown. When it is true, the name comes
			// from xueyuan.belong.duibie, falling back to 分校 if either object is absent.
			if(rs.getBoolean("guakao") == false){
				duibie.setText("本校");
			}else{
				try{
					duibie.setText(getString(xueyuan.getJSONObject("belong").getJSONObject("duibie"), "name"));
				}catch(JSONException e){
					duibie.setText("分校");
				}
			}
			
			TextView chexing = (TextView)this.findViewById(R.id.chexing);
			chexing.setText(getString(rs, "chexing"));
			
			TextView baokaoshijian = (TextView)this.findViewById(R.id.baokaoshijian);
			// baominDt is read as epoch milliseconds; for example, 0 formats as 1970-01-01 in a
			// UTC time zone.
			baokaoshijian.setText(Time.get("yyyy-MM-dd", new Date(xueyuan.getLong("baominDt"))));
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Views set before the failing key keep their values, and a title already set from
			// name is overwritten here.
			setTitle("学员信息",true,this);
		}
		
	}

	/**
	 * Messages 11 and 12 are accepted silently; every other code only logs.
	 */
	private Handler myHandler = new Handler(){
	     public void handleMessage(android.os.Message msg) {
	          super.handleMessage(msg);
	          switch (msg.what) {
		          case 11:
		          case 12:
		            break;
		            
		          default:
		            Log.e("msg", "other");
		            break;
	          }
	     }
	};
}
