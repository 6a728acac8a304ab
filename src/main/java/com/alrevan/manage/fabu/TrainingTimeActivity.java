/*
 * Lists training plans for the id from getjiaolianinfo, fetched from /training/getplan and parsed
 * into TrainingDateInfo entries shown by TrainingTimeExpandListAdapter. The btn_fabu button opens
 * TrainingTimeAddActivity for a result, and a RESULT_OK return triggers a fresh load. listdata is
 * the list handed to the adapter. initList must run before LoadData because the success callback
 * clears and refreshes through listdata and adapter.
 */
package com.alrevan.manage.fabu;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingTimeActivity extends BaseActivity {

    ExpandableListView list_data;
    TrainingTimeExpandListAdapter adapter;
    ArrayList<TrainingDateInfo> listdata;
    ArrayList <ArrayList <TrainingTimeInfo>> listchild;
    TextView btn_fabu;
    /**
     * Passed to the parser on each load; nothing shown here changes it from 0.
     */
    int page =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabu_trainingtime);
        setTitle("发布训练时间", true, this);
        init();
    }

    void init() {
        list_data = (ExpandableListView) findViewById(R.id.list_data);
        btn_fabu = (TextView) findViewById(R.id.btn_fabu);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_fabu) {
                    Intent intent = new Intent(TrainingTimeActivity.this, TrainingTimeAddActivity.class);
                    // Sends request code 2, but onActivityResult looks only at the result code.
                    startActivityForResult(intent, 2);
                }
            }
        };
        btn_fabu.setOnClickListener(onClickListener);
        initList();
        LoadData();
    }

    void LoadData() {
        SwRequest req = new SwRequest("/training/getplan", new SwRequestListen() {
            @Override
            public void success(JSONObject result) {
                // Clears and refreshes before parsing, so the view is briefly empty, and refreshes
                // again once the parsed dates are in the list.
                listdata.clear();
                adapter.notifyDataSetChanged();
                // The current list and page go to the parser, and the list it returns is kept as
                // listdata before the second refresh.
                listdata =GetDefaultValue.getTrainingDateInfo(page,result.toString(),listdata);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(JSONObject data) {
                // Uses the server's message key when present, else the fixed text.
                String error = "JSON Error";
                try {
                    error = data.getString("message");
                } catch (JSONException e) {

                }
                Toast ts = Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
                ts.setGravity(Gravity.CENTER, 0, 0);
                ts.show();
            }

            // Left empty because this screen keeps no in-flight flag to reset.
            @Override
            public void complete() {

            }

            @Override
            public void errorFinal() {

            }
        }) {
            @Override
            protected void params(Map<String, String> map) {
                try {
                    // If the info is not valid JSON or has no id, the exception is printed and the
                    // request goes out without jiaolianid.
                    map.put("jiaolianid",new JSONObject(getjiaolianinfo()).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Page 0 with size 10000 asks for the plans in one response, so this screen does
                // no paging.
                map.put("page",  "0");
                map.put("size", "10000");
            }
        };
        mRequestQueue.add(req);
        mRequestQueue.start();
    }

    void initList(){
        listdata= new ArrayList<TrainingDateInfo>();
        listchild= new ArrayList <ArrayList <TrainingTimeInfo>>();

        adapter=new TrainingTimeExpandListAdapter(this,listdata,myHandler);
        list_data.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode only, so any child returning RESULT_OK reloads the plans. Other
        // results, a cancel included, leave the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                data.getExtras().getString("plan");
                LoadData();
                break;
            default:
                break;
        }
    }


    /**
     * LOAD_MORE_SUCCESS, LOAD_NEW_INFO and FRESH_DATA refresh the adapter; this handler is also
     * passed to the adapter, which can post to it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE_SUCCESS://成功
                case LOAD_NEW_INFO://成功
                case FRESH_DATA: //成功
                    adapter.notifyDataSetChanged();
                    Log.e("load", "loaded");
                    break;
                // Codes other than the three success ones are only logged.
                default:
                    Log.e("msg","other");
                    break;
            }
        }
    };
}
