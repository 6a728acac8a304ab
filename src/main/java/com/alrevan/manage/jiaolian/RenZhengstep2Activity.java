/*
 * Second step of coach certification: it shows the member's name and phone from the previous
 * screen, collects the rest of the profile, and posts it to /phone/renzheng. onCreate fills both
 * spinners, defaults the sex to male, reads huiyuanid and the userinfo JSON from the intent
 * extras, then wires the next button. The click handler checks the required fields and copies
 * every input into this activity's string fields. The request's params override later reads those
 * fields to build the form. On success the returned coach JSON is stored and handed to
 * RenZhengstep3Activity, and the loading dialog opened at the start of the click is closed on
 * every path.
 */
package com.alrevan.manage.jiaolian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RenZhengstep2Activity extends BaseActivity {
    /**
     * Created once in onCreate and reused by every click of the next button.
     */
    SwDialogLoading dialogLoading;

    /**
     * Rebuilt at the start of each click so labels from an earlier attempt never carry over.
     */
    String errinfo="";
    /**
     * These hold the values that params() sends. name and tel come from the intent's userinfo
     * JSON; the rest are copied from the inputs only after validation passes.
     */
    String huiyuanid;
    String name;
    String tel;

    String age;
    String sex;
    String year;
    String kemu;
    String email;
    String address;
    String idcardno;
    String jiazhaono;
    String idcardtype;
    String zhengjiantype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaolian_renzhengstep2);
        setTitle("教练认证", true, this);

        final TextView btn_next= (TextView)findViewById(R.id.btn_next);
        final TextView txt_name= (TextView)findViewById(R.id.txt_name);
        final TextView txt_tel= (TextView)findViewById(R.id.txt_tel);
        final EditText txt_age= (EditText)findViewById(R.id.txt_age);
        final RadioButton radionan = (RadioButton) findViewById(R.id.radio_nan);
        final EditText txt_year= (EditText)findViewById(R.id.txt_year);

        final Spinner cmd_kemu = (Spinner) findViewById(R.id.cmd_kemu);
        final EditText txt_email= (EditText)findViewById(R.id.txt_email);
        final EditText txt_address= (EditText)findViewById(R.id.txt_address);
        final Spinner cmd_zhenjiantype = (Spinner) findViewById(R.id.cmd_idcardtype);
        final EditText txt_idcardno= (EditText)findViewById(R.id.txt_idcardno);
        final EditText txt_jiazhaono= (EditText)findViewById(R.id.txt_jiazhaono);

        //教学科目为下拉框控件
        String jiaoxkemu[]={"科目一","科目二"};
        // The selected label text itself, for example 科目二, is what gets sent as kemu, so renaming
        // an entry changes the submitted value.
        ArrayAdapter<String> kemuadapter=new ArrayAdapter<String>(
                this,android.R.layout.simple_spinner_item, jiaoxkemu);
        kemuadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmd_kemu.setAdapter(kemuadapter);
        // Starting at index 0 means getSelectedItem() always has a value when the click handler
        // reads it.
        cmd_kemu.setSelection(0, true);

        //证件类型为下拉框控件
        String jiaoxzhenjian[]={"身份证","军官证"};
        ArrayAdapter<String> typeadapter=new ArrayAdapter<String>(
                this,android.R.layout.simple_spinner_item, jiaoxzhenjian);
        typeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmd_zhenjiantype.setAdapter(typeadapter);
        // As with kemu, the selected label, for example 身份证, is sent as strzhengjianType rather
        // than an index.
        cmd_zhenjiantype.setSelection(0, true);

        // sex is derived from this button alone, so any state other than checked is read as 女.
        radionan.setChecked(true);

        // 通过Intent对象获取传递的值
        Bundle bundle = getIntent().getExtras();
        // The caller must pass extras carrying huiyuanid and a userinfo JSON string.
        huiyuanid=bundle.getString("huiyuanid");

        String jsonuserinfo=bundle.getString("userinfo");
        try
        {
            // If userinfo is not valid JSON or lacks either key, the toast below appears and name
            // and tel keep their default null, which params() then sends.
            JSONObject userinfo=new JSONObject(jsonuserinfo);
            this.name=userinfo.getString("name");
            this.tel=userinfo.getString("tel");

            txt_name.setText(userinfo.getString("name"));
            txt_tel.setText(userinfo.getString("tel"));
        }
        catch (JSONException e)
        {
            Toast ts  = Toast.makeText(getApplication(), "未获取到会员姓名及电话！", Toast.LENGTH_SHORT);
            ts.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            ts.show();
        }

        dialogLoading = new SwDialogLoading(this,R.style.HKDialog);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so each outcome must close it: the
                // failure branch below dismisses it, and the request path closes it in complete().
                dialogLoading.show();

                /*
                1 `name` 姓名
                2 `strzhengjianType`  证件类型
                3 `zhengjianCode`证件号码
                4 `jiazhaoCode` 驾照号码
                5 tel 电话
                6 address  通讯地址
                7 age 年龄
                8 teacherAge 教龄
                9 kemu 教学科目
                10 renzhengStatus 认证状态
                11 huiyuanId 用户id
                12 email 邮箱
                */
                errinfo="以下内容未填写：";
                // Each blank required field appends its bracketed label. For example, blank age
                // and address give 以下内容未填写：[年龄][地址]. isBlank also counts whitespace-only input as
                // blank, and email is not checked, so it may be sent empty.
                Boolean result=true;
                if(StringUtils.isBlank(txt_age.getText()))
                {
                    result=false;
                    errinfo+="[年龄]";
                }
                if(StringUtils.isBlank(txt_year.getText()))
                {
                    result=false;
                    errinfo+="[教龄]";
                }
                if(StringUtils.isBlank(txt_address.getText()))
                {
                    result=false;
                    errinfo+="[地址]";
                }
                if(StringUtils.isBlank(txt_idcardno.getText()))
                {
                    result=false;
                    errinfo+="[身份证号]";
                }
                if(StringUtils.isBlank(txt_jiazhaono.getText()))
                {
                    result=false;
                    errinfo+="[驾驶证号]";
                }

                if(!result)
                {
                    dialogLoading.dismiss();
                    Toast ts  = Toast.makeText(getApplication(), errinfo, Toast.LENGTH_SHORT);
                    ts.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    ts.show();
                }
                else
                {
                    // The values are copied into fields because params() runs later inside the
                    // request and reads them from the activity, not from the views.
                    RenZhengstep2Activity.this.age=txt_age.getText().toString();
                    RenZhengstep2Activity.this.sex=radionan.isChecked()?"男":"女";
                    RenZhengstep2Activity.this.year=txt_year.getText().toString();
                    RenZhengstep2Activity.this.kemu=cmd_kemu.getSelectedItem().toString();
                    RenZhengstep2Activity.this.email=txt_email.getText().toString();
                    RenZhengstep2Activity.this.address=txt_address.getText().toString();
                    RenZhengstep2Activity.this.idcardno=txt_idcardno.getText().toString();
                    RenZhengstep2Activity.this.jiazhaono=txt_jiazhaono.getText().toString();
                    RenZhengstep2Activity.this.zhengjiantype=cmd_zhenjiantype.getSelectedItem().toString();
                    Log.e("zhenjiantype",RenZhengstep2Activity.this.zhengjiantype);

                    Log.e("123123","1>>>>>>>>>>>>>");
                    // The anonymous listener handles the outcome, and the subclass body below
                    // supplies the form parameters.
                    SwRequest req = new SwRequest("/phone/renzheng", new SwRequestListen() {
                        @Override
                        public void success(JSONObject result) {
                            Log.e("123123","2>>>>>>>>>>>>>");
                            // The saved coach is stored, since step three greets by the stored name,
                            // and handed on with type "1", the in-review panel.
                            setJiaolianinfo(result.toString());
                            Intent intent = new Intent(RenZhengstep2Activity.this, RenZhengstep3Activity.class);
                            intent.putExtra("type", "1");
                            intent.putExtra("jiaolianinfo", result.toString());
                            RenZhengstep2Activity.this.startActivity(intent);
                        }
                        @Override
                        public void error(JSONObject data) {
                            Log.e("123123","3>>>>>>>>>>>>>");
                            String error = "JSON Error";
                            // When the error body has no message key, the toast falls back to
                            // "JSON Error".
                            try { error = data.getString("message");} catch (JSONException e1) {}
                            Toast  ts  = Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
                            ts.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                            ts.show();
                        }
                        @Override
                        public void complete() {
                            Log.e("123123","4>>>>>>>>>>>>>");
                            // This closes the dialog opened at the start of the click, whichever
                            // callback came first.
                            dialogLoading.dismiss();
                        }
                        @Override
                        public void errorFinal() {
                            Log.e("123123","5>>>>>>>>>>>>>");
                        }
                    }) {
                        @Override
                        protected void params(Map<String, String> map) {
                            map.put("name", RenZhengstep2Activity.this.name);

                            map.put("strzhengjianType", RenZhengstep2Activity.this.zhengjiantype+"");
                            map.put("zhengjianCode", RenZhengstep2Activity.this.idcardno);
                            map.put("jiazhaoCode", RenZhengstep2Activity.this.jiazhaono);

                            map.put("tel", RenZhengstep2Activity.this.tel);
                            map.put("address", RenZhengstep2Activity.this.address);
                            map.put("age", RenZhengstep2Activity.this.age);
                            map.put("teacherAge", RenZhengstep2Activity.this.year);
                            map.put("kemu", RenZhengstep2Activity.this.kemu);
                            map.put("renzhengStatus", "1");
                            map.put("huiyuanId", RenZhengstep2Activity.this.huiyuanid);
                            map.put("email", RenZhengstep2Activity.this.email);
                        }
                    };
                    // The request is queued and then the queue is started so it is sent.
                    mRequestQueue.add(req);
                    mRequestQueue.start();
                }
            }
        });
    }
}
