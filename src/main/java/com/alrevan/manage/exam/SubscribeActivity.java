/*
 * Shows one student's details and the state of subjects two and three, built from the JSON string
 * passed as the Intent extra "rs". onCreate parses that string and fills the name, phone, ID code,
 * enrollment time and avatar. It also reads the kemu1, kemu2 and kemu3 codes into fields.
 * SetInfoText maps those codes to status labels and calls setAreaShow(2), which shows the detail
 * area matching the selected subject's code. Tapping area2 or area3 switches the selection, and
 * either date button opens SubscribeDateActivity.
 */
package com.alrevan.manage.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.Time;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActivity extends BaseActivity {

    JSONObject rs;

    LinearLayout area_23;
    LinearLayout area_24;
    LinearLayout area_26;
    LinearLayout area_33;
    LinearLayout area_34;
    LinearLayout area_36;
    LinearLayout area2;
    LinearLayout area3;

    TextView btn_date2;
    TextView btn_date3;
    ImageView img_kemu2;
    ImageView img_kemu3;
    TextView txt_kemu2;
    TextView txt_kemu3;
    TextView txt_kemu2status;
    TextView txt_kemu3status;
    NetworkImageView img_face;

    /**
     * Status codes read in onCreate. They stay 0 if parsing fails before they are read, and
     * setAreaShow then treats subject two as code 0, showing area_23.
     */
    int kemu1;
    int kemu2;
    int kemu3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exam_subscribe);

        setTitle("考试预约", true, this);

        Bundle bundle = this.getIntent().getExtras();

        TextView txtname = (TextView) findViewById(R.id.txt_name);
        TextView txttel = (TextView) findViewById(R.id.txt_tel);
        TextView txtIdCard = (TextView) findViewById(R.id.txt_idcard);
        TextView txtruxuedate = (TextView) findViewById(R.id.txt_ruxuedate);
        TextView txtkemu = (TextView) findViewById(R.id.txt_kemu);

        area_23 = (LinearLayout) findViewById(R.id.area_23);
        area_24 = (LinearLayout) findViewById(R.id.area_24);
        area_26 = (LinearLayout) findViewById(R.id.area_26);
        area2 = (LinearLayout) findViewById(R.id.area_2);
        area3 = (LinearLayout) findViewById(R.id.area_3);
        area_33 = (LinearLayout) findViewById(R.id.area_33);
        area_34 = (LinearLayout) findViewById(R.id.area_34);
        area_36 = (LinearLayout) findViewById(R.id.area_36);
        img_kemu2 = (ImageView) findViewById(R.id.img_kemu2);
        img_kemu3 = (ImageView) findViewById(R.id.img_kemu3);
        txt_kemu2 = (TextView) findViewById(R.id.txt_name2);
        txt_kemu3 = (TextView) findViewById(R.id.txt_name3);
        txt_kemu2status = (TextView) findViewById(R.id.txt_status2);
        txt_kemu3status = (TextView) findViewById(R.id.txt_status3);
        btn_date2 = (TextView) findViewById(R.id.btn_date2);
        btn_date3 = (TextView) findViewById(R.id.btn_date3);
        img_face = (NetworkImageView) findViewById(R.id.img_face);

        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date buttons start the same activity with request code 1, so the code alone
                // cannot tell a result from either button apart.
                Intent intent = new Intent(SubscribeActivity.this, SubscribeDateActivity.class);
                startActivityForResult(intent, 1);
            }
        };
        btn_date2.setOnClickListener(onClickListener);
        btn_date3.setOnClickListener(onClickListener);


        area2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAreaShow(2);
            }
        });
        area3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAreaShow(3);
            }
        });

        try {
            // Any missing field or malformed JSON aborts the rest of setup with its stack trace
            // printed, and the later views keep their layout defaults.
            rs = new JSONObject(bundle.getString("rs"));
            txtname.setText((rs.getString("name") == "" ? "" : rs.getString("name")));
            txttel.setLinkTextColor(Color.BLACK);
            String telString = rs.getString("tel");
            // org.json returns the text "null" for a JSON null value, which is why that string is
            // treated like an empty number.
            if (telString == null || telString.length() <= 0 || "null".equals(telString)) {
                txttel.setText("暂无");
                txttel.setLinksClickable(false);
            } else {
                txttel.setText(telString);
                txttel.setLinksClickable(true);
            }

            JSONObject zhengjian = rs.getJSONObject("zhengjianInfo");
            txtIdCard.setText(zhengjian.getString("zhengjianCode"));
            String xueyuanInfoStr = rs.getString("xueyuan");
            JSONObject xueyuanInfo = new JSONObject(xueyuanInfoStr);
            Date date = Time.DateLineToDate(xueyuanInfo.getLong("baominDt") / 1000);
            txtruxuedate.setText(Time.get("yyyy-MM-dd HH:mm:ss", date));
            // The default and error images are set before setImageUrl, so the placeholder shows
            // while loading and the error image shows if loading fails.
            img_face.setDefaultImageResId(R.drawable.mrtx_125x100);
            img_face.setErrorImageResId(R.drawable.mrtx_jzsb_125x100);
            img_face.setImageUrl(zhengjian.getString("avatarUrl"), imageLoader);

            kemu1 = xueyuanInfo.getInt("kemu1");
            kemu2 = xueyuanInfo.getInt("kemu2");
            kemu3 = xueyuanInfo.getInt("kemu3");

            // The first code not equal to 9 picks the label: kemu1=9, kemu2=4 gives 科目二, and all
            // three at 9 gives 暂无. The third test checks only kemu2, because reaching it already
            // implies kemu1 == 9.
            if (kemu1 != 9) {
                txtkemu.setText("科目一");
            } else if (kemu1 == 9 && kemu2 != 9) {
                txtkemu.setText("科目二");
            } else if (kemu2 == 9 && kemu3 != 9) {
                txtkemu.setText("科目三");
            } else {
                txtkemu.setText("暂无");
            }

            SetInfoText();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    public void SetInfoText() {
        try {
            // xueyuan is read as onCreate reads it, whether stored as an object or a JSON string.
            new JSONObject(rs.getString("xueyuan"));
            Log.e("kemu2", kemu2 + "");
            Log.e("kemu3", kemu3 + "");
            // Example: kemu1=9, kemu2=6 gives 已约考; codes such as 5 or 7 fall through to the empty
            // label.
            if (kemu1 == 9 && kemu2 <= 3)
                txt_kemu2status.setText("未预约");
            else if (kemu2 == 4)
                txt_kemu2status.setText("已预约");
            else if (kemu1 == 9 && kemu2 == 6)
                txt_kemu2status.setText("已约考");
            else if (kemu1 == 9 && kemu2 == 9)
                txt_kemu2status.setText("通过");
            else
                txt_kemu2status.setText("");

            // Subject three gets a label only once kemu2 is 9; kemu2=4, for example, leaves it
            // empty whatever kemu3 holds.
            if (kemu2 == 9 && kemu3 <= 3)
                txt_kemu3status.setText("未预约");
            else if (kemu2 == 9 && kemu3 == 4)
                txt_kemu3status.setText("已预约");
            else if (kemu2 == 9 && kemu3 == 6)
                txt_kemu3status.setText("已约考");
            else if (kemu2 == 9 && kemu3 == 9)
                txt_kemu3status.setText("通过");
            else
                txt_kemu3status.setText("");
            // Subject two is selected by default once both labels are set.
            setAreaShow(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value other than 2 selects subject three. The other subject's areas are hidden, but the
     * selected subject's areas are only ever made visible. Since the codes don't change after
     * onCreate, each call picks the same area. With kemu2=5, no area_2x is shown, and the
     * subject-three branch shows nothing unless kemu2 is 9.
     */
    public void setAreaShow(int kemu) {
        if (kemu == 2) {
            img_kemu2.setImageResource(R.drawable.circle_choose);
            img_kemu3.setImageResource(R.drawable.circle);
            area_33.setVisibility(View.GONE);
            area_34.setVisibility(View.GONE);
            area_36.setVisibility(View.GONE);
            if (kemu2 <= 3)
                area_23.setVisibility(View.VISIBLE);
            else if (kemu2 == 4)
                area_24.setVisibility(View.VISIBLE);
            else if (kemu2 == 6)
                area_26.setVisibility(View.VISIBLE);

        } else {
            img_kemu3.setImageResource(R.drawable.circle_choose);
            img_kemu2.setImageResource(R.drawable.circle);
            area_23.setVisibility(View.GONE);
            area_24.setVisibility(View.GONE);
            area_26.setVisibility(View.GONE);
            if (kemu2 == 9 && kemu3 <= 3)
                area_33.setVisibility(View.VISIBLE);
            else if (kemu2 == 9 && kemu3 == 4)
                area_34.setVisibility(View.VISIBLE);
            else if (kemu2 == 9 && kemu3 == 6)
                area_36.setVisibility(View.VISIBLE);
        }
    }
}
