/*
 * Shows one day's bookings in an expandable list, fetched from /training/getjlorder for the id
 * read from getjiaolianinfo and the date in txt_date. The previous and next buttons shift that
 * date by one day and reload. The chosen day is kept only as the text of txt_date: each step
 * parses it and each request reads it back. Rows live in listdata, the list handed to
 * OrderListExpandListAdapter. The request callback posts FRESH_DATA or LOAD_NODATA to myHandler,
 * which switches between the list and the empty-state area.
 */
package com.alrevan.manage.fabu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.GetDefaultValue;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity {


    TextView txt_date;
    TextView btn_pre;
    TextView btn_next;
    Date currentDate;
    ExpandableListView list_data;
    List<OrderPlanInfo> listdata;
    OrderListExpandListAdapter adapter;
    View area_nodata;
    /**
     * Set while a request is in flight so that further previous or next taps are ignored. Each
     * callback of the request (success, error, complete, errorFinal) resets it to false.
     */
    Boolean isClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabu_orderlist);
        setTitle("训练预约列表", true, this);
        init();
    }

    void init() {
        list_data = (ExpandableListView) findViewById(R.id.list_data);
        btn_pre = (TextView) findViewById(R.id.btn_pre);
        btn_next = (TextView) findViewById(R.id.btn_next);
        txt_date = (TextView) findViewById(R.id.txt_date);
        area_nodata = findViewById(R.id.area_nodata);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_pre) {
                    if (isClick == false) {
                        // Reads the date back from the shown text. If the text fails to parse, the
                        // stack trace is printed and date stays at the current time.
                        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date();
                        try {
                            date = simpleFormatter.parse(txt_date.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        // Calendar.add carries across month and year ends, so stepping back from
                        // the first of a month gives the last day of the month before.
                        c.add(Calendar.DATE, -1);
                        Date d1 = c.getTime();
                        txt_date.setText(simpleFormatter.format(d1));
                        // Raised before the request starts, so a quick second tap cannot queue a
                        // second load.
                        isClick = true;
                        LoadListData();
                    }
                } else if (view.getId() == R.id.btn_next) {
                    if (isClick == false) {
                        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date();
                        try {
                            date = simpleFormatter.parse(txt_date.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        c.add(Calendar.DATE, +1);
                        Date d1 = c.getTime();
                        txt_date.setText(simpleFormatter.format(d1));
                        isClick = true;
                        LoadListData();
                    }
                }
            }
        };
        btn_pre.setOnClickListener(onClickListener);
        btn_next.setOnClickListener(onClickListener);

        // Order matters: loadDefData fills txt_date, which the request params read, and initList
        // creates listdata and adapter, which LoadListData uses at once.
        loadDefData();
        initList();
        LoadListData();
    }

    /**
     * Starts on today, in the same yyyy-MM-dd form that the step buttons parse.
     */
    void loadDefData() {
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date datetemp = new Date();
        currentDate = datetemp;
        txt_date.setText(simpleFormatter.format(datetemp));
    }

    void LoadListData() {
        // Cleared before the request so the previous day's rows are not merged with the new
        // results, and the adapter is told at once so the list never holds rows that are gone.
        listdata.clear();
        adapter.notifyDataSetChanged();
        SwRequest req = new SwRequest("/training/getjlorder", new SwRequestListen() {
            @Override
            public void success(JSONObject result) {
                // The current list is passed to the parser, and whatever list it returns is kept
                // as listdata.
                listdata = GetDefaultValue.getOrderPlanInfo(result.toString(), listdata);
                if (listdata.size() > 0) {
                    // FRESH_DATA shows the list and LOAD_NODATA shows the empty-state area; both go
                    // through the handler so view changes happen on the main thread.
                    myHandler.sendEmptyMessage(FRESH_DATA);
                } else {
                    myHandler.sendEmptyMessage(LOAD_NODATA);
                }
                isClick = false;
            }

            @Override
            public void error(JSONObject data) {
                // Falls back to the fixed text when the error body has no message key; the
                // JSONException is ignored.
                String error = "JSON Error";
                try {
                    error = data.getString("message");
                } catch (JSONException e) {

                }
                Toast ts = Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
                ts.setGravity(Gravity.CENTER, 0, 0);
                ts.show();
                isClick = false;
            }

            @Override
            public void complete() {
                isClick = false;
            }

            @Override
            public void errorFinal() {
                isClick = false;
            }
        }) {
            @Override
            protected void params(Map<String, String> map) {
                try {
                    // If the info string is not valid JSON or has no id, the exception is printed
                    // and the request goes out with only the date.
                    map.put("jiaolianid", new JSONObject(getjiaolianinfo()).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sends the date text as it stands when params is filled, which is the day chosen
                // by the last step.
                map.put("date", txt_date.getText().toString());
            }
        };
        mRequestQueue.add(req);
        mRequestQueue.start();
    }

    /**
     * Creates the list and hands that same object to the adapter, which reads its rows straight
     * from it.
     */
    void initList() {
        listdata = new ArrayList<OrderPlanInfo>();
        adapter = new OrderListExpandListAdapter(this, listdata, myHandler);
        list_data.setAdapter(adapter);
    }

    /**
     * LOAD_MORE_SUCCESS, LOAD_NEW_INFO and FRESH_DATA all count as success; any other code is
     * only logged.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE_SUCCESS://成功
                case LOAD_NEW_INFO://成功
                case FRESH_DATA: //成功
                    area_nodata.setVisibility(View.GONE);
                    list_data.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    Log.e("load", "loaded");
                    break;
                // No rows for the day: LoadListData has already emptied the list, so only the
                // visibility changes here.
                case LOAD_NODATA: //失败
                    area_nodata.setVisibility(View.VISIBLE);
                    list_data.setVisibility(View.GONE);
                    break;

                default:
                    Log.e("msg", "other");
                    break;
            }
        }
    };
}
