/*
 * Lists coaches page by page, with a search box, pull-to-refresh and a footer that loads more when
 * tapped. Init sends one request for a page of 10 with the current key. Its callback edits
 * listItem and then posts message codes to myHandler, which makes every view change. Page 0
 * replaces the rows and later pages append to them. The footer is hidden once the server reports
 * the last page. The adapter holds the same listItem instance, so notifyDataSetChanged in the
 * handler shows the new rows.
 */
package com.alrevan.manage.jiaolian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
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

public class JiaoLianListActivity extends BaseActivity {
  TextView areaNumber;
  
  Button btnquery;
  EditText txtcondition;
  /**
   * The search text sent as the key parameter; it is read from the box only when the search button
   * is pressed, so refresh and load-more keep the last searched key.
   */
  private String key;

  private View areaData;
  private View areaNoData;
  
  
  private List<JSONObject> listItem;

  private JiaoLianListInfoAdapter listItemAdapter;
  RelativeLayout footerView;
  protected SwDialogLoading dialogLoading;
  /**
   * LOAD_MORE_SUCCESS, NO_MORE_INFO, LOAD_NEW_INFO and FRESH_DATA touch the footer and adapter,
   * and 11 and LOAD_NODATA toggle between the data and no-data areas; LOAD_SHOW shows the one
   * loading dialog and LOAD_HIDE dismisses it; CHANGE_NUMBER and OPT_CLICK are accepted and
   * ignored.
   */
  private Handler myHandler = new Handler() {
    // Built with the no-argument constructor during activity construction, so messages run on the
    // main thread; worker threads post codes here instead of touching views.
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {
      case LOAD_SHOW:
        // The loading dialog is created once, on first use, and reused for every later request.
        if (dialogLoading == null) dialogLoading = new SwDialogLoading(JiaoLianListActivity.this,R.style.HKDialog);
        dialogLoading.show();
        break;
      case LOAD_HIDE:
        if (dialogLoading != null) {
          dialogLoading.dismiss();
        }
        break;
      case CHANGE_NUMBER:
        break;
      case OPT_CLICK:
        break;
      case NO_MORE_INFO:
        footerView.setVisibility(View.GONE);
        break;
      case LOAD_MORE_SUCCESS:
        footerView.setVisibility(View.VISIBLE);
        moreProgressBar.setVisibility(View.GONE);
        listItemAdapter.notifyDataSetChanged();
        break;
      case LOAD_NEW_INFO:
        footerView.setVisibility(View.VISIBLE);
        listItemAdapter.notifyDataSetChanged();
        pullListView.onRefreshComplete();
        break;
      case FRESH_DATA:
        listItemAdapter.notifyDataSetChanged();
        break;
      // Code 11 is the has-data case, which Init sends when totalElements is above zero.
      case 11:
        areaData.setVisibility(View.VISIBLE);
        areaNoData.setVisibility(View.GONE);
        break;
      case LOAD_NODATA:
        areaData.setVisibility(View.GONE);
        areaNoData.setVisibility(View.VISIBLE);
        break;
      default:
        Log.e("msg", "other");
        break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jiaolian_list);
    setTitle("教练管理", true, this);
    btnquery =(Button)findViewById(R.id.btn_search);
    txtcondition=(EditText) findViewById(R.id.txt_condition);
    areaData = findViewById(R.id.list_data);
    areaNoData = findViewById(R.id.area_nodata);
    btnquery.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(View v) {
        key = txtcondition.getText().toString();
        // A search resets the page field to 0, so the next load-more asks for page 1 of the new
        // results.
        page = 0;
        Init(0);
      }
    });
    // Init runs before InitListView; the reply and the messages that reach the footer and adapter
    // arrive only after onCreate has returned.
    Init(0);
    
    InitListView();
  }

  public void InitListView() {
    pullListView = (RTPullListView) findViewById(R.id.list_data);
    listItem = new ArrayList<JSONObject>();
    listItemAdapter = new JiaoLianListInfoAdapter(this, listItem,myHandler);
    pullListView.setAdapter(listItemAdapter);
    LayoutInflater inflater = LayoutInflater.from(this);
    View footer = inflater.inflate(R.layout.list_footview, null);
    footerView = (RelativeLayout) footer.findViewById(R.id.list_footview);
    // The footer starts hidden and is shown only after a page has loaded.
    footerView.setVisibility(View.GONE);
    moreProgressBar = (ProgressBar) footer.findViewById(R.id.footer_progress);
    pullListView.addFooterView(footerView);
    pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
      public void onRefresh() {
        // Refresh runs on a new thread; Init touches no views itself and only posts to myHandler
        // and queues the request.
        new Thread(new Runnable() {
          @Override
          public void run() {
            // Resetting the field keeps later footer clicks counting up from this first page.
            page = 0;
            Init(page);
          }
        }).start();
      }
    });
    
    footerView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        moreProgressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
          @Override
          public void run() {
            // The field counts pages already requested: after page 0, a click asks for page 1,
            // which is rows 10 to 19 at size 10, and success() appends them.
            page++;
            Init(page);
          }
        }).start();
      }
    });
    
    pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
      }        
    });
  }
  /**
   * The last page number requested; Init's parameter shadows this field, and the callback uses the
   * value captured when Init was called.
   */
  private int page = 0;
  private int size = 10;
  
  /**
   * Loads one page of coaches matching key: page 0 replaces the rows, later pages append to them.
   */
  public void Init(final int page) { 
    // Every call shows the loading dialog, and complete() hides it again.
    myHandler.sendEmptyMessage(LOAD_SHOW);
    SwRequest req = new SwRequest("/jiaolian/all", new SwRequestListen() {
      public void success(JSONObject data) {
        // A null body shows the no-data area and leaves the rows as they were.
        if (data == null) {
          myHandler.sendEmptyMessage(LOAD_NODATA);
          return;
        }
        try {
          JSONArray content = data.getJSONArray("content");
          if (page == 0) {
            listItem.clear();
          }
          for (int i = 0; i < content.length(); i++) {
            listItem.add(content.getJSONObject(i));
          }
          if (page == 0) {
            myHandler.sendEmptyMessage(LOAD_NEW_INFO);
            // totalElements chooses between the list and the no-data area, and only for the first
            // page.
            myHandler.sendEmptyMessage(data.getInt("totalElements") > 0 ? 11 : LOAD_NODATA);
          }
          // LOAD_MORE_SUCCESS is always sent and shows the footer. On the last page, NO_MORE_INFO
          // follows in the same queue and hides it again, so the footer stays visible only when
          // more pages exist.
          myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);
          if (data.getBoolean("lastPage")) {
            myHandler.sendEmptyMessage(NO_MORE_INFO);
          }
        } catch (JSONException e) {
          // A malformed reply, such as one with no content array, is only printed; rows added
          // before the failure stay in listItem.
          e.printStackTrace();
        }
      }

      public void errorFinal() {
      }

      public void error(JSONObject data) {
      }

      public void complete() {
        myHandler.sendEmptyMessage(LOAD_HIDE);
      }
    }) {
      protected void params(Map<String, String> map) {
        // The page number is sent zero-based as text, for example "1" for the second page.
        map.put("page", "" + page);
        map.put("size", "" + size);
        map.put("key", key);
      }
    };
    mRequestQueue.add(req);
    mRequestQueue.start();
  }
}
