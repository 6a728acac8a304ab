/*
 * Sets up the Baidu location client at application start and asks it for a fix with address every
 * three minutes. Each fix goes to the inner listener. The listener drops fixes whose type code its
 * log text marks as failed or invalid. It then reads the on-work flag from the JZTGL preferences
 * file. Only when that flag is on does it post the fix's latitude and longitude to /work/area
 * through the static Volley queue.
 */
package com.alrevan.manage;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuAPIApplication extends Application {

    /**
     * Created in onCreate with the application context. InitLocation calls setLocOption on this
     * instance, so it must exist first.
     */
    public LocationClient mLocationClient;
    public Vibrator mVibrator;
    /**
     * Static, so every upload from the listener goes through one queue. Each onCreate replaces it
     * with a new queue.
     */
    public static RequestQueue mRequestQueue;
    /**
     * Holds the application itself so the anonymous error callback can build a Toast without an
     * activity.
     */
    Application app;
    public MyLocationListener mMyLocationListener;
    public GeofenceClient mGeofenceClient;
    
    //定义上次发送定位的时间
    public Date dt1;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        mLocationClient = new LocationClient(getApplicationContext());
        // 声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        // The listener gets every fix this client delivers. It is registered once here, and
        // nothing shown unregisters it.
        mLocationClient.registerLocationListener(mMyLocationListener);
        // 注册监听函数
        mGeofenceClient = new GeofenceClient(getApplicationContext());
        
        app = this;
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // Must come after mLocationClient is assigned, because InitLocation sets its options on
        // that instance.
        InitLocation();// 定位初始化
    }

    
    
    /**
     * Builds the on-work state from the JZTGL preferences. An onwork value of "9" means on work;
     * any other value, or a missing key, means off. The workdate is parsed only when on work and
     * not blank. If parsing throws, the date stays unset but the flag stays true. Example: onwork
     * "0" gives false whatever workdate holds.
     */
    public OnWorkInfo GetOnWork(){
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences(
                "JZTGL", Activity.MODE_PRIVATE);
        OnWorkInfo info = new OnWorkInfo();
        // The pattern keeps a leading and trailing space, matching the pattern
        // BaseActivity.setOnWork uses when it stores workdate.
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
    
    /**
     * Read only by InitLocation. Changing these later has no effect unless the options are applied
     * again.
     */
    private  LocationMode tempMode      = LocationMode.Hight_Accuracy;
    private   String tempcoor       = "bd09ll";
     
    
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        // 1000 ms × 60 × 3 = 180000 ms, so the client is asked for a new fix every three minutes.
        int span=1000*60*3;
        option.setScanSpan(span);
        // Needed for getAddrStr, which the listener logs before uploading.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
    
    /**
     * Non-static inner class, so it can reach GetOnWork, dt1, app and mRequestQueue of the
     * enclosing application.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位失败或key验证失败时不上传位置
            if(location.getLocType()==61){
                // Codes 61, 65, 66 and 161 only log and fall through to the upload. Every other
                // listed code logs and returns. A code matched by no branch also falls through.
                Log.e("BaiduErrCode", location.getLocType()+"GPS定位结果");
            }else if(location.getLocType()==62){
                Log.e("BaiduErrCode", location.getLocType()+"扫描整合定位依据失败，此时定位结果无效");
                return;
            }else if(location.getLocType()==63){
                Log.e("BaiduErrCode", location.getLocType()+"网络异常，没有成功向服务器发起请求，此时定位结果无效。");
                return;
            }else if(location.getLocType()==65){
                Log.e("BaiduErrCode", location.getLocType()+"定位缓存的结果");
            }else if(location.getLocType()==66){
                Log.e("BaiduErrCode", location.getLocType()+"离线定位结果，通过。");
            }else if(location.getLocType()==67){
                Log.e("BaiduErrCode", location.getLocType()+"离线定位失败。");
                return;
            }else if(location.getLocType()==68){
                Log.e("BaiduErrCode", location.getLocType()+"网络连接失败时，查找本地离线定位时对应的返回结果。");
                return;
            }else if(location.getLocType()==161){
                Log.e("BaiduErrCode", location.getLocType()+"标识网络定位结果");
            }else if(location.getLocType()>=162 && location.getLocType()<=167){
                Log.e("BaiduErrCode", location.getLocType()+"服务端定位失败。");
                return;
            }else if(location.getLocType()==502){
                Log.e("BaiduErrCode", location.getLocType()+"Key参数错误");
                return;
            }else if(location.getLocType()==505){
                Log.e("BaiduErrCode", location.getLocType()+"key不存在或者非法");
                return;
            }else if(location.getLocType()==601){
                Log.e("BaiduErrCode", location.getLocType()+"key服务被开发者自己禁用");
                return;
            }else if(location.getLocType()==602){
                Log.e("BaiduErrCode", location.getLocType()+"key mcode不匹配");
                return;
            }else if(location.getLocType()>=501 && location.getLocType()<=701){
                // Reached only for codes 501 to 701 other than 502, 505, 601 and 602, because
                // those earlier branches are tested first.
                Log.e("BaiduErrCode", location.getLocType()+"key验证失败！");
                return;
            }
            
            int locType = location.getLocType();
            // Re-read from preferences on every fix. A change to the on-work flag therefore
            // applies to the next fix without touching the client.
            OnWorkInfo info =  GetOnWork();
           
            if(info.getOnwork()){
                // Records when the latest upload was started.
                dt1 = new Date();
                Log.e("latitude",""+ location.getLatitude());
                Log.e("lontitude", ""+location.getLongitude());
                Log.e("address", ""+location.getAddrStr());
                // Sends the fix's coordinates as delivered, in the bd09ll type set by
                // InitLocation. The success, complete and errorFinal callbacks do nothing.
                SwRequest req = new SwRequest("/work/area", new SwRequestListen() {
                    @Override
                    public void success(JSONObject data) {

                    }

                    @Override
                    public void error(JSONObject data) {
                        // Fallback text when the error body has no message string.
                        String error = "JSON Error";
                        try {
                            error = data.getString("message");
                        } catch (JSONException e) {
                        }
                        // The application context is used because the listener runs outside any
                        // activity.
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
                        map.put("lat",""+ location.getLatitude());
                        map.put("lng",""+ location.getLongitude());
                    }
                };
                req.setSilence();
                mRequestQueue.add(req);
                // Volley's start stops and then restarts the queue's dispatchers, so each upload
                // restarts the queue threads.
                mRequestQueue.start(); 
            }
        }

    }
}
