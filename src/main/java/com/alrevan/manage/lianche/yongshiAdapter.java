/*
 * Maps a list of JSON records onto lianche_yongshiinfo rows, reading studyDt and usedTime through
 * BaseActivity.getString. The list is held by reference, so the owner changes it and calls
 * notifyDataSetChanged to redraw.
 */
package com.alrevan.manage.lianche;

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
 * One row per practice session: its day and the hours used.
 */
public class yongshiAdapter extends BaseAdapter {
	private List<JSONObject> data;
	private LayoutInflater inflater;
	Handler myHandler;

	public yongshiAdapter(Activity a, List<JSONObject> data, Handler handler) {
		this.data = data;
		this.myHandler = handler;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// A view is inflated only when there is no recycled one to reuse.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.lianche_yongshiinfo, null);
		}
		JSONObject rs = data.get(position);
		TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
		TextView txt_yongshi = (TextView) vi.findViewById(R.id.txt_yongshi);
		// studyDt is "yyyy-MM-dd HH:mm:ss"; the day is its first ten characters
		String studyDt = BaseActivity.getString(rs, "studyDt");
		// A value of ten characters or fewer is shown whole, so an empty string stays empty; a
		// longer one, such as a date followed by a time, is cut to its first ten characters.
		txt_date.setText(studyDt.length() > 10 ? studyDt.substring(0, 10) : studyDt);
		// The hours are shown as received, with 小时 appended.
		txt_yongshi.setText(BaseActivity.getString(rs, "usedTime") + "小时");
		return vi;
	}
}
