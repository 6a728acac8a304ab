/*
 * Resets a forgotten password using an SMS code. The get-code button requests a code for the typed
 * phone number, stores the returned content in smsinfo and starts a 60-second countdown; a worker
 * thread drives the countdown through myHandler, which updates the button label. SaveInfo then
 * validates all fields with checkData, comparing the typed code against smsinfo locally, and posts
 * a "forgetpwd" step to "/phone/SaveUserManage". On success it opens LoginActivity and closes this
 * screen. The onclick flag keeps a second save tap from sending while a request is pending.
 */
package com.alrevan.manage.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPWDActivity extends BaseActivity {
    EditText txt_tel;
    EditText txt_yzm;
    EditText txt_pwd;
    EditText txt_pwd2;
    TextView btn_getyzm;
    Button btn_save;
    LinearLayout btn_back;
    /**
     * Holds the code content from the send-code response; it is null until a send succeeds, and
     * checkData compares the typed code against it.
     */
    String smsinfo;
    Boolean onclick=false;
    ForgetPWDActivity self;
    String errinfo;
    AlertDialog.Builder dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forgetpwd);
        self=this;
        txt_tel=(EditText)findViewById(R.id.txt_tel);
        txt_yzm=(EditText)findViewById(R.id.txt_yzm);
        txt_pwd=(EditText)findViewById(R.id.txt_pwd);
        txt_pwd2=(EditText)findViewById(R.id.txt_pwd2);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_back=(LinearLayout)findViewById(R.id.btn_back);
        btn_getyzm=(TextView)findViewById(R.id.btn_getyzm);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back)
                    self.finish();
                else if (v.getId() == R.id.btn_save)
                    SaveInfo();
                else if (v.getId() == R.id.btn_getyzm) {
                    // Only blankness of the phone number is checked here; its format is left to
                    // the server.
                    if (StringUtils.isBlank(txt_tel.getText().toString())) {
                        dialog = new AlertDialog.Builder(ForgetPWDActivity.this).setTitle("错误提示").setMessage("请输入手机号！");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });
                        // 显示
                        dialog.show();
                    }else{
                        // Disabled before sending, so repeated taps cannot start several code
                        // requests; error() or the countdown reaching zero enables it again.
                        btn_getyzm.setEnabled(false);
                        //发送验证码申请
                        SwRequest req = new SwRequest("/phone/sendSmsPwd", new SwRequestListen() {
                            @Override
                            public void success(JSONObject data) {

                                try {
                                    // If "content" is missing, smsinfo keeps its previous value
                                    // (null on the first send) and the countdown still starts.
                                    smsinfo=data.getString("content");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The counter is decremented before each send, so the
                                        // handler receives 59, 58 and so on down to 0, one per
                                        // second; the final 0 restores the button.
                                        int unmber = 60;
                                        while (unmber > 0) {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            unmber--;
                                            myHandler.sendEmptyMessage(unmber);
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void error(JSONObject data) {
                                String error = "JSON Error";
                                try {
                                    error = data.getString("message");
                                } catch (JSONException e) {

                                }
                                Toast ts = Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
                                ts.setGravity(Gravity.CENTER, 0, 0);
                                ts.show();
                                btn_getyzm.setEnabled(true);
                                // -1 takes the handler's non-positive branch, which puts back the
                                // default button label.
                                myHandler.sendEmptyMessage(-1);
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
                                // Drops any "token" entry already in the map, then adds the typed
                                // phone number as "phone".
                                map.remove("token");
                                Log.i("phone", txt_tel.getText().toString());
                                map.put("phone", txt_tel.getText().toString());
                            }
                        };
                        BaseActivity.mRequestQueue.add(req);
                        BaseActivity.mRequestQueue.start();
                    }
                }
            }
        };
        btn_back.setOnClickListener(onClickListener);
        btn_save.setOnClickListener(onClickListener);
        btn_getyzm.setOnClickListener(onClickListener);
    }
    // Countdown for the verification code button; msg.what is the seconds left
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any value of 0 or less restores the default label and enables the button; that
            // covers both the countdown's last message and the -1 sent on a send error.
            if (msg.what > 0) {
                btn_getyzm.setEnabled(false);
                btn_getyzm.setText(msg.what + "秒");
            } else {
                btn_getyzm.setText("获取验证码");
                btn_getyzm.setEnabled(true);
            }
            Log.e("msg", "other");
        }
    };
    /**
     * Gathers every problem before showing a single alert. The code field has three failure cases:
     * a typed code while smsinfo is still null, a blank smsinfo, and a non-blank smsinfo that
     * differs from the typed text. Each case appends its own message. For example, smsinfo "5821"
     * with a typed "5812" fails with the mismatch message.
     */
    Boolean checkData(){
        Boolean result=true;
        errinfo="您有以下内容未完善：\n ";
        if(StringUtils.isBlank(txt_tel.getText())){
            result=false;
            errinfo+="电话 \n ";
        }
        if(StringUtils.isBlank(txt_yzm.getText())){
            result=false;
            errinfo+="验证码 \n ";
        }else{
            if(smsinfo==null){
                result=false;
                errinfo+="正在获取验证码 \n ";
            }else {
                if (StringUtils.isNotBlank(smsinfo)) {
                if(!smsinfo.equals(txt_yzm.getText().toString())) {
                    result=false;
                    errinfo+="验证码输入错误";
                }
            }else {
                    result=false;
                    errinfo+="验证码发送错误";
                }
            }
        }
        if(StringUtils.isBlank(txt_pwd.getText())){
            result=false;
            errinfo+="密码 \n ";
        }
        if(StringUtils.isBlank(txt_pwd2.getText())){
            result=false;
            errinfo+="再次输入密码 \n ";
        }else if(StringUtils.isNotBlank(txt_pwd.getText())){
            if(!txt_pwd.getText().toString().equals(txt_pwd2.getText().toString())){
                result=false;
                errinfo+="两次输入密码不一致 \n";
            }
        }

        if(!result){
            dialog = new AlertDialog.Builder(this).setTitle("错误提示").setMessage(errinfo);
            dialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }

            });
            // 显示
            dialog.show();
        }
        return result;
    }
    void SaveInfo() {
        // onclick is set before validation and cleared on validation failure, server error or
        // success, so a second tap while a request is pending does nothing.
        if(onclick==false) {
            onclick=true;
            if (!checkData()) {
                onclick=false;
            } else {
                SwRequest req = new SwRequest("/phone/SaveUserManage", new SwRequestListen() {
                    @Override
                    public void success(JSONObject data) {
                        // The user is sent to LoginActivity and this screen is finished, so Back
                        // does not return to the reset form.
                        Intent intent = new Intent(ForgetPWDActivity.this, LoginActivity.class);
                        startActivity(intent);
                        self.finish();
                        onclick=false;
                    }

                    @Override
                    public void error(JSONObject data) {
                        String error="JSON Error";
                        try {
                            error=data.getString("message");
                        } catch (JSONException e) {

                        }
                        Toast ts = Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
                        ts.setGravity(Gravity.CENTER, 0, 0);
                        ts.show();
                        onclick = false;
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
                        // The typed code goes to the server as "yzm" alongside the phone as
                        // "staff.tel"; unlike the send-code request, no "token" entry is removed
                        // here.
                        map.put("step", "forgetpwd");
                        map.put("pwd", txt_pwd.getText().toString());
                        map.put("staff.tel", txt_tel.getText().toString());
                        map.put("yzm", txt_yzm.getText().toString());
                    }
                };

                mRequestQueue.add(req);
                mRequestQueue.start();
            }
        }
    }
}
