/*
 * Initializes the Baidu map SDK, the request helpers' application reference and a Volley queue at
 * startup. It also restores the saved token from preferences. The ServiceConnection carries the
 * location path. Once NaviService connects, it reads the service's last valid location and uploads
 * it. It then installs a LocationImpl callback so each later change repeats that read and upload.
 * sendLocation uploads only when the on-work flag is set and at least three minutes have passed
 * since dt1. Before posting to /work/area, it converts GPS coordinates to Baidu coordinates.
 */
package com.alrevan.manage;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.alrevan.service.LocationImpl;
import com.alrevan.service.NaviService;
import com.norrotec.android.tool.SwMultiPartRequest;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapApplication extends Application {


    private static String TAG = "JZTApplication";
    public static RequestQueue mRequestQueue;
    /**
     * Callback handed to NaviService; a new one is made on each successful connection.
     */
    public LocationImpl changeLocation;
    Application app;
    
    private Intent baiduServiceIntent;

    private NaviService naviService;

    /**
     * Latest location read from NaviService. It is overwritten by onServiceConnected and by every
     * callback.
     */
    private Location loc = null;

    //定义上次发送定位的时间
    public Date dt1;
    
    /**
     * Android delivers these connection callbacks on the main thread.
     */
    private  ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "服务被注销");
            // Cleared when the service goes away; a later connection sets it again in
            // onServiceConnected.
            naviService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder gives no service to read from, so no callback is installed.
            if (service == null) {
                Log.e(TAG, "服务被杀死"+name);
            } else {
                Log.i(TAG, "ComponentName"+name);
                // The cast only works when the binder comes from NaviService's own NaviBinder.
                naviService = ((NaviService.NaviBinder) service).getService();
                changeLocation = new LocationImpl() {
                    @Override
                    public void setLocation(Location location) {
                        loc = naviService.currentLocation();
                        // 接收到NaviService发出的位置变化信息之后，我们首先调用NaviService的currentLocation()方法获得最后一次有效的位置
                        if (loc != null) {
                            // 有效的位置，上传经纬度数据
                            sendLocation(loc);
                        }
                    }
                };
                loc = naviService.currentLocation();
                // 首先调用NaviService的currentLocation()方法获得最后一次有效的位置
                if (loc != null) {
                    // 有效的位置，上传经纬度数据
                    sendLocation(loc);
                }
                // 然后通过NaviService的setLocationDo()方法，传递我们自己定义的类
                naviService.setLocationDo(changeLocation);
            } 
        }

        // Converts a GPS coordinate into Baidu's coordinate system with the map SDK's converter.
        // It relies on SDKInitializer, which onCreate calls first.
        public LatLng gpsToBaidu(LatLng sourceLatLng) {

            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordType.GPS);
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();
            return desLatLng;
        }

        // Same rules as BaseActivity.GetOnWork: onwork "9" means on work, and workdate is parsed
        // only in that case.
        public OnWorkInfo GetOnWork(){
            SharedPreferences sp = getApplicationContext().getSharedPreferences(
                    "JZTGL", Activity.MODE_PRIVATE);
            OnWorkInfo info = new OnWorkInfo();
            SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
            String onwork =  sp.getString("onwork", "");
            String  workdate = sp.getString("workdate", "");
            if("9".equals(onwork)){
                info.setOnwork(true);
                if(StringUtils.isNotBlank(workdate)){
                    try {
                        info.setOnWorkDate(sdf.parse(workdate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                info.setOnwork(false);
            }
            return info;
        }

        // Throttle example: with dt1 at 10:00, a location at 10:02 gives dt1 plus 3 minutes =
        // 10:03. That is after now, so nothing is sent. At 10:03 or later the check passes, the
        // upload goes out and dt1 resets.
        public void sendLocation(Location loc){
            
            OnWorkInfo info =  GetOnWork();
           
            if(info.getOnwork()){
                
                // 距上次发送超过3分钟才再次发送
                if(dt1 == null||!DateUtils.addMinutes(dt1, 3).after(new Date())){
                    // Set before the request is queued, so even a failed upload holds back the
                    // next send for three minutes.
                    dt1 = new Date();
                    LatLng llNew = new LatLng(loc.getLatitude(), loc.getLongitude());

                    // The converted point is the one posted; the two logs below show the
                    // unconverted GPS values.
                    LatLng llNew1 = gpsToBaidu(llNew);
                    
                    Log.e("λ??lat",""+ llNew.latitude);
                    Log.e("λ??lng", ""+llNew.longitude);
                    SwRequest req = new SwRequest("/work/area", new SwRequestListen() {
                        @Override
                        public void success(JSONObject data) {

                        }

                        @Override
                        public void error(JSONObject data) {
                            String error = "JSON Error";
                            try {
                                error = data.getString("message");
                            } catch (JSONException e) {
                            }
                            Toast ts = Toast.makeText(app, error, Toast.LENGTH_SHORT);
                            ts.setGravity(Gravity.CENTER, 0, 0);
                            ts.show();
                        }

                        @Override
                        public void complete() {

                        }

                        @Override
                        public void errorFinal() {

                        }
                    }) {
                        @Override
                        protected void params(Map<String, String> map) {
                            // llNew1 is effectively final, so the anonymous request reads the
                            // converted values from this call.
                            map.put("lat",""+ llNew1.latitude);
                            map.put("lng",""+ llNew1.longitude);
                        }
                    };
                    
                    req.setSilence();
                    mRequestQueue.add(req);
                    // As with any Volley start call, this stops and restarts the queue's
                    // dispatchers.
                    mRequestQueue.start(); 
                }
               
            }
            
        }
    };

    @Override
    public void onCreate() {
        // The map SDK is initialized first so later coordinate conversion can use it.
        super.onCreate();
        // 初始化地图sdk
        SDKInitializer.initialize(this);
        // Restores BaseActivity.token from saved user data before any activity opens. Its
        // setDeviceId(null) call sends a bind request only if a device id was already set.
        getUser_2();
        // Gives the request helpers the application before any activity runs.
        SwRequest.application = this;
        SwMultiPartRequest.application = this;

        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        app = this;
    }

    protected void onDestroy() {
        // Releases whatever binding conn holds with NaviService.
        unbindService(conn);
    }
    
    /**
     * 获取当前用户信息
     */
    public String getUser_2() {
        // Returns "" when no user is saved. Returns null when the saved JSON does not parse or has
        // no token; BaseActivity.token then keeps its old value. Otherwise it returns the JSON and
        // stores its token in BaseActivity.token.
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences(
                "JZTGL", MODE_PRIVATE);
        String userJson = sp.getString("userData", "");
        if ("".equals(userJson)) {
            userJson = "";
        } else {
            try {
                BaseActivity.token = new JSONObject(userJson).getString("token");
            } catch (JSONException e) {
                Log.e("BASE", "userData>>" + e.getMessage());
                return null;
            }
            BaseActivity.setDeviceId(null);
        }
        return userJson;
    }
    
}
