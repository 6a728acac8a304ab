/*
 * Maps a list of JSON messages onto notice_listitem rows. Each row shows the title and content as
 * text and a relative send time from Utils.getBetweenTime. The list is held by reference, so the
 * owner fills it and calls notifyDataSetChanged to refresh.
 */
package com.alrevan.manage.notice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.Utils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One row per pushed message: title, content and when it was sent.
 */
public class PushMessageItemAdapter extends BaseAdapter {
	private List<JSONObject> data;
	private LayoutInflater inflater;
	ImageLoader imageLoader;

	public PushMessageItemAdapter(Activity a, List<JSONObject> data, ImageLoader imageLoader) {
		this.data = data;
		this.imageLoader = imageLoader;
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
		if (convertView == null) {
			vi = inflater.inflate(R.layout.notice_listitem, null);
		}
		// sendDt is read with optLong as epoch milliseconds. A missing or non-numeric value
		// becomes 0, the epoch instant, before it is turned into relative text.
		JSONObject rs = data.get(position);
		((TextView) vi.findViewById(R.id.txt_title)).setText(BaseActivity.getString(rs, "title"));
		((TextView) vi.findViewById(R.id.txt_content)).setText(BaseActivity.getString(rs, "content"));
		((TextView) vi.findViewById(R.id.txt_date)).setText(Utils.getBetweenTime(new Date(rs.optLong("sendDt"))));
		return vi;
	}
}
