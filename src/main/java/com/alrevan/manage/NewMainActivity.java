/*
 * Builds the home screen as an ActivityGroup whose TabHost embeds four child activities, switched
 * by four bottom-bar buttons. One shared click listener keeps four things in step: the current tab
 * index, each icon's drawable (*_1 unselected, *_2 selected), each label's color, and the top
 * area's visibility. At startup the second tab and its look are selected by hand, because no click
 * has happened yet. The rest of onCreate wires shortcut views in the same layout, each starting a
 * separate activity on top of this group. Several of them open XueyuanListActivity with a
 * different typeName extra.
 */
package com.alrevan.manage;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrevan.manage.archives.ManageActivity;
import com.alrevan.manage.exam.ListActivity;
import com.alrevan.manage.exam.QueryActivity;
import com.alrevan.manage.jiaolian.BBSActivity;
import com.alrevan.manage.jiaolian.ChoseTimeActivity;
import com.alrevan.manage.jiaolian.InfoActivity;
import com.alrevan.manage.lianche.xueyuanlistActivity;
import com.alrevan.manage.notice.NoticeActivity;
import com.alrevan.manage.user.UserInfoActivity;
import com.alrevan.manage.xueyuan.BaoMingStep1Activity;
import com.alrevan.manage.xueyuan.XueyuanListActivity;
import com.alrevan.manage.xueyuan.XueyuanRegisterActivity;

/**
 * 首页
 * 底部是四个按钮 颜色和图片是不同的，数字2为选中1为没有选中
 * 	我、业务办理、互动天地、个人中心
 */
public class NewMainActivity extends ActivityGroup {

	/**
	 * Holds the four embedded activities; the listener picks tabs by index 0-3, which matches
	 * btn_one..btn_four in order.
	 */
	TabHost tabHost;
	/**
	 * The four bottom-bar buttons, all routed to the one shared listener defined in onCreate.
	 */
	LinearLayout btn_one,btn_two,btn_three,btn_four;
	/**
	 * One icon per bottom button; each is switched between its *_1 and *_2 drawable so that only
	 * the current tab's icon shows the *_2 one.
	 */
	ImageView img_1,img_2,img_3,img_4;
	/**
	 * One label per bottom button, colored main_selected for the current tab and main_unselected
	 * for the other three.
	 */
	TextView  txt_1,txt_2,txt_3,txt_4;
	/**
	 * Shown only while the third tab (互动天地) is current; every other branch and the startup code
	 * hide it.
	 */
	RelativeLayout area_top;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before every findViewById below, since they all look views up in this inflated
		// layout.
		setContentView(R.layout.main_new);
		//底部图标和文字
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		img_4 = (ImageView) findViewById(R.id.img_4);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_4 = (TextView) findViewById(R.id.txt_4);
		area_top= (RelativeLayout) findViewById(R.id.area_top);
		tabHost=(TabHost) findViewById(R.id.tabHost);
		//启动页面上使用多个activity
		tabHost.setup();
		// This overload, which takes the LocalActivityManager, is what lets a tab's content be an
		// Intent that launches an activity inside this group; the addTab calls below rely on it.
		tabHost.setup(this.getLocalActivityManager());  
		TabHost.TabSpec spec;
		Intent intent;
		// The tags "1"-"4" are only labels; the listener switches by index, which follows addTab
		// order, so reordering these blocks changes which button opens which activity.
		spec = tabHost.newTabSpec("1"); 
		intent = new Intent(this,MyInfoActivity.class);
		spec.setIndicator("我").setContent(intent);  
		tabHost.addTab(spec); 

		spec = tabHost.newTabSpec("2");   
		intent = new Intent(this,Main_YeWuActivity.class);  
		spec.setIndicator("业务办理").setContent(intent);  
		tabHost.addTab(spec);  

		spec = tabHost.newTabSpec("3");   
		intent = new Intent(this,BBSActivity.class);  
		spec.setIndicator("互动天地").setContent(intent);  
		tabHost.addTab(spec); 
		
		spec = tabHost.newTabSpec("4");   
		intent = new Intent(this,InfoActivity.class);  
		spec.setIndicator("个人中心").setContent(intent);  
		tabHost.addTab(spec);
		
		 
		// Each branch sets the tab, area_top, all four icons and all four label colors, so exactly
		// one button looks selected afterwards. Any view id other than btn_one, btn_two or
		// btn_three falls into the else branch, so attaching this listener to another view would
		// open the fourth tab.
		OnClickListener listener = new OnClickListener() { 
    		//底部button点击事件
			public void onClick(View v) {
				//我的
				if(v.getId() == R.id.btn_one){ 
					// Index 0 is the MyInfoActivity tab, the first one added.
					tabHost.setCurrentTab(0);  
					area_top.setVisibility(android.view.View.GONE);
					img_1.setImageResource(R.drawable.banner_bottom_1_2);
					img_2.setImageResource(R.drawable.banner_bottom_2_1);
					img_3.setImageResource(R.drawable.banner_bottom_3_1);
					img_4.setImageResource(R.drawable.banner_bottom_4_1);
					txt_1.setTextColor(getResources().getColor(R.color.main_selected));
					txt_2.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_3.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_4.setTextColor(getResources().getColor(R.color.main_unselected));
				}
				//业务办理
				else if(v.getId() == R.id.btn_two){
					// area_top is hidden here as on every tab except the third.
					area_top.setVisibility(android.view.View.GONE);
					img_1.setImageResource(R.drawable.banner_bottom_1_1);
					img_2.setImageResource(R.drawable.banner_bottom_2_2);
					img_3.setImageResource(R.drawable.banner_bottom_3_1);
					img_4.setImageResource(R.drawable.banner_bottom_4_1);
					// Index 1 is the Main_YeWuActivity tab, which is also the startup tab.
					tabHost.setCurrentTab(1);  
					txt_1.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_2.setTextColor(getResources().getColor(R.color.main_selected));
					txt_3.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_4.setTextColor(getResources().getColor(R.color.main_unselected));
				} 
				//互动天地
				else if(v.getId() == R.id.btn_three){
					// This is the only branch that makes area_top visible, for the BBSActivity tab
					// at index 2.
					area_top.setVisibility(android.view.View.VISIBLE);
					img_1.setImageResource(R.drawable.banner_bottom_1_1);
					img_2.setImageResource(R.drawable.banner_bottom_2_1);
					img_3.setImageResource(R.drawable.banner_bottom_3_2);
					img_4.setImageResource(R.drawable.banner_bottom_4_1);
					tabHost.setCurrentTab(2); 
					txt_1.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_2.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_3.setTextColor(getResources().getColor(R.color.main_selected));
					txt_4.setTextColor(getResources().getColor(R.color.main_unselected));
				}else{
					// Reached for btn_four and for any other view given this listener; selects
					// index 3, the InfoActivity tab.
					area_top.setVisibility(android.view.View.GONE);
					img_1.setImageResource(R.drawable.banner_bottom_1_1);
					img_2.setImageResource(R.drawable.banner_bottom_2_1);
					img_3.setImageResource(R.drawable.banner_bottom_3_1);
					img_4.setImageResource(R.drawable.banner_bottom_4_2);
					tabHost.setCurrentTab(3);  
					txt_1.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_2.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_3.setTextColor(getResources().getColor(R.color.main_unselected));
					txt_4.setTextColor(getResources().getColor(R.color.main_selected));
				}
			}
		};
		btn_one = (LinearLayout) findViewById(R.id.btn_one);
		btn_one.setOnClickListener(listener);
		btn_two = (LinearLayout) findViewById(R.id.btn_two);
		btn_two.setOnClickListener(listener);
		// Gives the second button its selected look at startup, since no click has run yet; this
		// pairs with setCurrentTab(1) below.
		img_2.setImageResource(R.drawable.banner_bottom_2_2); 
		txt_2.setTextColor(getResources().getColor(R.color.main_selected));
		btn_three = (LinearLayout) findViewById(R.id.btn_three);
		btn_three.setOnClickListener(listener);
		btn_four = (LinearLayout) findViewById(R.id.btn_four);
		btn_four.setOnClickListener(listener);
		
		
		// Tab 0 is current by default after the first addTab, so this switches to the business
		// tab. The other icons and labels keep whatever the layout gave them.
		tabHost.setCurrentTab(1); 
		// Hidden to match the btn_two branch, which is the state being reproduced at startup.
		area_top.setVisibility(android.view.View.GONE);
		
		// The views from here on are shortcuts in the main layout; they start standalone
		// activities over this group instead of switching tabs.
		android.widget.ImageView uiWdzh;
		uiWdzh = (android.widget.ImageView)findViewById(R.id.btn_wdzh);
		uiWdzh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewMainActivity.this,UserInfoActivity.class);  
				startActivity(intent);
			}
		});
		android.widget.TextView uiXueYuanChaXun;
		uiXueYuanChaXun = (android.widget.TextView)findViewById(R.id.btn_xueyuanchaxun);
		uiXueYuanChaXun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(NewMainActivity.this,XueyuanListActivity.class);
				// The values "xycx", "jzzbl", "xytj", "kmyks" and "xygl" (via putExtra), and
				// "xybm" (via a Bundle), all open XueyuanListActivity. Both ways store a String
				// under the same "typeName" key.
				intent.putExtra("typeName",  "xycx");
				startActivity(intent);
			}
		});
		android.widget.TextView uiJzzbl;
		uiJzzbl = (android.widget.TextView)findViewById(R.id.btn_jzzbl);
		uiJzzbl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//进入学员列表界面
				Intent intent = new Intent(NewMainActivity.this,XueyuanListActivity.class);
				intent.putExtra("typeName",  "jzzbl");
				startActivity(intent);
			}
		});
		TextView uiXytj;
		uiXytj = (TextView)findViewById(R.id.btn_xytj);
		uiXytj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(NewMainActivity.this,XueyuanListActivity.class);
				intent.putExtra("typeName",  "xytj");
				startActivity(intent);
			}
		});
		TextView uiXybm;
		uiXybm = (TextView)findViewById(R.id.btn_xybm);
		uiXybm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// This unqualified ManageActivity is the archives one from the imports. The car
				// and jiaofei ManageActivity classes further down are written fully qualified to
				// avoid the name clash.
				Intent intent = new Intent(NewMainActivity.this,ManageActivity.class);  
				startActivity(intent);
			}
		});
		TextView uiKmyks;
		uiKmyks = (TextView)findViewById(R.id.btn_kmyks);
		uiKmyks.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(NewMainActivity.this,XueyuanListActivity.class);
				intent.putExtra("typeName",  "kmyks");
				startActivity(intent);
			}
		});
		TextView uiTmgg;
		uiTmgg = (TextView)findViewById(R.id.btn_tmgg);
		uiTmgg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(NewMainActivity.this,NoticeActivity.class);
				startActivity(intent);
			}
		});
		com.alrevan.ui.ImageButton xueyuanNewButton;
		xueyuanNewButton = (com.alrevan.ui.ImageButton)findViewById(R.id.btn_xueyuan_new);
		xueyuanNewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(NewMainActivity.this,BaoMingStep1Activity.class);  
				startActivity(intent);
			}
		});
		//TextView实现考试预约
        TextView examyuyue = (TextView) findViewById(R.id.btn_examyuyue);
        examyuyue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// ListActivity here is the exam package's class, not android.app.ListActivity; the
				// booking and score-entry shortcuts differ only by the "type" value.
				Intent intent = new Intent(NewMainActivity.this,ListActivity.class);  
				Bundle bundle=new Bundle();
				// "type" is stored as a String ("1"), so the receiving screen has to read it as a
				// String, not an int.
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
        
        //成绩录入
        TextView examinput = (TextView) findViewById(R.id.btn_examinput);
        examinput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NewMainActivity.this,ListActivity.class);  
				Bundle bundle=new Bundle();
				// Opens the same screen as exam booking above, distinguished only by type "2".
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				startActivity(intent);
				}
		});
        
        //考试查询
        TextView examquery = (TextView) findViewById(R.id.btn_examquery);
        examquery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NewMainActivity.this,QueryActivity.class);  
				startActivity(intent);
				}
		});
        //学员注册
        TextView xueyuanregister = (TextView) findViewById(R.id.btn_xueyuanregister);
        xueyuanregister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NewMainActivity.this,XueyuanRegisterActivity.class);  
				startActivity(intent);
				}
		});
        
      //联车管理
        TextView liancheregister = (TextView) findViewById(R.id.btn_liancheregister);
        liancheregister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The lowercase xueyuanlistActivity from the lianche package is a different class
				// from XueyuanListActivity.
				Intent intent = new Intent(NewMainActivity.this,xueyuanlistActivity.class);
				startActivity(intent);
				}
		});
        
        TextView carmanage = (TextView) findViewById(R.id.btn_carmng);
        carmanage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fully qualified because the imported name ManageActivity already refers to the
				// archives class.
				Intent intent = new Intent(NewMainActivity.this,com.alrevan.manage.car.ManageActivity.class);  
				startActivity(intent);
			} 
		});
        
        TextView btn_xunlian = (TextView) findViewById(R.id.btn_xunlian);
        btn_xunlian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMainActivity.this,ChoseTimeActivity.class);  
				startActivity(intent);
			} 
		});
        
        ImageView btn_jiaolian = (ImageView) findViewById(R.id.btn_jiaolian);
        btn_jiaolian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// JiaolianOverlayActivity resolves from this class's own package, since it has no
				// import.
				Intent intent = new Intent(NewMainActivity.this,JiaolianOverlayActivity.class);  
				startActivity(intent);
			} 
		});
        com.alrevan.ui.ImageButton btn_jiaofei;
        btn_jiaofei = (com.alrevan.ui.ImageButton) findViewById(R.id.btn_jiaofei);
        btn_jiaofei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMainActivity.this,com.alrevan.manage.jiaofei.ManageActivity.class);  
				startActivity(intent);
			} 
		});
        TextView btn_bbs;
        btn_bbs = (TextView)findViewById(R.id.btn_bbs);
        btn_bbs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
        TextView btn_baomingmng;
        btn_baomingmng = (TextView)findViewById(R.id.btn_baomingmng);
        btn_baomingmng.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewMainActivity.this,XueyuanListActivity.class);
				Bundle bundle=new Bundle();
				// putExtras copies this bundle into the intent's extras, so the receiver sees the
				// same String "typeName" extra as with putExtra.
				bundle.putString("typeName", "xybm"); 
				intent.putExtras(bundle); 
				startActivity(intent);
			}
		});
        // Declared final so the anonymous listener below can read it and call setLabel on it.
        final com.alrevan.ui.ImageButton btn_shangban;
        btn_shangban = (com.alrevan.ui.ImageButton) findViewById(R.id.btn_shangban);
        btn_shangban.setOnClickListener(new OnClickListener() {
        	  @Override
        	  public void onClick(View arg0) {
        		// Toggles the label on each click: "上班" becomes "下班", and any other label becomes
        		// "上班". A label that starts as neither value turns into "上班" on the first click.
        		// Only the label changes here.
        		if ("上班".equals(btn_shangban.getLabel())) 
        		    btn_shangban.setLabel("下班");
        		else
        		    btn_shangban.setLabel("上班"); 
        	  }
        });
        //学员管理
        TextView btn_xueyuanmanage;
        btn_xueyuanmanage = (TextView)findViewById(R.id.btn_xueyuanmanage);
        btn_xueyuanmanage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(NewMainActivity.this,XueyuanListActivity.class);
				// "xygl" is the typeName for the student-management shortcut, which opens the same
				// list screen as the others.
				intent.putExtra("typeName",  "xygl");
				startActivity(intent);
			}
		});
	}
}
