/*
 * Runs the launch screen: it reads the app version, shows a three-page swipe guide the first time
 * each version starts, checks a remote service for a newer build and then routes the user. A
 * first-run flag, stored in SharedPreferences under a key that includes the version, decides the
 * path: on a first run only the guide button leads on, while on later runs an up-to-date version
 * check hides the guide and calls ShowLoginfrom. ShowLoginfrom reads the stored user JSON, asks
 * the server for that user's coach info, turns location tracking on or off, and opens login, a
 * certification step or the main screen before finishing this activity. Swipes reach onFling
 * through the GestureDetector that onTouchEvent feeds.
 */
package com.alrevan.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.baidu.location.LocationClient;
import com.igexin.sdk.PushManager;
import com.alrevan.manage.jiaolian.RenZhengstep1Activity;
import com.alrevan.manage.jiaolian.RenZhengstep3Activity;
import com.alrevan.ui.BitmapHelper;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements
        GestureDetector.OnGestureListener {
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * The key is followed by version, so each new version counts as a first run. It is joined
     * with version after onCreate assigns it.
     */
    public static final String FIRST_RUN = "first";

    /**
     * Alias of this activity so the anonymous listeners below can start intents and finish it.
     */
    WelcomeActivity self;
    Intent mainIntent;//主界面
    Intent loginIntent;//登录界面

    private GestureDetector detector; // 滑屏监听器
    private ViewFlipper viewFlipper; // 翻页控件
    LinearLayout area_main; // 主屏幕界面最外层的linearlayout
    /**
     * Stays within 0 to 2, one value per guide page; onFling moves it together with the flipper.
     */
    int index = 0; // 指向第几页（看是不是到最后一页了？）

    TextView btn_show;

    // 滑入左侧的动画
    Animation leftInAnimation;
    // 滑出左侧的动画
    Animation leftOutAnimation;
    // 滑入右侧的动画
    Animation rightInAnimation;
    // 滑出右侧的动画
    Animation rightOutAnimation;

    private LocationClient mLocationClient;
    /**
     * Read later by the button listener and by the version-check callback, so both follow the same
     * first-run decision made here.
     */
    private boolean first;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the preference key below is built from it.
        version =getAppInfo();//版本号
        Log.e("version",""+version);
        self = this;
        //百度地图
        mLocationClient= ((BaiDuAPIApplication) getApplication()).mLocationClient;


        // SharedPreferences 适合存少量的数据
        SharedPreferences settings = getSharedPreferences(PREFS_NAME,
                MODE_PRIVATE);
         // Defaults to true when the key is absent, so a fresh install, or any version whose key
         // has never been written, shows the guide; for example, version 5 reads the key "first5".
         first = settings.getBoolean(FIRST_RUN+version, true);


        setContentView(R.layout.welcome);
        loginIntent = new Intent(self, LoginActivity.class);
        mainIntent = new Intent(self,NewMainActivity.class);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        area_main = (LinearLayout) findViewById(R.id.area_main);
        // The activity itself is the gesture listener; onTouchEvent passes touches here, and
        // flings come back to onFling.
        detector = new GestureDetector(self);


        btn_show=(TextView)findViewById(R.id.btn_show);
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据是使用SharedPreferences保存
                if(first){
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME,
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(FIRST_RUN+version, false);
                    editor.commit();
                }

                ShowLoginfrom();

            }
        });


        // On a first run the main area is hidden and nothing routes the user until the button is
        // pressed; the version check below does nothing further in this case.
        if(first){
            area_main.setVisibility(LinearLayout.GONE);
            viewFlipper.setVisibility(LinearLayout.VISIBLE);
            btn_show.setVisibility(TextView.VISIBLE);

            // 将要被循环滑动的组件，必须是ViewFlipper的孩子 们
            viewFlipper.addView(getImageView(BitmapHelper.readBitMap(self,
                    R.drawable.welcome1)));
            viewFlipper.addView(getImageView(BitmapHelper.readBitMap(self,
                    R.drawable.welcome2)));
            viewFlipper.addView(getImageView(BitmapHelper.readBitMap(self,
                    R.drawable.welcome3)));

            // Loaded only on a first run, the only case in which the flipper holds the three
            // pages.
            leftInAnimation = AnimationUtils.loadAnimation(self,
                    R.anim.slide_left_in);
            leftOutAnimation = AnimationUtils.loadAnimation(self,
                    R.anim.slide_left_out);
            rightInAnimation = AnimationUtils.loadAnimation(self,
                    R.anim.slide_right_in);
            rightOutAnimation = AnimationUtils.loadAnimation(self,
                    R.anim.slide_right_out);

        }



        Log.i("SingVersion", "校验最新");
        String api_token = "YOUR_API_TOKEN";
        String app_id = "YOUR_APP_ID";
        // A GET request: the token and id go in the query string, and the token parameter
        // the request adds by default is removed in params.
        final SwRequest reqa = new SwRequest(Request.Method.GET, "https://rni.cc/apps/latest/" + app_id
                + "?api_token=" + api_token
                , new SwRequestListen() {

            @Override
            public void success(JSONObject data) {

                try {

                    // A missing key throws JSONException, which is caught below and only logged,
                    // so neither the dialog nor any routing follows.
                    Log.e("SingVersion", data.getString("versionShort"));
                    int vs = data.getInt("version");
                    String verstr = data.getString("versionShort");
                    final String url = data.getString("update_url");
                    // Compares whole build numbers: a local 3 against a server 4 shows the dialog,
                    // while 4 against 4 goes to the else branch.
                    if (version < vs) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(self);
                        dialog.setTitle("新版本:" + data.getString("name") + verstr);
                        dialog.setMessage(data.getString("changelog"));
                        dialog.setPositiveButton("点击下载", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                                // Hands the URL to whatever app handles ACTION_VIEW and closes
                                // this screen without routing the user anywhere else.
                                self.finish();
                            }
                        });
                        dialog.show();
                    } else {

                        Log.i("checkVersion", "已经是最新版本");
                        // Calls this listener's own errorFinal, so a current version takes the
                        // same routing path as that callback.
                        errorFinal();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject data) {
                Log.e("SingVersion", "未获取到版本号");
            }

            @Override
            public void complete() {
                Log.e("SingVersion", "完成");
            }

            @Override
            public void errorFinal() {
                // On a first run nothing happens here, so the guide stays up and the button takes
                // over.
                if(!first){
                    viewFlipper.setVisibility(LinearLayout.GONE);
                    area_main.setVisibility(LinearLayout.VISIBLE);
                    btn_show.setVisibility(TextView.GONE);
                    ShowLoginfrom();
                }
            }
        }) {
            @Override
            protected void params(Map<String, String> map) {
                map.remove("token");
            }
        };
        // Queued, then start() begins dispatching; the reply arrives in the listener above.
        mRequestQueue.add(reqa);
        mRequestQueue.start();

        //初始化个推SDK
        PushManager.getInstance().initialize(this.getApplicationContext());

    }

    void ShowLoginfrom(){
        // Holds the stored user JSON; if it is blank nobody is signed in and the else branch opens
        // login.
        if( StringUtils.isNotBlank(self.getUser_2())){
            final SwRequest reqa = new SwRequest("/phone/getjiaolianinfoByUserid", new SwRequestListen() {


                @Override
                public void success(org.json.JSONObject data) {



                    // With no reply body the coach info is cleared, and no screen is opened or
                    // finished here.
                    if(data==null){
                        jiaolianinfo = null;
                    }else{

                        // The on-work state decides whether location updates run while the user is
                        // routed on.
                        OnWorkInfo onWorkInfo=GetOnWork();
                        if(onWorkInfo.getOnwork()){
                            mLocationClient.start();
                        } else {
                            mLocationClient.stop();
                        }
                        Log.e("data?>>>>>",data.toString());
                        try {

                            // Android's org.json returns a JSON null as the text "null", which is
                            // why the next check compares against that string as well as a blank
                            // value.
                            String staffid=new JSONObject(self.getUser_2()).getJSONObject("staff").getString("id");
                            // A blank or non-numeric chk counts as 0 (unchecked).
                            int status = NumberUtils.toInt(new JSONObject(self.getUser_2()).getJSONObject("staff").getJSONObject("status").getString("chk"));

                            // A missing staff id or an unchecked status sends the user through
                            // coach certification; otherwise the main screen opens.
                            if(StringUtils.isBlank(staffid)||staffid.equals("null")||status==0) {
                                // A blank or "null" id in the reply means no coach record exists
                                // yet, so certification starts at step 1.
                                if (StringUtils.isBlank(data.getString("id"))||"null".equals(data.getString("id"))) {
                                    //初始化教练信息

                                    startActivity(new Intent(WelcomeActivity.this, RenZhengstep1Activity.class));
                                } else {
                                    // Stores the reply before routing, so later screens can read
                                    // the coach info.
                                    setJiaolianinfo(data.toString());

                                    // 根据认证状态跳转：未认证或待审核 type为"1"，被驳回 type为"2"，其余进入主页
                                    Integer shenhestatus = 0;//教练审核状态 初始值 待提交状态
                                    try {

                                        // If the field is absent the value stays 0, which takes
                                        // the first RenZhengstep3Activity branch below.
                                        shenhestatus = data.getInt("renzhengStatus");

                                    } catch (JSONException e1) {
                                        //教练信息中无此字段
                                        Log.e("err", e1.getMessage());
                                        e1.printStackTrace();
                                    }

                                    Bundle bundle = new Bundle();
                                    if(shenhestatus == 1 || shenhestatus == 0)
                                    {

                                        Intent intent = new Intent(getApplicationContext(), RenZhengstep3Activity.class);
                                        bundle.putString("type", "1");
                                        bundle.putString("jiaolianinfo", data.toString());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                    else if (shenhestatus == -1)
                                    {



                                        Intent intent = new Intent(getApplicationContext(), RenZhengstep3Activity.class);
                                        bundle.putString("type", "2");
                                        bundle.putString("jiaolianinfo", data.toString());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        startActivity(mainIntent);
                                    }


                                }
                            }else{
                                startActivity(mainIntent);
                            }


                            Log.e("staff",new JSONObject(self.getUser_2()).getString("staff"));
                            // Every route in this try block ends here, so pressing back does not
                            // return to the welcome screen.
                            self.finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A stored user or reply that can't be read signs in again.
                            startActivity(loginIntent);
                            self.finish();
                        }
                    }




                }

                @Override
                public void error(JSONObject data) {

                }

                @Override
                public void errorFinal() {

                }

                @Override
                public void complete() {

                }
            }) {
                @Override
                protected void params(Map<String, String> map) {
                    try {
                        // On a parse failure userid is left out of the map and the request is
                        // still sent without it.
                        map.put("userid",""+new JSONObject(self.getUser_2()).getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            mRequestQueue.add(reqa);
            mRequestQueue.start();
        }else {
            // With no stored user the server is not asked at all.
            startActivity(loginIntent);
            self.finish();

        }
    }
    /**
     * 用Bitmap生成显示它的ImageView
     */
    private ImageView getImageView(Bitmap bitmap) {
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(bitmap);
        return iv;
    }

    /**
     * 当用户手指在这个类所在的屏幕触摸时调用
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event is reported as unhandled instead of being passed to the detector.
        if (event == null) {
            return false;
        } else {
            return detector.onTouchEvent(event);
        }
    }

    /**
     * 手指按下屏幕时调用
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // e1 点下时的位移
        // e2 放开时的位移
        // velocityX 水平每秒的象素
        // velocityY 垂直每秒的象素
        if (e1.getX() - e2.getX() > 120) {
            // 大于120像素向左滑动
            if (index < 2) {
                viewFlipper.setInAnimation(leftInAnimation);
                viewFlipper.setOutAnimation(leftOutAnimation);
                viewFlipper.showNext();

                index++;
            } else {
                viewFlipper.setVisibility(ViewFlipper.GONE);
                area_main.setVisibility(LinearLayout.VISIBLE);
            }
            return true;
        } else if (e1.getX() - e2.getX() < -120) {
            // 大于120象素向右滑动
            if (index > 0) {
                viewFlipper.setInAnimation(rightInAnimation);
                viewFlipper.setOutAnimation(rightOutAnimation);
                viewFlipper.showPrevious();
                index--;
            }
            return true;
        }
        // Horizontal moves of 120 pixels or less either way are left unhandled.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * 由在手指滑行
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // 一次正常的轻击所调用
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
