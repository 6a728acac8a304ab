/*
 * End screen for an order that has started. It shows the order's user name, kemu, start date and
 * face image. The end button posts the order id with orderStatus 2 to /phone/savepeijiaorder. On
 * success, the returned order opens OrderInfoActivity and this screen closes. On error, the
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

public class OrderStep2Activity extends BaseActivity {

    Activity self;

    View btn_back;
    View btn_end;

    TextView txt_name;
    TextView txt_kemu;
    TextView txt_start;

    PeiLianOrderInfo info;

    /**
     * Set when the end button sends a request. success, error and complete all clear it.
     */
    boolean isclick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peilian_order_step2);
        self = this;

        init();
    }

    void init() {

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_kemu = (TextView) findViewById(R.id.txt_kemu);
        txt_start = (TextView) findViewById(R.id.txt_start);

        btn_end = findViewById(R.id.btn_end);


        btn_back = findViewById(R.id.btn_back);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back) {
                    self.finish();
                } else if (v.getId() == R.id.btn_end) {
                    // Repeated taps while a request is pending are ignored.
                    if (!isclick) {
                        isclick = true;
                        savedaka();
                    }
                }
            }
        };

        btn_end.setOnClickListener(onClickListener);
        btn_back.setOnClickListener(onClickListener);

        loadData();
    }

    void loadData() {

        // The order comes from the intent extra that ItemAdapter or OrderStep1Activity sets.
        // Without it the screen closes.
        info = (PeiLianOrderInfo) getIntent().getSerializableExtra(BaseClass.peilianorderKey);

        if (info == null) {
            self.finish();
            return;
        }

        txt_name.setText(info.getUserInfo().getName());
        txt_kemu.setText(info.getKemu());
        // Start date of the order as received.
        txt_start.setText(info.getStartdate());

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

                        // The detail screen gets the order rebuilt from the response JSON, so it
                        // shows the values the server returned, such as the end date and total
                        // price.
                        PeiLianOrderInfo order = BaseClass.getOrderInfoByJson(data.toString());

                        Intent intent = new Intent(self, OrderInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseClass.peilianorderKey, order);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Closing this screen takes it off the back stack, so Back from the detail
                        // screen does not return to the end button.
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
                // orderStatus 2 moves the order to status 2, which ItemAdapter sends to the
                // read-only detail screen.
                map.put("id", "" + info.getId());
                map.put("orderStatus", "2");
            }
        };

        // The request is added before the queue is started.
        mRequestQueue.add(req);
        mRequestQueue.start();
    }
}
