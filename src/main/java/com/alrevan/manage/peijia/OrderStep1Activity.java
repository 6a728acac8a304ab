/*
 * Start screen for an order that has not begun. It shows the order's user name, kemu and face
 * image. The start button posts the order id with orderStatus 1 to /phone/savepeijiaorder. On
 * success, the returned order opens OrderStep2Activity and this screen closes. On error, the
 * server's message appears in a dialog. The isclick flag blocks a second request while one is
 * still pending.
 */
package com.alrevan.manage.peijia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.BaseClass;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStep1Activity extends BaseActivity {

    Activity self;

    View btn_back;
    View btn_start;

    TextView txt_name;
    TextView txt_kemu;

    PeiLianOrderInfo info;

    /**
     * Set when the start button sends a request. success, error and complete all clear it.
     */
    boolean isclick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peilian_order_step1);
        self = this;

        init();
    }

    void init() {

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_kemu = (TextView) findViewById(R.id.txt_kemu);

        btn_start = findViewById(R.id.btn_start);


        btn_back = findViewById(R.id.btn_back);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back) {
                    self.finish();
                } else if (v.getId() == R.id.btn_start) {
                    // Repeated taps while a request is pending are ignored.
                    if (!isclick) {
                        isclick = true;
                        savedaka();
                    }
                }
            }
        };

        btn_start.setOnClickListener(onClickListener);
        btn_back.setOnClickListener(onClickListener);

        loadData();
    }

    void loadData() {

        // The order comes from the intent extra that ItemAdapter sets. Without it the screen
        // closes.
        info = (PeiLianOrderInfo) getIntent().getSerializableExtra(BaseClass.peilianorderKey);

        if (info == null) {
            self.finish();
            return;
        }

        txt_name.setText(info.getUserInfo().getName());
        txt_kemu.setText(info.getKemu());

        NetworkImageView img_face = (NetworkImageView) self.findViewById(R.id.img_face);
        img_face.setDefaultImageResId(R.drawable.student_bm_moren);
        img_face.setErrorImageResId(R.drawable.student_bm_moren);
        img_face.setImageUrl(info.getUserInfo().getFacepath(), imageLoader);
    }

    void savedaka() {
        SwRequest req = new SwRequest("/phone/savepeijiaorder",
                new SwRequestListen() {
                    @Override
                    public void success(JSONObject data) {

                        isclick = false;

                        // The next screen gets the order rebuilt from the response JSON, not the
                        // one this screen received.
                        PeiLianOrderInfo order = BaseClass.getOrderInfoByJson(data.toString());

                        Intent intent = new Intent(self, OrderStep2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseClass.peilianorderKey, order);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Closing this screen takes it off the back stack, so Back from step 2
                        // does not return to the start button.
                        self.finish();
                    }

                    // Nothing happens here; complete clears isclick.
                    @Override
                    public void errorFinal() {

                    }

                    @Override
                    public void error(org.json.JSONObject data) {
                        isclick = false;

                        try {
                            // dialog is not declared in this class; it is assigned as it comes,
                            // from BaseActivity. If the response has no message field, getString
                            // throws, the exception is logged, and no dialog is shown.
                            dialog = new AlertDialog.Builder(self)
                                    .setTitle("错误提示")
                                    .setMessage(data.getString("message"));
                            // The button has no action of its own; pressing it only closes the
                            // dialog.
                            dialog.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            dialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void complete() {
                        isclick = false;

                    }
                }) {

            @Override
            protected void params(Map<String, String> map) {
                // orderStatus 1 moves the order from status 0 to status 1, the value that
                // ItemAdapter sends to OrderStep2Activity.
                map.put("id", "" + info.getId());
                map.put("orderStatus", "1");
            }
        };

        // The request is added before the queue is started.
        mRequestQueue.add(req);
        mRequestQueue.start();
    }
}
