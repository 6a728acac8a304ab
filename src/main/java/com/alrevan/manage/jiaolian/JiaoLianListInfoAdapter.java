/*
 * Turns each coach JSON object in a list shared with its owner into a row showing name and phone,
 * plus a button that opens SelectXueYuanListActivity for that coach. The list reference is stored,
 * not copied, so the owner's changes appear after notifyDataSetChanged.
 */
package com.alrevan.manage.jiaolian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevan.manage.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaoLianListInfoAdapter extends BaseAdapter {
  private Activity activity;
  private List<JSONObject> data;
  private LayoutInflater inflater = null;
  Handler myHandler;
  private View areaOpt;
  private ImageView btnOpt;
  
  

  public JiaoLianListInfoAdapter(Activity a, List<JSONObject>  data,Handler handler) {
    activity = a;
    this.data = data;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.myHandler = handler;
  }

  public int getCount() {
    // The shared list's size is read on every call, so the count follows rows the owner adds or
    // clears.
    return data.size();
  }

  public Object getItem(int position) {
    // Returns the position itself, not the JSON row.
    return position;
  }

  public long getItemId(int position) {
    // The id is the row's "id" string parsed as a long; a row without an id gives 0.
    long id = 0;
    try {
      id = Long.parseLong(data.get(position).getString("id"));
    } catch (JSONException e) {
    }
    return id;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    // A recycled row is reused as it is, so every view below is rebound on each call.
    if (convertView == null){
      vi = inflater.inflate(R.layout.jiaolian_listinfo, null);
    }
    final JSONObject rs = data.get(position);
    TextView text_name = (TextView) vi.findViewById(R.id.txt_name);
    TextView text_tel = (TextView) vi.findViewById(R.id.txt_tel);
    TextView text_cardcode = (TextView) vi.findViewById(R.id.txt_idcard);
    TextView btn_baodao = (TextView) vi.findViewById(R.id.btn_baodao);
	  // A missing name or phone reads as "" and shows the placeholder, so every row is bound in
	  // full and a recycled row keeps nothing of the previous one.
	    btn_baodao.setText("分配学员");
	    Log.e("name",rs.optString("name"));
	    Log.e("xueyuaninfo",rs.toString());
      if(StringUtils.isNotBlank(rs.optString("name"))){
        text_name.setText(rs.optString("name"));
      }else{
        text_name.setText("暂无");
      }
      
      // optString gives "" for a missing key, and the literal "null" is treated as absent too, so
      // either case shows the placeholder and turns link clicks off.
      String telString = rs.optString("tel");
      if(telString!=null&&telString.length()>0&&!"null".equals(telString)){
        text_tel.setText(telString);
        text_tel.setLinksClickable(true);
      }else{
        text_tel.setText("暂无");
        text_tel.setLinksClickable(false);
      }
      // A new listener on every bind captures this row's rs, so a recycled row opens the coach it
      // now shows; a row without an id passes only jiaolianinfo.
      btn_baodao.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v){
          Intent intent = new Intent(activity, SelectXueYuanListActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("jiaolianinfo", rs.toString());
          try {
            bundle.putString("jiaolianid", rs.getString("id"));
          } catch (JSONException e) {
          }
          intent.putExtras(bundle);
          activity.startActivity(intent);
        }
      }); 
    return vi;
  }
}
