/*
 * Lets the user change their password. The confirm button runs SaveInfo, which validates the three
 * fields with checkData and, only if they pass, posts a "changepwd" step to
 * "/phone/SaveUserManage"; cancel just closes the screen. The onclick flag is shared between
 * SaveInfo and the request callbacks, so a second tap does nothing while a request is pending.
 */
package com.alrevan.manage.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePWDActivity extends BaseActivity {

    EditText txt_pwd;
    EditText txt_newpwd;
    EditText txt_newpwd2;
    TextView btn_sure;
    TextView btn_cancel;
    Boolean onclick=false;
    /**
     * Held so the anonymous listeners can call finish() on this activity.
     */
    ChangePWDActivity self;
    String errinfo;
    AlertDialog.Builder dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_changepwd);
        setTitle("修改密码", true, this);
        self=this;
        txt_pwd=(EditText)findViewById(R.id.txt_pwd);
        txt_newpwd=(EditText)findViewById(R.id.txt_newpwd);
        txt_newpwd2=(EditText)findViewById(R.id.txt_newpwd2);
        btn_sure=(TextView)findViewById(R.id.btn_sure);
        btn_cancel=(TextView)findViewById(R.id.btn_cancel);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_sure)
                    SaveInfo();
                else if (v.getId() == R.id.btn_cancel)
                    self.finish();
            }
        };
        btn_sure.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
    }
    /**
     * Collects every problem in one pass instead of stopping at the first, then shows them
     * together in one alert. For example, a blank old password with new "a" and confirmation "b"
     * adds both the old-password line and the mismatch line, and returns false.
     */
    Boolean checkData(){
        Boolean result=true;
        errinfo="您有以下内容未完善：\n ";
        if(StringUtils.isBlank(txt_pwd.getText())){
            result=false;
            errinfo+="原密码 \n ";
        }
        if(StringUtils.isBlank(txt_newpwd.getText())){
            result=false;
            errinfo+="新密码 \n ";
        }
        if(StringUtils.isBlank(txt_newpwd2.getText())){
            result=false;
            errinfo+="确认新密码 \n ";
        }else if(StringUtils.isNotBlank(txt_newpwd.getText())){
            if(!txt_newpwd.getText().toString().equals(txt_newpwd2.getText().toString())){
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
            // onclick works as an in-flight guard: it is set before validation, cleared on
            // validation failure or server error, and left set on success because the screen then
            // closes.
            if(onclick==false) {
                onclick=true;
                if (!checkData()) {
                    onclick=false;
                } else {

                    SwRequest req = new SwRequest("/phone/SaveUserManage", new SwRequestListen() {
                        @Override
                        public void success(JSONObject data) {
                            self.finish();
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
                            onclick=false;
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
                            map.put("step", "changepwd");
                            try {
                                // The user id is parsed from the JSON string returned by
                                // getUser_2; if parsing fails, the id entry is left out and the
                                // other fields are still sent.
                                map.put("id", new JSONObject(getUser_2()).getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            map.put("pwd", txt_pwd.getText().toString());
                            // The confirmation field is sent here; checkData has already required
                            // it to equal the new-password field.
                            map.put("smsPwd", txt_newpwd2.getText().toString());
                        }
                    };

                    mRequestQueue.add(req);
                    mRequestQueue.start();
                }
            }
        }
}
