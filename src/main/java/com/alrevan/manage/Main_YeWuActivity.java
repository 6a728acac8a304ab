/*
 * Business menu hosted in an ActivityGroup, where each tile launches a separate screen. Several
 * tiles share a target and are told apart only by a string extra. Student list tiles pass
 * "typeName" (xycx, jzzbl, xytj, kmyks, xybm), exam list tiles pass "type" ("1" or "2") in a
 * Bundle, and the remaining tiles open their screens with no extras. Every view is looked up as a
 * local variable inside onCreate.
 */
package com.alrevan.manage;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alrevan.manage.dangan.mngActivity;
import com.alrevan.manage.exam.ListActivity;
import com.alrevan.manage.exam.QueryActivity;
import com.alrevan.manage.jiaofei.ManageActivity;
import com.alrevan.manage.lianche.xueyuanlistActivity;
import com.alrevan.manage.user.UserInfoActivity;
import com.alrevan.manage.xueyuan.BaoMingStep1Activity;
import com.alrevan.manage.xueyuan.XueyuanListActivity;
import com.alrevan.manage.xueyuan.XueyuanRegisterActivity;

public class Main_YeWuActivity extends ActivityGroup {

	LinearLayout btn_four;
	LinearLayout btn_one;

	RelativeLayout area_top;
	LinearLayout btn_three;
	LinearLayout btn_two;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_yewu);

		// The account tile is an ImageView, unlike the LinearLayout tiles below.
		ImageView uiWdzh = (ImageView) findViewById(R.id.btn_wdzh);
		uiWdzh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						UserInfoActivity.class);
				startActivity(intent);
			}
		});

		// Student search opens the list screen in xycx mode.
		LinearLayout btnXueyuanchaxun = (LinearLayout) findViewById(R.id.btn_xueyuanchaxun);
		btnXueyuanchaxun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						XueyuanListActivity.class);
				intent.putExtra("typeName", "xycx");
				startActivity(intent);
			}
		});

		LinearLayout uiJzzbl = (LinearLayout) findViewById(R.id.btn_jzzbl);
		uiJzzbl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						XueyuanListActivity.class);
				intent.putExtra("typeName", "jzzbl");
				startActivity(intent);
			}

		});

		// 学员推荐
		LinearLayout uiXytj = (LinearLayout) findViewById(R.id.btn_xytj);
		uiXytj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						XueyuanListActivity.class);
				intent.putExtra("typeName", "xytj");
				startActivity(intent);
			}

		});

		// 学员报名
		LinearLayout uiXybm = (LinearLayout) findViewById(R.id.btn_xybm);
		// This tile opens mngActivity from the dangan package; the xybm list mode is reached from
		// btn_baomingmng further down.
		uiXybm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						mngActivity.class);
				startActivity(intent);
			}

		});

		// 科目一考试
		LinearLayout uiKmyks = (LinearLayout) findViewById(R.id.btn_kmyks);
		uiKmyks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						XueyuanListActivity.class);
				intent.putExtra("typeName", "kmyks");
				startActivity(intent);
			}

		});
		// Opens BaoMingStep1Activity with no extras.
		LinearLayout xueyuanNew = (LinearLayout) findViewById(R.id.btn_xueyuan_new);
		xueyuanNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						BaoMingStep1Activity.class);
				startActivity(intent);
			}

		});
		// Exam list in mode "1"; btn_exammanage below sends the same extra to the same screen.
		LinearLayout examyuyue = (LinearLayout) findViewById(R.id.btn_examyuyue);
		examyuyue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						ListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Same exam list in mode "2".
		LinearLayout examinput = (LinearLayout) findViewById(R.id.btn_examinput);
		examinput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						ListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		LinearLayout examquery = (LinearLayout) findViewById(R.id.btn_examquery);
		examquery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						QueryActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout xueyuanregister = (LinearLayout) findViewById(R.id.btn_xueyuanregister);
		xueyuanregister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						XueyuanRegisterActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout liancheregister = (LinearLayout) findViewById(R.id.btn_liancheregister);
		liancheregister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// xueyuanlistActivity from the lianche package is a different class from the
				// imported XueyuanListActivity; the two names differ only in letter case.
				Intent intent = new Intent(Main_YeWuActivity.this,
						xueyuanlistActivity.class);
				startActivity(intent);
			}
		});
		// Opens ManageActivity from the jiaofei package with no extras.
		LinearLayout btn_jiaofei = (LinearLayout) findViewById(R.id.btn_jiaofei);
		btn_jiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						ManageActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_baomingmng = (LinearLayout) findViewById(R.id.btn_baomingmng);
		btn_baomingmng.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_YeWuActivity.this, XueyuanListActivity.class);
				  // putExtras with a Bundle adds the same "typeName" string extra that the other
				  // tiles set with putExtra, so the list screen reads it the same way.
				  Bundle bundle=new Bundle();
				  bundle.putString("typeName", "xybm");
				  intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Same route as btn_examyuyue: the exam list with type "1".
		LinearLayout btn_exammanage = (LinearLayout) findViewById(R.id.btn_exammanage);
		btn_exammanage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Main_YeWuActivity.this,
						ListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
        // Looked up as a plain View, since only a click listener is set on it.
        View btn_peijiaorder=findViewById(R.id.btn_peijiaorder);
        btn_peijiaorder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main_YeWuActivity.this,
                        com.alrevan.manage.peijia.ListActivity.class);
                startActivity(intent);
            }
        });
	}

}
