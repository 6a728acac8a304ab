package com.alrevan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

import java.util.List;

import org.json.JSONObject;

/**
 * One row per student: name, phone and the step the student is at.
 */
public class XueyuanListInfoAdapter extends BaseAdapter {
	private Activity activity;
	private List<JSONObject> data;
	/** The list that shows the rows (3 is the exam query). */
	int fromtype;
	Handler myHandler;
	private LayoutInflater inflater;

	public XueyuanListInfoAdapter(Activity a, int fromtype, List<JSONObject> data, Handler handler) {
		activity = a;
		this.fromtype = fromtype;
		this.data = data;
		this.myHandler = handler;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.xueyuan_listinfo, null);
		}
		JSONObject rs = data.get(position);
		TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);
		TextView txt_tel = (TextView) vi.findViewById(R.id.txt_tel);
		TextView txt_kemu = (TextView) vi.findViewById(R.id.txt_kemu);
		txt_name.setText(BaseActivity.getString(rs, "name"));
		String tel = BaseActivity.getString(rs, "tel");
		txt_tel.setText(tel.length() > 0 && !"null".equals(tel) ? tel : "暂无");
		txt_kemu.setText(getKemu(rs));
		return vi;
	}

	/** The first step not yet passed (9 is passed): 体检, then 科目一 to 科目三. */
	static String getKemu(JSONObject rs) {
		JSONObject xueyuan = rs.optJSONObject("xueyuan");
		if (rs.optInt("tijianStatus") != 9) {
			return "体检";
		} else if (xueyuan == null) {
			return "暂无";
		} else if (xueyuan.optInt("kemu1") != 9) {
			return "科目一";
		} else if (xueyuan.optInt("kemu2") != 9) {
			return "科目二";
		} else if (xueyuan.optInt("kemu3") != 9) {
			return "科目三";
		}
		return "暂无";
	}
}
