/*
 * Shows the user's peijia orders in a pull-to-refresh list, fetched 10 at a time from
 * /phone/getmypeijiaorder. Each onStart runs init, which wires the back button, builds a new list,
 * adapter and footer in InitListView, and loads page 0 through InitNew. The request callbacks fill
 * listdata and post messages to myHandler. handleMessage does all view changes: ending the pull,
 * showing or hiding the footer, switching between the list and the empty view, and dismissing the
 * loading dialog. The page field holds the last page asked for: a pull sets it to 0, a footer tap
 * adds 1, and loadFailed steps it back.
 */
package com.alrevan.manage.peijia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.BaseClass;
import com.alrevan.manage.R;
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

public class ListActivity extends BaseActivity {

    /**
     * This activity, kept for use inside the anonymous listeners and the handler.
     */
    Activity self;

    View btn_back;

    protected SwDialogLoading dialogLoading;

    RelativeLayout footerView;

    /**
     * Index of the last page requested, counting from 0. Inside InitNew the parameter of the same
     * name hides this field.
     */
    private int page = 0;

    /**
     * Page size, sent as the size parameter on every request.
     */
    private int size = 10;

    /**
     * Sent as the dataType parameter on every request.
     */
    String dataType = "jiaolian";

    ItemAdapter adapter;
    /**
     * The same list object the adapter was built with. InitNew clears it and adds to it.
     */
    List<PeiLianOrderInfo> listdata;

    /**
     * This is the list view itself, found by the same id as pullListView.
     */
    private View areaData;
    private View areaNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peijia_list);
        self = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen builds a fresh adapter and footer
        // and reloads page 0.
        init();
    }


    void init() {
        areaData = self.findViewById(R.id.list_data);
        areaNoData = self.findViewById(R.id.area_nodata);

        btn_back = self.findViewById(R.id.btn_back);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back) {
                    self.finish();
                }
            }
        };

        btn_back.setOnClickListener(onClickListener);

        // InitListView must run before InitNew, because the request callbacks fill listdata and
        // notify the adapter that InitListView creates.
        InitListView();
        page = 0;
        InitNew(0);
    }

    public void InitListView() {
        pullListView = (RTPullListView) self.findViewById(R.id.list_data);
        // The footer of an earlier onStart goes, so the list keeps one.
        if (footerView != null) {
            pullListView.removeFooterView(footerView);
        }
        // Each call starts from an empty list and a new adapter, so rows from a previous visit are
        // not shown while page 0 loads.
        listdata = new ArrayList<>();
        adapter = new ItemAdapter(self, listdata, myHandler);
        pullListView.setAdapter(adapter);
        View view = LayoutInflater.from(self).inflate(R.layout.list_footview, null);
        footerView = (RelativeLayout) view.findViewById(R.id.list_footview);
        // The footer stays hidden until the first successful response shows it.
        footerView.setVisibility(View.GONE);
        moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
        pullListView.addFooterView(footerView);
        pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs InitNew on a new thread. InitNew only queues the request, and its results
                // reach the views through myHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        InitNew(page);
                    }
                }).start();

            }
        });

        // One listener serves both a tap on the footer and the list's own load-more trigger.
        View.OnClickListener clkListen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正在加载中
                if (moreProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The visible spinner acts as the busy flag checked above. It stays on until
                // LOAD_MORE_SUCCESS or message 6 hides it.
                moreProgressBar.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // After page 0 has loaded, the first tap asks for page 1.
                        page++;
                        InitNew(page);
                    }
                }).start();
            }
        };
        footerView.setOnClickListener(clkListen);
        pullListView.setMoreLoad(clkListen);

        // Row clicks are handled by the content view inside each row, so the list's item click
        // does nothing.
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    /**
     * Queues one request for the given page. Because the page is final, params() and every
     * callback use the page this request asked for, even if the field changes before the response
     * arrives.
     */
    public void InitNew(final int page) {
        SwRequest req = new SwRequest("/phone/getmypeijiaorder",
                new SwRequestListen() {
                    @Override
                    public void success(JSONObject data) {
                        try {
                            JSONArray content = data.getJSONArray("content");
                            // Page 0 replaces the list, whether it came from the first load or a
                            // pull. Later pages add to it.
                            if (page == 0) {
                                listdata.clear();
                            }

                            // getOrderList receives the current list and the response's content
                            // array, and what it returns becomes listdata.
                            listdata = BaseClass.getOrderList(listdata, content);

                            if (page == 0) {
                                // Message order matters: LOAD_NEW_INFO ends the refresh, 11 or
                                // LOAD_NODATA switches between the list and the empty view by
                                // totalElements, LOAD_MORE_SUCCESS stops the footer spinner, and
                                // NO_MORE_INFO hides the footer on the last page.
                                myHandler.sendEmptyMessage(LOAD_NEW_INFO);

                                // A totalElements of 0 shows the empty view. Any count above 0
                                // shows the list.
                                if (data.getInt("totalElements") > 0)
                                    myHandler.sendEmptyMessage(11);
                                else
                                    myHandler.sendEmptyMessage(LOAD_NODATA);
                            }
                            myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);

                            if (data.getBoolean("lastPage")) {
                                myHandler.sendEmptyMessage(NO_MORE_INFO);
                            }

                            myHandler.obtainMessage(CHANGE_NUMBER, data.getInt("totalElements")).sendToTarget();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response without the expected fields is handled the same way as a
                            // failed request.
                            loadFailed(page);
                        }
                    }

                    @Override
                    public void errorFinal() {
                        loadFailed(page);
                    }

                    @Override
                    public void error(JSONObject data) {
                        loadFailed(page);
                    }

                    @Override
                    public void complete() {
                        // LOAD_HIDE dismisses the loading dialog if one has been created.
                        myHandler.sendEmptyMessage(LOAD_HIDE);
                    }
                }) {

            @Override
            protected void params(Map<String, String> map) {
                map.put("dataType", "" + dataType);
                // The key parameter is the id from getJiaoLianInfoFromJson, read from
                // getjiaolianinfo().
                map.put("key", "" + BaseClass.getJiaoLianInfoFromJson(getjiaolianinfo()).getId());
                // Sent as text, for example "1" for the second page.
                map.put("page", "" + page);
                map.put("size", "" + size);
            }
        };

        mRequestQueue.add(req);
        mRequestQueue.start();
    }

    /**
     * A page that did not load: the pull ends and the footer stops loading, and the next footer
     * click asks for that page again.
     */
    void loadFailed(int failedPage) {
        // If a tap moved page from 1 to 2 and page 2 fails, page goes back to 1 and the next tap
        // asks for 2 again. A failed page 0 leaves page at 0.
        if (failedPage > 0) {
            page = failedPage - 1;
        }
        // Message 6 ends both a pull and a footer load, so either kind of failure can use it.
        myHandler.sendEmptyMessage(6);
    }


    /**
     * Created without a Looper, so it handles messages on the thread that built the activity, the
     * main thread. Request callbacks and worker threads can post to it, and only handleMessage
     * touches views.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                //加载数据
                case LOAD_NEW_INFO: {
                    // Ends a page-0 load: the footer becomes usable, the rows are redrawn, and the
                    // pull header closes.
                    footerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    break;
                }
                case LOAD_MORE_SUCCESS: {
                    footerView.setVisibility(View.VISIBLE);
                    // Hiding the spinner lets the footer click guard accept the next tap.
                    moreProgressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case NO_MORE_INFO: {
                    footerView.setVisibility(View.GONE);
                    break;
                }
                //加载失败
                case 6: {
                    moreProgressBar.setVisibility(View.GONE);
                    pullListView.onRefreshComplete();
                    break;
                }
                case FRESH_DATA: {
                    adapter.notifyDataSetChanged();
                    break;
                }
                // OPT_CLICK and CHANGE_NUMBER are accepted but do nothing here.
                case OPT_CLICK:
                case CHANGE_NUMBER:
                    break;
                case 11:
                    areaData.setVisibility(View.VISIBLE);
                    areaNoData.setVisibility(View.GONE);
                    break;
                case LOAD_NODATA:
                    areaData.setVisibility(View.GONE);
                    areaNoData.setVisibility(View.VISIBLE);
                    break;

                //加载中
                case LOAD_SHOW:
                    // Each LOAD_SHOW creates and shows a new loading dialog.
                    dialogLoading = new SwDialogLoading(self, R.style.HKDialog);
                    dialogLoading.show();
                    break;
                case LOAD_HIDE:
                    // Null until a LOAD_SHOW has created a dialog.
                    if (dialogLoading != null)
                        dialogLoading.dismiss();
                    break;

                default:
                    // Any message code not handled above is only logged.
                    Log.e("msg", "other");
                    break;
            }
        }

    };

}
