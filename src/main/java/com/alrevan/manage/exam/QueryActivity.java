/*
 * Shows a paged, filterable list of exam records fetched from the server, narrowed by search text
 * and two drop-down filters. Every load goes through initData, which queues an SwRequest whose
 * params carry the page, page size, search key and filter tags. Its callbacks post message codes
 * to myHandler, and the handler updates the footer, spinners, empty-state view and adapter. The
 * page field and listItem are shared by the search button, the drop-down options, pull-to-refresh
 * and load-more. A reset sets page to 0 so the reply clears listItem, while load-more increments
 * page so the reply appends.
 */
package com.alrevan.manage.exam;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class QueryActivity extends BaseActivity {

    LinearLayout area_kemu;
    LinearLayout area_status;
    TextView txt_kemu;
    TextView txt_status;
    private ImageButton btnquery;
    private EditText txtcondition;
    /**
     * Passed unchanged to XueyuanListInfoAdapter; nothing in this class changes it.
     */
    private int fromtype = 3;
    /** 当前请求页码 */
    private int page = 0;
    //页面大小
    private int size = 10;
    /** 列表底部的加载更多视图 */
    private RelativeLayout footerView;

    LinearLayout area_kemucondition;
    LinearLayout area_statuscondition;
    View popview;
    PopupWindow popwindow;
    /**
     * Search text taken from txtcondition only when the query button is pressed; it stays null
     * until then, and drop-down and refresh reloads reuse the last captured value.
     */
    private String key;


    /**
     * Backing list shared with listItemAdapter; the success callback changes it and the handler's
     * notifyDataSetChanged makes the list show the change.
     */
    private List<JSONObject> listItem;
    private XueyuanListInfoAdapter listItemAdapter;

    protected SwDialogLoading dialogLoading;

    /**
     * areaData is looked up by R.id.list_data, the same id InitListView uses for pullListView, so
     * hiding it for LOAD_NODATA hides the pull list together with its footer.
     */
    private View areaData;
    private View areaNoData;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it binds to the main looper. The refresh and load-more threads reach the views only
     * through messages sent here, and those are handled in the order sent.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //加载更多
                case LOAD_MORE_SUCCESS:
                    // LOAD_MORE_SUCCESS runs after each successful page; it shows the footer and
                    // hides its spinner. When the page is the last, NO_MORE_INFO follows in the same
                    // queue and hides the footer again.
                    footerView.setVisibility(View.VISIBLE);
                    moreProgressBar.setVisibility(View.GONE);
                    listItemAdapter.notifyDataSetChanged();
                    break;
                //更新界面数据
                case FRESH_DATA:
                    listItemAdapter.notifyDataSetChanged();
                    break;
                //已是最后一页
                case NO_MORE_INFO:
                    footerView.setVisibility(View.GONE);
                    break;
                // LOAD_NEW_INFO is sent only for page 0. It ends the pull-to-refresh animation,
                // which would otherwise keep spinning after a reload.
                case LOAD_NEW_INFO:
                    footerView.setVisibility(View.VISIBLE);
                    listItemAdapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    break;
                // CHANGE_NUMBER carries the total count as msg.obj. OPT_CLICK and CHANGE_NUMBER are
                // deliberately ignored so they don't fall through to the default log line.
                case OPT_CLICK:
                case CHANGE_NUMBER:
                    break;
                // Sent only for a page-0 reply whose totalElements is above zero; it brings the
                // list back after an earlier LOAD_NODATA.
                case 11: {
                    areaData.setVisibility(View.VISIBLE);
                    areaNoData.setVisibility(View.GONE);
                }
                break;
                // Comes from a null reply or from a page-0 reply with totalElements of 0.
                case LOAD_NODATA: {
                    areaData.setVisibility(View.GONE);
                    areaNoData.setVisibility(View.VISIBLE);
                }
                break;
                //加载
                case LOAD_SHOW: {
                    // A new dialog is created on each load. If two loads overlap, the first dialog
                    // reference is overwritten, and LOAD_HIDE dismisses only the latest one.
                    dialogLoading = new SwDialogLoading(QueryActivity.this, R.style.HKDialog);
                    dialogLoading.show();
                }
                break;
                //隐藏加载提示
                case LOAD_HIDE: {
                    if (dialogLoading != null) {
                        dialogLoading.dismiss();
                    }
                    // after every reply, failed ones too: no spinner is left running
                    moreProgressBar.setVisibility(View.GONE);
                    pullListView.onRefreshComplete();
                }
                break;
                default:
                    Log.e("msg", "other");
                    break;
            }
        }

    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exam_query);

        setTitle("考试查询", true, this);

        btnquery=(ImageButton)findViewById(R.id.btn_query);
        txtcondition=(EditText)findViewById(R.id.txt_condition);

        area_kemu = (LinearLayout) findViewById(R.id.area_kemu);
        area_status = (LinearLayout) findViewById(R.id.area_status);
        txt_kemu = (TextView) findViewById(R.id.txt_kemu);
        txt_status = (TextView) findViewById(R.id.txt_status);

        areaData = findViewById(R.id.list_data);
        areaNoData = findViewById(R.id.area_nodata);

        area_kemu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDropDownList(true);
            }
        });
        area_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDropDownList(false);
            }
        });
        btnquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capturing the text and resetting page to 0 makes the reply clear listItem rather
                // than append to it.
                key=txtcondition.getText().toString();
                page = 0;
                initData(0);
            }
        });
        // The list, adapter and footer must exist before the first load, because the reply
        // handling and the handler cases use them.
        InitListView();
        initData(0);
    }

    /**
     * The page argument, not the field, decides which page is requested and whether the reply
     * replaces or extends listItem; the field is only compared in the error callbacks. Callers set
     * the field first and pass the same value.
     */
    public void initData(final int page) {

        myHandler.sendEmptyMessage(LOAD_SHOW);
        SwRequest req = new SwRequest("/zixun/zixun/all",
                new SwRequestListen() {
                    //请求数据成功时调用
                    public void success(JSONObject data) {
                        Log.e("aaa","111>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        if (data == null) {
                            myHandler.sendEmptyMessage(LOAD_NODATA);
                        } else {
                            JSONArray content = null;
                            // A reply without a content array throws here before anything is
                            // cleared, so the list keeps its old rows.
                            try {
                                content = data.getJSONArray("content");
                                if (page == 0) {
                                    listItem.clear();
                                }
                                for (int i = 0; i < content.length(); i++) {
                                    JSONObject rs = content.getJSONObject(i);
                                    listItem.add(rs);
                                }
                                Log.e("aaa", ">>>>>>>>>>" + listItem.size());
                                // The messages below are handled in the order queued. For a page-0
                                // reply with totalElements 0 and lastPage true: LOAD_NEW_INFO
                                // shows the footer, LOAD_NODATA hides the list area,
                                // LOAD_MORE_SUCCESS shows the footer again, and NO_MORE_INFO
                                // finally hides it.
                                if (page == 0) {
                                    myHandler.sendEmptyMessage(LOAD_NEW_INFO);
                                    if (data.getInt("totalElements") > 0) {
                                        myHandler.sendEmptyMessage(11);
                                    } else {
                                        myHandler.sendEmptyMessage(LOAD_NODATA);
                                    }
                                }
                                myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);
                                // A missing totalElements or lastPage key throws at its read, so
                                // the messages after that read are not sent; rows already added
                                // stay in listItem.
                                if (data.getBoolean("lastPage") == true) {
                                    myHandler.sendEmptyMessage(NO_MORE_INFO);
                                }
                                myHandler.obtainMessage(CHANGE_NUMBER, data.getInt("totalElements")).sendToTarget();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    //请求最终失败时调用
                    public void errorFinal() {
                        // The guard skips the step back when the requested page is 0, or when the
                        // field has moved on since this request, e.g. after a refresh reset it.
                        // Field 2 with failed request 2 gives 1, but field 0 with failed request 2
                        // stays 0.
                        if (page > 0 && QueryActivity.this.page == page) QueryActivity.this.page--;
                    }

                    //服务器返回错误消息时调用
                    public void error(JSONObject data) {
                        Log.e("aaa", ">>>>>>>>>>1");
                        // a failed page is asked for again by the next load-more
                        if (page > 0 && QueryActivity.this.page == page) QueryActivity.this.page--;
                    }

                    //最终执行
                    public void complete() {
                        // complete() runs whether the request succeeds or fails, so the loading
                        // dialog started by LOAD_SHOW is always dismissed here.
                        myHandler.sendEmptyMessage(LOAD_HIDE);
                        Log.e("aaa", ">>>>>>>>>>2");
                    }
                }) {
            protected void params(Map<String, String> map) {

                // Page size is fixed at 10 rows per request.
                map.put("size", "" + size);
                map.put("page", "" + page);
                map.put("key", key);
                map.put("dataType", "kaoshiquery");
                // With no drop-down choice made yet, both filters send "0", the same tag the
                // btn_all and btn_0 options set.
                map.put("kemu", (txt_kemu.getTag() == null ? "0" : txt_kemu.getTag().toString()));
                map.put("kemuStatus", (txt_status.getTag() == null ? "0" : txt_status.getTag().toString()));

                // getjiaolianinfo() must return a JSON object string with an id field; if parsing
                // fails, the stack trace is printed and the request goes out without jiaolianid.
                try {
                    map.put("jiaolianid",""+new JSONObject(getjiaolianinfo()).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
        if (req != null) {
            mRequestQueue.add(req);
            mRequestQueue.start();
        }
    }


    /**
     * footerView and moreProgressBar come from one inflated layout, and the footer stays hidden
     * until the first successful reply shows it.
     */
    public void InitListView() {
        pullListView = (RTPullListView) findViewById(R.id.list_data);
        listItem = new ArrayList<JSONObject>();
        listItemAdapter = new XueyuanListInfoAdapter(this,fromtype, listItem,myHandler);
        pullListView.setAdapter(listItemAdapter);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.list_footview, null);
        footerView = (RelativeLayout) view.findViewById(R.id.list_footview);
        footerView.setVisibility(View.GONE);
        moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
        pullListView.addFooterView(footerView);

        //下拉刷新
        pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData runs off the main thread here, but its view updates still happen on the
                // main thread because they go through myHandler; the refresh animation ends
                // through LOAD_NEW_INFO or LOAD_HIDE.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //请求数据
                        page = 0;
                        initData(page);
                    }
                }).start();
            }
        });

        View.OnClickListener clkListen = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 正在加载中
                if (moreProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                moreProgressBar.setVisibility(View.VISIBLE);
                // page is advanced before the request; a failed request steps it back.
                new Thread(new Runnable() {
                    public void run() {
                        //请求数据
                        page += 1;
                        initData(page);


                    }
                }).start();
            }
        };
        //加载更多按钮动作
        footerView.setOnClickListener(clkListen);
        // The same listener serves the footer tap and the list's own load-more hook, so both share
        // the busy check and the page increment.
        pullListView.setMoreLoad(clkListen);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    /**
     * Does nothing when no popup is showing; after dismissal popwindow is nulled, so a repeat call
     * does nothing until loadDropDownList makes a new one.
     */
    public void disPopView() {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
            popwindow = null;
        }
    }

    /**
     * Shows one shared popup view below txt_kemu or txt_status, with only the matching group of
     * options visible. Each option copies its label into the header TextView, stores its code as
     * that view's tag for params to send, closes the popup and reloads from page 0.
     */
    public void loadDropDownList(Boolean iskemu) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Example: tapping btn_kemu2 sets txt_kemu's tag to "2", so the next request sends
                // kemu=2 together with whatever kemuStatus tag is already set.
                switch (view.getId()) {
                    case R.id.btn_all:
                        txt_kemu.setText(((TextView) view).getText());
                        txt_kemu.setTag("0");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_kemu1:
                        txt_kemu.setText(((TextView) view).getText());
                        txt_kemu.setTag("1");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_kemu2:
                        txt_kemu.setText(((TextView) view).getText());
                        txt_kemu.setTag("2");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_kemu3:
                        txt_kemu.setText(((TextView) view).getText());
                        txt_kemu.setTag("3");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_3:
                        txt_status.setText(((TextView) view).getText());
                        txt_status.setTag("3");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_4:
                        txt_status.setText(((TextView) view).getText());
                        txt_status.setTag("4");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_5:
                        txt_status.setText(((TextView) view).getText());
                        txt_status.setTag("5");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_9:
                        txt_status.setText(((TextView) view).getText());
                        txt_status.setTag("9");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_1:
                        txt_status.setText(((TextView) view).getText());
                        txt_status.setTag("1");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;
                    case R.id.btn_0:
                        txt_status.setText(((TextView) view).getText());
                        txt_status.setTag("0");
                        disPopView();
                        page = 0;
                        initData(page);
                        break;

                }
            }
        };

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // popview is inflated and wired once, then reused by every later popup. Listeners are
        // attached only on that first inflation; because the listener works only on activity
        // fields, it serves every later popup too.
        if (popview == null) {
            popview = inflater.inflate(R.layout.exam_queryconditionitem,
                    null);
            //初始化科目
            popview.findViewById(R.id.btn_all).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_kemu1).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_kemu2).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_kemu3).setOnClickListener(
                    onClickListener);
            //初始化状态
            popview.findViewById(R.id.btn_3).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_4).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_5).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_9).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_1).setOnClickListener(
                    onClickListener);
            popview.findViewById(R.id.btn_0).setOnClickListener(
                    onClickListener);
        }

        if (iskemu) {
            popview.findViewById(R.id.area_statuscondition).setVisibility(
                    View.GONE);
            popview.findViewById(R.id.area_kemucondition).setVisibility(
                    View.VISIBLE);
            // The constructor sizes come from a view that may not be laid out yet, so they can be
            // 0; setWidth and setHeight below replace them with WRAP_CONTENT before showing.
            popwindow = new PopupWindow(popview, popview.findViewById(
                    R.id.area_kemucondition).getWidth(), popview.findViewById(
                    R.id.area_kemucondition).getHeight());
            popwindow.setFocusable(true);
            popwindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popwindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A non-null background together with setOutsideTouchable lets a touch outside close
            // the popup on platform versions that need a background for that.
            popwindow.setBackgroundDrawable(new BitmapDrawable());
            popwindow.setOutsideTouchable(true);
            popwindow.update();
            popwindow.showAsDropDown(txt_kemu, 0, 0);
        } else {
            popview.findViewById(R.id.area_statuscondition).setVisibility(
                    View.VISIBLE);
            popview.findViewById(R.id.area_kemucondition).setVisibility(
                    View.GONE);
            // Sized and configured as in the kemu branch; only the visible option group and the
            // anchor view differ.
            popwindow = new PopupWindow(popview, popview.findViewById(
                    R.id.area_kemucondition).getWidth(), popview.findViewById(
                    R.id.area_kemucondition).getHeight());
            popwindow.setFocusable(true);
            popwindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popwindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popwindow.setBackgroundDrawable(new BitmapDrawable());
            popwindow.setOutsideTouchable(true);
            popwindow.update();
            popwindow.showAsDropDown(txt_status, 0, 0);
        }
    }
}
