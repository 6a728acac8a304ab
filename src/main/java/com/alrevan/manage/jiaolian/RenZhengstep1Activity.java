/*
 * Prefills two fields from JSON. When Next is tapped with both fields filled, it starts
 * RenZhengstep2Activity with the pair as "userinfo" JSON text and the signed-in user's id as
 * "huiyuanid". The user record from getUser_2() is parsed twice: once for its staff object when no
 * coach extra is given, and again on Next for the id.
 */
package com.alrevan.manage.jiaolian;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of coach certification: the coach's name and phone, prefilled from the coach being
 * edited (the "jiaolianinfo" extra) or from the signed-in user, handed on to step two.
 */
public class RenZhengstep1Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaolian_renzhengstep1);
        setTitle("教练认证", true, this);

        final EditText txt_name = (EditText) findViewById(R.id.txt_name);
        final EditText txt_tel = (EditText) findViewById(R.id.txt_tel);
        TextView btn_next = (TextView) findViewById(R.id.btn_next);

        Bundle bundle = getIntent().getExtras();
        try {
            JSONObject info;
            // An absent, empty or whitespace-only extra counts as missing, since isNotBlank is
            // false for null and blank text.
            if (bundle != null && StringUtils.isNotBlank(bundle.getString("jiaolianinfo"))) {
                info = new JSONObject(bundle.getString("jiaolianinfo"));
            } else {
                info = new JSONObject(getUser_2()).getJSONObject("staff");
            }
            // A field whose text is the word null is left empty rather than shown.
            if (!"null".equals(getString(info, "name"))) txt_name.setText(getString(info, "name"));
            if (!"null".equals(getString(info, "tel"))) txt_tel.setText(getString(info, "tel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message names every missing field; for example, both fields empty gives
                // 以下内容未填写：[姓名][电话].
                String errinfo = "以下内容未填写：";
                if (StringUtils.isBlank(txt_name.getText())) errinfo += "[姓名]";
                if (StringUtils.isBlank(txt_tel.getText())) errinfo += "[电话]";
                // Nothing is sent while either field is blank; the toast is centred on the screen.
                if (StringUtils.isBlank(txt_name.getText()) || StringUtils.isBlank(txt_tel.getText())) {
                    Toast ts = Toast.makeText(getApplication(), errinfo, Toast.LENGTH_SHORT);
                    ts.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    ts.show();
                    return;
                }
                try {
                    JSONObject userinfo = new JSONObject();
                    userinfo.put("name", txt_name.getText().toString());
                    userinfo.put("tel", txt_tel.getText().toString());
                    Bundle next = new Bundle();
                    // If the user record has no id, the JSONException is caught below and no
                    // screen opens.
                    next.putString("huiyuanid", new JSONObject(getUser_2()).getString("id"));
                    next.putString("userinfo", userinfo.toString());
                    Intent intent = new Intent(RenZhengstep1Activity.this, RenZhengstep2Activity.class);
                    intent.putExtras(next);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
