/*
 * Menu screen with a banner image and nine menu buttons, each of which starts another screen. Six
 * of them open the same student list screen and differ only in the "typeName" extra they pass
 * (xybm, jzzbl, xytj, kmyks, ywsz, xycx). The account, notice and message buttons each open their
 * own screen with no extras.
 */
package com.alrevan.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.alrevan.manage.msg.MessageListActivity;
import com.alrevan.manage.notice.NoticeListActivity;
import com.alrevan.manage.user.UserInfoActivity;
import com.alrevan.manage.xueyuan.XueyuanListActivity;
import com.alrevan.ui.MenuImageButton;

public class MainFenxiaoActivity extends BaseActivity {

	private NetworkImageView adv;
	private MenuImageButton uiJzzbl;
	private MenuImageButton uiKmyks;
	private MenuImageButton uiMessage;
	private MenuImageButton uiTmgg;
	private MenuImageButton uiWdzh;
	private MenuImageButton uiXybm;
	private MenuImageButton uiXycx;
	private MenuImageButton uiXytj;
	private MenuImageButton uiYwsz;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fenxiao);

		// 图片缓存
		adv = (NetworkImageView) findViewById(R.id.img_adv);
		// Only the later pair of setters takes effect: each call replaces the previous resource,
		// so adv is the drawable shown both while loading and on error.
		adv.setDefaultImageResId(R.drawable.ic_launcher);
		adv.setErrorImageResId(R.drawable.ic_launcher);
		adv.setDefaultImageResId(R.drawable.adv);
		adv.setErrorImageResId(R.drawable.adv);
		// Loaded through the inherited imageLoader; the placeholder set above shows until the
		// fetch succeeds and stays if it fails.
		adv.setImageUrl(
				"http://files.example/resources/jztgl.jpg",
				imageLoader);
		
		// 我的账户
		uiWdzh = (MenuImageButton) findViewById(R.id.btn_wdzh);
		uiWdzh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, UserInfoActivity.class);
				startActivity(intent);
			}		
		});

		// 学员报名
		uiXybm = (MenuImageButton) findViewById(R.id.btn_xybm);
		uiXybm.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, XueyuanListActivity.class);
				// The typeName value is the only thing that tells apart the list screens opened by
				// these six buttons.
				intent.putExtra("typeName", "xybm");
				startActivity(intent);
			}
			
		});
		
		// Same list screen in jzzbl mode.
		uiJzzbl = (MenuImageButton) findViewById(R.id.btn_jzzbl);
		uiJzzbl.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, XueyuanListActivity.class);
				intent.putExtra("typeName", "jzzbl");
				startActivity(intent);
			}	
			
		});

		// 学员推荐
		uiXytj = (MenuImageButton) findViewById(R.id.btn_xytj);
		uiXytj.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, XueyuanListActivity.class);
				intent.putExtra("typeName", "xytj");
				startActivity(intent);
			}	
			
		});

		// 科目一考试
		uiKmyks = (MenuImageButton) findViewById(R.id.btn_kmyks);
		uiKmyks.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, XueyuanListActivity.class);
				intent.putExtra("typeName", "kmyks");
				startActivity(intent);
			}	
			
		});

		// Same list screen in ywsz mode; no other entry on this screen uses that key.
		uiYwsz = (MenuImageButton) findViewById(R.id.btn_ywsz);
		uiYwsz.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, XueyuanListActivity.class);
				intent.putExtra("typeName", "ywsz");
				startActivity(intent);
			}	
			
		});

		// 公告
		uiTmgg = (MenuImageButton) findViewById(R.id.btn_tmgg);
		uiTmgg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Notices and messages each have their own screen and take no extra.
				Intent intent = new Intent(MainFenxiaoActivity.this, NoticeListActivity.class);
				startActivity(intent);
			}	
			
		});

		// 学员查询
		uiXycx = (MenuImageButton) findViewById(R.id.btn_xycx);
		uiXycx.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, XueyuanListActivity.class);
				intent.putExtra("typeName", "xycx");
				startActivity(intent);
			}	
			
		});

		// 消息
		uiMessage = (MenuImageButton) findViewById(R.id.btn_message);
		uiMessage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(MainFenxiaoActivity.this, MessageListActivity.class);
				startActivity(intent);
			}	
			
		});

	}
	
	
}
