/*
 * Shows one trainee's record, which arrives as JSON in the launching intent, and lists the
 * practice items for the trainee's current stage in an expandable list. onCreate fills the header
 * views from that record and sets kemu. It then binds RegisterExpandListAdaoter over arrxiangmu
 * before init fills that list and asks "/phone/findRecordCount" for each item's total. Tapping a
 * group requests "/phone/findRecord" for that item and hands the records to the adapter as that
 * group's children. arrxiangmu, rs and kemu are shared by the header, the adapter, both requests
 * and the add button. kemu must be set before init runs, because init picks the items by it.
 */
package com.alrevan.manage.lianche;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.Time;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.RTPullListView;
import com.norrotec.android.ui.SwRequestListen;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity{

    ExpandableListView list_data;
    Bundle bundle;
    NetworkImageView img_face;
    private RegisterInfoAdapter registerInfoAdapter;
    RegisterExpandListAdaoter expandListAdaoter;
    /**
     * 向上滑动加载更多view
     **/
    RelativeLayout footerView;


    /**
     * Group rows, shared by reference with both adapters. init appends to it and count replies
     * change its items in place, so the list only needs notifyDataSetChanged to show new values.
     */
    private ArrayList<xiangmuinfo> arrxiangmu = new ArrayList<xiangmuinfo>();
    JSONObject xueyuanInfo;
    /**
     * The trainee record parsed in onCreate. Both request builders read its "id", so it must be
     * parsed before init or any group click.
     */
    JSONObject rs=null;
    private JSONObject shijianCount;
    /**
     * Stage code chosen in onCreate: 1, 2 or 3 for subjects one to three, and 0 for the medical
     * check or when no stage applies. init picks its items by it, and the add button forwards it.
     */
    int kemu=0;
    /**
     * Runs on the thread that built the activity, so what LOAD_MORE_SUCCESS, LOAD_NEW_INFO and
     * FRESH_DATA trigger is a UI-thread refresh; other codes sent here, such as LOAD_NODATA,
     * LOAD_HIDE and CHANGE_NUMBER, only log "other".
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case LOAD_MORE_SUCCESS:
                case LOAD_NEW_INFO:
                case FRESH_DATA:
                    expandListAdaoter.notifyDataSetChanged();
                    Log.e("load", "" + "loaded");
                    break;

                default:
                    Log.e("msg", "other");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lianche_register);
        setTitle("练车登记", true, RegisterActivity.this);
        bundle = getIntent().getExtras();
        TextView txtname = (TextView) findViewById(R.id.txt_name);

        TextView txttel = (TextView) findViewById(R.id.txt_tel);
         TextView txtIdCard = (TextView) findViewById(R.id.txt_idcard);
         TextView txtruxuedate=(TextView) findViewById(R.id.txt_ruxuedate);

        TextView txtkemu=(TextView) findViewById(R.id.txt_kemu);

        TextView textadd=(TextView)findViewById(R.id.btn_add);

        img_face = (NetworkImageView) findViewById(R.id.img_face);
        try {
            // The whole trainee record arrives as a JSON string under "rs"; a missing key or bad
            // JSON skips every later field, prints its stack trace and leaves kemu at 0.
            rs = new JSONObject(bundle.getString("rs"));
            txtname.setText(rs.getString("name") == "" ? "" : rs.getString("name"));
            txttel.setLinkTextColor(Color.BLACK);
            String telString = rs.getString("tel");
            // A JSON null read through getString comes back as the text "null", shown as none.
            if (telString!=null&&telString.length() > 0&&!"null".equals(telString)) {
                txttel.setText(telString);
                txttel.setLinksClickable(true);
            }else{
                txttel.setText("暂无");
                txttel.setLinksClickable(false);

            }
            JSONObject zhengjian = rs.getJSONObject("zhengjianInfo");
            txtIdCard.setText(zhengjian.getString("zhengjianCode"));
            String xueyuanInfoStr=rs.getString("xueyuan");
            xueyuanInfo=new JSONObject(xueyuanInfoStr);
            // baominDt is divided by 1000 before conversion, so it is read as milliseconds and
            // passed on as seconds; for example, 1500000000000 becomes 1500000000.
            Date date =Time.DateLineToDate(xueyuanInfo.getLong("baominDt") / 1000);
            txtruxuedate.setText(Time.get("yyyy-MM-dd HH:mm:ss", date));
            img_face.setDefaultImageResId(R.drawable.mrtx_125x100);
            img_face.setErrorImageResId(R.drawable.mrtx_jzsb_125x100);
            img_face.setImageUrl(zhengjian.getString("avatarUrl"), imageLoader);
            // The listener reads kemu when the button is tapped, not when the listener is made. It
            // writes kemu into the same extras bundle that started this screen and forwards all of
            // those extras.
            textadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegisterActivity.this, YongshiAddActivity.class);
                    bundle.putInt("kemu", kemu);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // 已存在的activity移到前台
                    startActivity(intent);
                }
            });

            Long tijian=rs.getLong("tijianStatus");
            Long kemu1=xueyuanInfo.getLong("kemu1");
            Long kemu2=xueyuanInfo.getLong("kemu2");
            Long kemu3=xueyuanInfo.getLong("kemu3");
            // The first step not marked 9 wins. For example, tijianStatus 9, kemu1 9 and kemu2 3
            // show subject two and set kemu to 2. A pending medical check, or all four steps at 9,
            // leaves kemu at 0.
            if(tijian!=9l) {
                txtkemu.setText("体检");
            }else if(kemu1!=9l){
                txtkemu.setText("科目一");
                kemu=1;
            }else if(kemu2!=9l){
                txtkemu.setText("科目二");
                kemu=2;
            }else if(kemu3!=9l){
                txtkemu.setText("科目三");
                kemu=3;
            }else{
                txtkemu.setText("暂无");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The expandable adapter has to exist before init, because init's count reply calls
        // notifyDataSetChanged on expandListAdaoter.
        LoadExpandListViewData();
        init();
    }

    /**
     * Binds the list_data view as an RTPullListView backed by a RegisterInfoAdapter over
     * arrxiangmu and rs. It adds a hidden footer and a pull-to-refresh that rebuilds the items on
     * a new thread.
     */
    public void InitListView() {
        pullListView = (RTPullListView) findViewById(R.id.list_data);

        registerInfoAdapter = new RegisterInfoAdapter(this,arrxiangmu, rs, myHandler);

        pullListView.setAdapter(registerInfoAdapter);

        View view = LayoutInflater.from(this).inflate(R.layout.list_footview,
                null);
        footerView = (RelativeLayout)  view.findViewById(R.id.list_footview);
        //为了不让List一开就一个footview
        footerView.setVisibility(View.GONE);
        moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
        pullListView.addFooterView(footerView);
        //下拉刷新事件
        pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            public void onRefresh() {
                new Thread(new Runnable() {
                    public void run() {
                        // Emptying the list first keeps init from appending a second copy of the
                        // stage items.
                        arrxiangmu.clear();
                        init();
                    }
                }).start();
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moreProgressBar.setVisibility(View.VISIBLE);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
        });

        //条目点击事件
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
            }
        });
    }

    /**
     * Appends the practice items for the current kemu, five for 2 and one for 3 and none
     * otherwise, then asks the server for each item's total hours. It never clears arrxiangmu, so
     * a caller that runs it again must empty the list first, as the refresh listener does.
     */
    public void init(){
        if(kemu==2){

            xiangmuinfo item=new xiangmuinfo();
            item.name = "倒车入库";
            arrxiangmu.add(item);

            item=new xiangmuinfo();
            item.name = "侧方停车";
            arrxiangmu.add(item);

            item=new xiangmuinfo();
            item.name = "曲线行驶";
            arrxiangmu.add(item);

            item=new xiangmuinfo();
            item.name = "上坡起步";
            arrxiangmu.add(item);

            item=new xiangmuinfo();
            item.name = "直角转弯";
            arrxiangmu.add(item);
        }else if(kemu==3){
            xiangmuinfo item=new xiangmuinfo();
            item.name = "上路练习";
            arrxiangmu.add(item);
        }
        SwRequest request2 = new SwRequest(
                "/phone/findRecordCount",
                new SwRequestListen() {

                    @Override
                    public void success(JSONObject data) {

                        try {
                            JSONArray arr = data.getJSONArray("content");
                            Log.e("content", "" + arr.length());
                            if (arr.length() != 0) {

                                // Each entry's text has its brackets and quotes stripped and is
                                // then split on commas. For example, ["侧方停车","12"] yields the name
                                // 侧方停车 in infoArr[0] and the total 12 in infoArr[1].
                                for (int i = 0; i < arr.length(); i++) {
                                    String result=arr.get(i).toString().replace("[","");
                                    Log.e("result", "" + result);
                                    String[] infoArr=result.replace("]","").replace("\"","").split(",");
                                    // An entry whose name matches no item is ignored, and only the
                                    // first matching item is updated.
                                    for(int j=0;j<arrxiangmu.size();j++){
                                        // The item whose name is the entry's gets the total.
                                        if(infoArr[0].equals(arrxiangmu.get(j).getName())){
                                            arrxiangmu.get(j).setYongshicount(infoArr[1]);
                                            break;
                                        }
                                    }
                                }
                                    // The list is refreshed once, after every entry has been
                                    // applied, and only when content is non-empty.
                                    expandListAdaoter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {

                        }

                    }

                    @Override
                    public void error(JSONObject data) {
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorFinal() {

                    }
                }) {

            @Override
            protected void params(Map<String, String> params) {
                try {
                    // The trainee id from rs keys the request. If rs has no id, the put is skipped
                    // and the request is sent without that parameter.
                    params.put("nxueyuanid", "" + rs.getString("id"));
                } catch (JSONException e) {

                }

            }
        };

        // The request is queued and the queue started right away, so the reply can arrive before
        // or after the other requests made in onCreate.
        RegisterActivity.mRequestQueue.add(request2);
        RegisterActivity.mRequestQueue.start();
    }

    public void LoadExpandListViewData(){
        list_data = (ExpandableListView) findViewById(R.id.list_data);
        // The adapter gets the same list object that init fills, so items added later show up
        // after a notify.
        expandListAdaoter = new RegisterExpandListAdaoter(this, arrxiangmu, myHandler);

        list_data.setAdapter(expandListAdaoter);

        list_data.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(final ExpandableListView parent, View v,
                                        final int groupPosition, long id) {
                // Starts a fresh request on every group click and returns false, so the list's own
                // expand/collapse also runs before the response arrives.
                // a tap on an expanded group collapses it; the reply must not expand it again
                final boolean expanded=parent.isGroupExpanded(groupPosition);
                    // The name is captured at click time and sent as key, so the reply holds that
                    // item's records only.
                    final String name=arrxiangmu.get(groupPosition).getName();
                    SwRequest request2 = new SwRequest(
                            "/phone/findRecord",
                            new SwRequestListen() {

                                @Override
                                public void success(JSONObject data) {
                                    if (data == null) {
                                        myHandler.sendEmptyMessage(LOAD_NODATA);
                                    } else {
                                        try {
                                            JSONArray arr = data.getJSONArray("content");
                                            ArrayList<JSONObject> listchild=new ArrayList<JSONObject>();
                                            for (int i = 0; i < arr.length(); i++) {
                                                JSONObject rs1 = arr.getJSONObject(i);
                                                listchild.add(rs1);
                                            }
                                            // The reply is stored under the groupPosition captured
                                            // at click time, so a late reply still lands on the
                                            // group that was tapped.
                                            expandListAdaoter.setlistchild(groupPosition, listchild);
                                            expandListAdaoter.notifyDataSetChanged();
                                            myHandler.sendEmptyMessage(FRESH_DATA);
                                           //展开点击的一级条目，并收起其余的条目
                                            for (int i=0; i<expandListAdaoter.getGroupCount();i++){
                                                if (i==groupPosition && !expanded){
                                                    parent.expandGroup(groupPosition);
                                                }else {
                                                    parent.collapseGroup(i);
                                                }
                                            }
                                            //发送条目总数
                                            myHandler.obtainMessage(CHANGE_NUMBER, data.getInt("totalElements")).sendToTarget();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void error(JSONObject data) {
                                    Log.e("aaa", ">>>>>>>>>>1");
                                }


                                @Override
                                public void complete() {
                                    myHandler.sendEmptyMessage(LOAD_HIDE);
                                    Log.e("aaa", ">>>>>>>>>>2");
                                }

                                @Override
                                public void errorFinal() {

                                }
                            }) {

                        @Override
                        protected void params(Map<String, String> params) {
                            try {
                                params.put("nxueyuanid", "" + rs.getString("id"));
                            }catch (JSONException e) {

                            }
                            // Page 0 with size 1000 asks for up to a thousand records in a single
                            // page.
                            params.put("page", "0");
                            params.put("size", "1000");
                            Log.e("name",name+"?>>>>>>>>>>>>>>>>>>>>>>>");
                            params.put("key",name);
                        }
                    };
                    mRequestQueue.add(request2);
                    mRequestQueue.start();

                return false;
            }
        });


    }


}
