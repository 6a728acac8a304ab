/*
 * Read-only detail screen for one order, passed in the intent under BaseClass.peilianorderKey.
 * onCreate runs init, which finds the views and wires the back button, and then loadData fills
 * them from the order. If the extra is missing, the screen closes at once.
 */
package com.alrevan.manage.peijia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.BaseClass;
import com.alrevan.manage.R;

public class OrderInfoActivity extends BaseActivity {

    Activity self;

    PeiLianOrderInfo info;

    View btn_back;

    TextView txt_name;
    TextView txt_kemu;
    TextView txt_start;
    TextView txt_end;
    TextView txt_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peilian_order_info);
        self = this;

        init();
    }

    void init() {

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_kemu = (TextView) findViewById(R.id.txt_kemu);
        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_end = (TextView) findViewById(R.id.txt_end);
        txt_price = (TextView) findViewById(R.id.txt_price);

        btn_back = findViewById(R.id.btn_back);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back) {
                    self.finish();
                }
            }
        };

        btn_back.setOnClickListener(onClickListener);

        loadData();
    }

    void loadData() {

        info = (PeiLianOrderInfo) getIntent().getSerializableExtra(BaseClass.peilianorderKey);

        // Without an order there is nothing to show, so the screen closes before any getter is
        // called.
        if (info == null) {
            self.finish();
            return;
        }

        txt_name.setText(info.getUserInfo().getName());
        txt_kemu.setText(info.getKemu());
        txt_start.setText(info.getStartdate());
        txt_end.setText(info.getEnddate());
        // Concatenating with "" turns the price into a String, so setText takes it as text, never
        // as a resource id.
        txt_price.setText("" + info.getTotalPrice());

        NetworkImageView img_face = (NetworkImageView) self.findViewById(R.id.img_face);
        // The same placeholder image shows while the face image loads and when loading it fails.
        img_face.setDefaultImageResId(R.drawable.student_bm_moren);
        img_face.setErrorImageResId(R.drawable.student_bm_moren);
        // imageLoader is not declared in this class; it is used as it comes, from BaseActivity.
        img_face.setImageUrl(info.getUserInfo().getFacepath(), imageLoader);
    }
}
