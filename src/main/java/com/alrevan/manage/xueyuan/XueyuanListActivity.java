/*
 * Loads the list in pages of ten from /zixun/zixun/all. Each request carries the search key,
 * dataType() and the coach id. On success the request callback fills listItem, then posts codes to
 * myHandler, which updates the adapter, footer and empty view on the main thread. Search and
 * pull-to-refresh reload page 0, which replaces the rows. A footer tap asks for the next page and
 * appends to the rows. A loading dialog shows for each request and is hidden in complete().
 */
package com.alrevan.manage.xueyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.alrevan.ui.XueyuanListInfoAdapter;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.RTPullListView;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coach's students of one kind (the "typeName" extra, sent as dataType), searchable by name
 * or phone, with pull-to-refresh and load-more; a row opens the student. Other student lists
 * override dataType(), title() and openRow().
 */
public class XueyuanListActivity extends BaseActivity {

    private EditText txtcondition;
    /**
     * Set only by the search button, so it stays null until the first search; after that it is
     * kept for refreshes and later pages.
     */
    private String key;
    /**
     * Reset to 0 by search and refresh, and raised by one for each footer load.
     */
    private int page = 0;
    private int size = 10;
    private RelativeLayout footerView;
    /**
     * The adapter holds this same list, so rows added in the callback appear once the handler
     * calls notifyDataSetChanged.
     */
    private List<JSONObject> listItem;
    private XueyuanListInfoAdapter listItemAdapter;
    private View areaData;
    private View areaNoData;

    /**
     * Sent as dataType on every request; subclasses return a fixed value instead of the typeName
     * extra.
     */
    protected String dataType() {
        return getIntent().getStringExtra("typeName");
    }

    protected String title() {
        return "学员列表";
    }

    /**
     * Sends the row's JSON as text in the data extra; subclasses open other screens.
     */
    protected void openRow(JSONObject rs) {
        Intent intent = new Intent(this, XueyuanDetailActivity.class);
        intent.putExtra("data", rs.toString());
        startActivity(intent);
    }

    /**
     * The request callback only posts codes here, and they are applied in the order they were
     * sent.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE_SUCCESS:
                    // After any successful page the footer shows again and its spinner stops, so
                    // the footer tap works again.
                    footerView.setVisibility(View.VISIBLE);
                    moreProgressBar.setVisibility(View.GONE);
                    listItemAdapter.notifyDataSetChanged();
                    break;
                case NO_MORE_INFO:
                    // For the last page this arrives after LOAD_MORE_SUCCESS, so the footer ends
                    // up hidden.
                    footerView.setVisibility(View.GONE);
                    break;
                case LOAD_NEW_INFO:
                    listItemAdapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    break;
                case 11:
                    // Message 11 is sent for a first page whose totalElements is above zero; it
                    // shows the list and hides the empty view.
                    areaData.setVisibility(View.VISIBLE);
                    areaNoData.setVisibility(View.GONE);
                    break;
                case LOAD_NODATA:
                    areaData.setVisibility(View.GONE);
                    areaNoData.setVisibility(View.VISIBLE);
                    break;
                case LOAD_SHOW:
                    // A new dialog is made on each show; LOAD_HIDE dismisses the one made most
                    // recently.
                    dialogLoading = new SwDialogLoading(XueyuanListActivity.this, R.style.HKDialog);
                    dialogLoading.show();
                    break;
                case LOAD_HIDE:
                    if (dialogLoading != null) {
                        dialogLoading.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaolian_list);
        setTitle(title(), true, this);
        txtcondition = (EditText) findViewById(R.id.txt_condition);
        areaData = findViewById(R.id.list_data);
        areaNoData = findViewById(R.id.area_nodata);
        Button btnquery = (Button) findViewById(R.id.btn_search);
        btnquery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                key = txtcondition.getText().toString();
                // A new search starts again from the first page with the typed text.
                page = 0;
                initData(0);
            }
        });
        // Must come before initData: the callback writes into listItem, and the handler uses the
        // adapter and footer set up there.
        InitListView();
        initData(0);
    }

    public void InitListView() {
        pullListView = (RTPullListView) findViewById(R.id.list_data);
        listItem = new ArrayList<JSONObject>();
        listItemAdapter = new XueyuanListInfoAdapter(this, 0, listItem, myHandler);
        pullListView.setAdapter(listItemAdapter);

        View view = LayoutInflater.from(this).inflate(R.layout.list_footview, null);
        // footerView is the inner footer layout, not the inflated root; it is the view that is
        // added, hidden and clicked.
        footerView = (RelativeLayout) view.findViewById(R.id.list_footview);
        footerView.setVisibility(View.GONE);
        moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
        pullListView.addFooterView(footerView);

        pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            public void onRefresh() {
                // A refresh keeps the current key and reloads page 0, which clears the rows on
                // success.
                page = 0;
                initData(page);
            }
        });
        View.OnClickListener clkListen = new View.OnClickListener() {
            public void onClick(View v) {
                // nothing more to load, or a page is already loading
                if (footerView.getVisibility() == View.GONE || moreProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                moreProgressBar.setVisibility(View.VISIBLE);
                // For example, after the first page this becomes 1, and the rows from page 1 are
                // appended.
                page += 1;
                initData(page);
            }
        };
        footerView.setOnClickListener(clkListen);
        // The list's own load-more trigger goes through the same guard as the footer tap.
        pullListView.setMoreLoad(clkListen);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull header
                openRow(listItem.get(position - 1));
            }
        });
    }

    /**
     * Inside this method the parameter page shadows the field, so the parameter decides whether
     * rows are cleared and is the value params sends.
     */
    public void initData(final int page) {
        myHandler.sendEmptyMessage(LOAD_SHOW);
        SwRequest req = new SwRequest("/zixun/zixun/all", new SwRequestListen() {
            public void success(JSONObject data) {
                if (data == null) {
                    myHandler.sendEmptyMessage(LOAD_NODATA);
                    return;
                }
                try {
                    JSONArray content = data.getJSONArray("content");
                    // Only a first-page result replaces the rows; later pages append. For example,
                    // page 0 and then page 1 with ten rows each leaves twenty.
                    if (page == 0) {
                        listItem.clear();
                    }
                    for (int i = 0; i < content.length(); i++) {
                        listItem.add(content.getJSONObject(i));
                    }
                    if (page == 0) {
                        myHandler.sendEmptyMessage(LOAD_NEW_INFO);
                        // A totalElements of 0 shows the empty view instead of the list.
                        myHandler.sendEmptyMessage(data.getInt("totalElements") > 0 ? 11 : LOAD_NODATA);
                    }
                    myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);
                    // The footer is hidden after LOAD_MORE_SUCCESS has shown it, so it stays
                    // hidden on the last page.
                    if (data.getBoolean("lastPage")) {
                        myHandler.sendEmptyMessage(NO_MORE_INFO);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void error(JSONObject data) {
            }

            public void complete() {
                myHandler.sendEmptyMessage(LOAD_HIDE);
            }

            public void errorFinal() {
            }
        }) {
            protected void params(Map<String, String> map) {
                map.put("size", "" + size);
                map.put("page", "" + page);
                map.put("key", key);
                map.put("dataType", dataType());
                try {
                    // The coach id comes from getjiaolianinfo's JSON; if it cannot be read, the
                    // request goes without jiaolianid.
                    map.put("jiaolianid", new JSONObject(getjiaolianinfo()).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        mRequestQueue.add(req);
    }
}
