/*
 * Renders each UserBankLog as a row showing its date, its amount and one of two icons chosen by
 * the amount's sign. It reads straight from the list passed in, so the owning activity must call
 * notifyDataSetChanged after changing that list.
 */
package com.alrevan.manage.order;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alrevan.manage.R;

import java.util.List;

public class InfoListItemAdapter extends BaseAdapter {
	private Activity activity;
	Handler myhandler;

	List<UserBankLog> listdata;
	ImageLoader imageLoader;

	/**
	 * 布局加载器
	 */
	private static LayoutInflater inflater = null;
	boolean isInfo = false;

	public InfoListItemAdapter(Activity activity, Handler myhandler,
			List<UserBankLog> listdata, ImageLoader imageLoader) {

		this.activity = activity;
		this.myhandler = myhandler;
		this.listdata = listdata;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;

	}

	public int getCount() {
		return listdata.size();
	}

	public Object getItem(int position) {
		return listdata.get(position);
	}

	public long getItemId(int position) {
		// Rows have no stable key; the id is the position.
		return position;
	}

	/*
	 * 渲染数据
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled row is reused as is, and its child views are looked up again on each call.
		if (view == null)
			// 引入布局到view
			view = inflater.inflate(R.layout.order_infolist_item, null);

		UserBankLog info = listdata.get(position);
		ImageView img_ti = (ImageView) view.findViewById(R.id.img_ti);
		ImageView img_shou = (ImageView) view.findViewById(R.id.img_shou);
		TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
		TextView txt_money = (TextView) view.findViewById(R.id.txt_money);
		// Both icons are set every time because a recycled row keeps the previous row's
		// visibility. An amount of -50 or 0 shows img_ti, and 120 shows img_shou.
		if (info.getJine() <= 0) {
			img_shou.setVisibility(View.GONE);
			img_ti.setVisibility(View.VISIBLE);
		} else {
			img_ti.setVisibility(View.GONE);
			img_shou.setVisibility(View.VISIBLE);
		}
		txt_date.setText(info.getDate());
		txt_money.setText(info.getJine() + "");

		return view;
	}
}
