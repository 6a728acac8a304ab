/*
 * Shows an order list screen with four filter tabs and three status rows, and recolours them to
 * match the current filter. onCreate binds the views, attaches one shared click listener to the
 * four tab areas, then reads the starting filter from the "type" extra of the launching intent.
 * Both that starting value and each tab click go through the strtype field, and SetViewSet
 * repaints the tabs and rows from it, so strtype must be set before SetViewSet runs.
 */
package com.alrevan.manage.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

public class ListActivity extends BaseActivity {

	/**
	 * 加载布局
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.order_list);
		// 设置头部
		setTitle("订单列表", true, this);
		// The views are looked up only after setContentView, because findViewById searches the
		// layout that call installed.
		area_all = (LinearLayout) findViewById(R.id.area_all);
		area_weizhifu = (LinearLayout) findViewById(R.id.area_weizhifu);
		area_yizhifu = (LinearLayout) findViewById(R.id.area_yizhifu);
		area_daituikuan = (LinearLayout) findViewById(R.id.area_daituikuan);
		txt_all = (TextView) findViewById(R.id.txt_all);
		txt_weizhifu = (TextView) findViewById(R.id.txt_weizhifu);
		txt_yizhifu = (TextView) findViewById(R.id.txt_yizhifu);
		txt_daituikuan = (TextView) findViewById(R.id.txt_daituikuan);
		txt_status1 = (TextView) findViewById(R.id.txt_status1);
		txt_status2 = (TextView) findViewById(R.id.txt_status2);
		txt_status3 = (TextView) findViewById(R.id.txt_status3);
		Bundle bundle = getIntent().getExtras();
		// One listener serves all four tabs and picks the filter from the clicked view's id; an id
		// outside the four leaves strtype and the screen unchanged.
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.area_all) {
					strtype = "all";
					SetViewSet();
				} else if (v.getId() == R.id.area_weizhifu) {
					strtype = "weizhifu";
					SetViewSet();
				} else if (v.getId() == R.id.area_yizhifu) {
					strtype = "yizhifu";
					SetViewSet();
				} else if (v.getId() == R.id.area_daituikuan) {
					strtype = "daituikuan";
					SetViewSet();
				}
			}
		};
		area_all.setOnClickListener(click);
		area_weizhifu.setOnClickListener(click);
		area_yizhifu.setOnClickListener(click);
		area_daituikuan.setOnClickListener(click);
		// Only the four known filter strings trigger a repaint, so any other value leaves the tabs
		// and rows as the layout draws them until a tab is clicked.
		strtype = bundle.getString("type");
		if (strtype.equals("all")) {
			SetViewSet();
		} else if (strtype.equals("weizhifu")) {
			SetViewSet();
		} else if (strtype.equals("yizhifu")) {
			SetViewSet();
		} else if (strtype.equals("daituikuan")) {
			SetViewSet();
		}
	}

	/**
	 * Repaints from strtype: the chosen tab gets the menu_action background and white text, and
	 * the other three get menu_usual and the orderlisttext colour. In "all" mode the three status
	 * rows show three different labels, 未支付, 待退款 and 已支付, each in its own colour; in each other
	 * mode all three rows show the one matching label and colour. A value outside the four strings
	 * changes nothing.
	 */
	void SetViewSet() {
		if (strtype.equals("all")) {
			area_all.setBackgroundResource(R.drawable.menu_action);
			area_weizhifu.setBackgroundResource(R.drawable.menu_usual);
			area_yizhifu.setBackgroundResource(R.drawable.menu_usual);
			area_daituikuan.setBackgroundResource(R.drawable.menu_usual);
			txt_all.setTextColor(getResources().getColor(R.color.white));
			txt_weizhifu.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_yizhifu.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_daituikuan.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_status1.setText("未支付");
			txt_status1.setTextColor(getResources().getColor(R.color.orderweizhifu));
			txt_status2.setText("待退款");
			txt_status2.setTextColor(getResources().getColor(R.color.orderdaituikuan));
			txt_status3.setText("已支付");
			txt_status3.setTextColor(getResources().getColor(R.color.orderyizhifu));
		} else if (strtype.equals("weizhifu")) {
			area_all.setBackgroundResource(R.drawable.menu_usual);
			area_weizhifu.setBackgroundResource(R.drawable.menu_action);
			area_yizhifu.setBackgroundResource(R.drawable.menu_usual);
			area_daituikuan.setBackgroundResource(R.drawable.menu_usual);
			txt_all.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_weizhifu.setTextColor(getResources().getColor(R.color.white));
			txt_yizhifu.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_daituikuan.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_status1.setText("未支付");
			txt_status1.setTextColor(getResources().getColor(R.color.orderweizhifu));
			txt_status2.setText("未支付");
			txt_status2.setTextColor(getResources().getColor(R.color.orderweizhifu));
			txt_status3.setText("未支付");
			txt_status3.setTextColor(getResources().getColor(R.color.orderweizhifu));
		} else if (strtype.equals("yizhifu")) {
			area_all.setBackgroundResource(R.drawable.menu_usual);
			area_weizhifu.setBackgroundResource(R.drawable.menu_usual);
			area_yizhifu.setBackgroundResource(R.drawable.menu_action);
			area_daituikuan.setBackgroundResource(R.drawable.menu_usual);
			txt_all.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_weizhifu.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_yizhifu.setTextColor(getResources().getColor(R.color.white));
			txt_daituikuan.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_status1.setText("已支付");
			txt_status1.setTextColor(getResources().getColor(R.color.orderyizhifu));
			txt_status2.setText("已支付");
			txt_status2.setTextColor(getResources().getColor(R.color.orderyizhifu));
			txt_status3.setText("已支付");
			txt_status3.setTextColor(getResources().getColor(R.color.orderyizhifu));
		} else if (strtype.equals("daituikuan")) {
			area_all.setBackgroundResource(R.drawable.menu_usual);
			area_weizhifu.setBackgroundResource(R.drawable.menu_usual);
			area_yizhifu.setBackgroundResource(R.drawable.menu_usual);
			area_daituikuan.setBackgroundResource(R.drawable.menu_action);
			txt_all.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_weizhifu.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_yizhifu.setTextColor(getResources().getColor(R.color.orderlisttext));
			txt_daituikuan.setTextColor(getResources().getColor(R.color.white));
			txt_status1.setText("待退款");
			txt_status1.setTextColor(getResources().getColor(R.color.orderdaituikuan));
			txt_status2.setText("待退款");
			txt_status2.setTextColor(getResources().getColor(R.color.orderdaituikuan));
			txt_status3.setText("待退款");
			txt_status3.setTextColor(getResources().getColor(R.color.orderdaituikuan));
		}
	}

	/**
	 * Set from the extra and by tab clicks; it is null until onCreate reads the extra, so
	 * SetViewSet must not run before then.
	 */
	String strtype;
	/**
	 * Tab containers; their ids are what the click listener switches on.
	 */
	LinearLayout area_all;
	LinearLayout area_weizhifu;
	LinearLayout area_yizhifu;
	LinearLayout area_daituikuan;
	TextView txt_all;
	TextView txt_weizhifu;
	TextView txt_yizhifu;
	TextView txt_daituikuan;
	/**
	 * Three status rows whose text and colour depend only on the filter, not on any order data.
	 */
	TextView txt_status1;
	TextView txt_status2;
	TextView txt_status3;
}
