/*
 * Final screen of coach certification: it shows one of two status panels chosen by the intent's
 * type extra and offers edit and logout actions. Type 1 shows the in-progress panel, greeting the
 * coach by the name in getjiaolianinfo(); type 2 shows the other panel with an apology line. The
 * name comes from that stored value, not from the jiaolianinfo extra. Both edit buttons reopen
 * step one with the jiaolianinfo extra. Both logout buttons pass an empty string to saveUser, open
 * LoginActivity and finish this screen.
 */
package com.alrevan.manage.jiaolian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.LoginActivity;
import com.alrevan.manage.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RenZhengstep3Activity extends BaseActivity {
    TextView btn_editrenzheng;
    TextView btn_editbohui;
    TextView btn_loginout;
    TextView btn_loginout1;
    TextView txt_name;
    TextView txt_name1;

    LinearLayout area_renzhengzhong;
    LinearLayout area_daishenhe;
    /**
     * Kept so the anonymous listener can call finish() on this activity.
     */
    RenZhengstep3Activity self;

    String jiaolianinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaolian_renzhengstep3);
        setTitle("教练认证", true, this);

        self=this;

        btn_editrenzheng = (TextView) findViewById(R.id.btn_editrenzheng);
        btn_editbohui = (TextView) findViewById(R.id.btn_editbohui);
        btn_loginout = (TextView) findViewById(R.id.btn_loginout);
        btn_loginout1 = (TextView) findViewById(R.id.btn_loginout1);
        txt_name= (TextView)findViewById(R.id.txt_name);
        txt_name1= (TextView)findViewById(R.id.txt_name1);

        area_renzhengzhong=(LinearLayout)findViewById(R.id.area_renzhengzhong);
        area_daishenhe=(LinearLayout)findViewById(R.id.area_daishenhe);

        // 通过Intent对象获取传递的值
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes at once, before any listener is attached.
        if(bundle==null)
        {
            finish();
            return;
        }

        this.jiaolianinfo=bundle.getString("jiaolianinfo");
        // The type extra must be a numeric string. A number other than 1 or 2 leaves both panels
        // as the layout defines them.
        if(Integer.parseInt(bundle.getString("type"))==1)
        {
            area_renzhengzhong.setVisibility(View.VISIBLE);
            area_daishenhe.setVisibility(View.GONE);

            try {
                // A JSON failure only prints the stack trace, so the greeting stays at its layout
                // text.
                JSONObject jsonjiaolian=new JSONObject(getjiaolianinfo());
                txt_name.setText(jsonjiaolian.getString("name")+"，您好！");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(Integer.parseInt(bundle.getString("type"))==2)
        {
            area_daishenhe.setVisibility(View.VISIBLE);
            area_renzhengzhong.setVisibility(View.GONE);

            try {
                JSONObject jsonjiaolian=new JSONObject(getjiaolianinfo());
                txt_name1.setText(jsonjiaolian.getString("name")+"，抱歉！");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One listener is shared by all four buttons and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.btn_editrenzheng)
                {
                    // Step one gets the same jiaolianinfo string this screen received, and this
                    // screen stays on the back stack behind it.
                    Intent intent = new Intent(RenZhengstep3Activity.this, RenZhengstep1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jiaolianinfo", RenZhengstep3Activity.this.jiaolianinfo);
                    intent.putExtras(bundle);
                    RenZhengstep3Activity.this.startActivity(intent);
                }
                else if(view.getId()==R.id.btn_editbohui)
                {
                    Intent intent = new Intent(RenZhengstep3Activity.this, RenZhengstep1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jiaolianinfo", RenZhengstep3Activity.this.jiaolianinfo);
                    intent.putExtras(bundle);
                    RenZhengstep3Activity.this.startActivity(intent);
                }
                else if(view.getId()==R.id.btn_loginout)
                {
                    // saveUser runs before LoginActivity starts, and finish() removes this screen
                    // so going back from login does not return here.
                    RenZhengstep3Activity.this.saveUser("");
                    Intent intent = new Intent(RenZhengstep3Activity.this, LoginActivity.class);
                    RenZhengstep3Activity.this.startActivity(intent);

                    self.finish();
                }
                else if(view.getId()==R.id.btn_loginout1)
                {
                    RenZhengstep3Activity.this.saveUser("");
                    Intent intent = new Intent(RenZhengstep3Activity.this, LoginActivity.class);
                    RenZhengstep3Activity.this.startActivity(intent);

                    self.finish();
                }
            }
        };

        // The same listener is attached to both panels' buttons; only the buttons in the visible
        // panel can be tapped.
        btn_editbohui.setOnClickListener(onClickListener);
        btn_editrenzheng.setOnClickListener(onClickListener);
        btn_loginout.setOnClickListener(onClickListener);
        btn_loginout1.setOnClickListener(onClickListener);
    }


}
