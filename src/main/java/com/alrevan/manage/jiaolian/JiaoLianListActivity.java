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
import com.norrotec.android.ui.RTPullListView;
import com.norrotec.android.ui.SwDialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Searchable, paged list of jiaolian records with pull-to-refresh and a tap-to-load-more footer;
 * UI changes are driven by message codes sent to myHandler.
 */
public class JiaoLianListActivity extends BaseActivity {
  TextView areaNumber;
  
  Button btnquery;
  EditText txtcondition;
  private String key;

  private View areaData;
  private View areaNoData;
  
  
  private List<JSONObject> listItem;

  private JiaoLianListInfoAdapter listItemAdapter;
  RelativeLayout footerView;
  protected SwDialogLoading dialogLoading;
  /**
   * Codes 3, 4, 5 and 52 touch the footer and adapter, and 11 and 12 toggle between the data and
   * no-data areas; 21 opens a new loading dialog each time and nothing here dismisses it; 22, 80
   * and 51 are accepted and ignored.
   */
  private Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {
      case 21:
        dialogLoading = new SwDialogLoading(JiaoLianListActivity.this,R.style.HKDialog);
        dialogLoading.show();
        break;
      case 22:
        break;
      case 80:
        break;
      case 51:
        break;
      case 4:
        footerView.setVisibility(View.GONE);
        break;
      case 3:
        footerView.setVisibility(View.VISIBLE);
        moreProgressBar.setVisibility(View.GONE);
        listItemAdapter.notifyDataSetChanged();
        break;
      case 5:
        footerView.setVisibility(View.VISIBLE);
        listItemAdapter.notifyDataSetChanged();
        pullListView.onRefreshComplete();
        break;
      case 52:
        listItemAdapter.notifyDataSetChanged();
        break;
      case 11:
        areaData.setVisibility(View.VISIBLE);
        areaNoData.setVisibility(View.GONE);
        break;
      case 12:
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
        Init(0);
      }
    });
    // Init runs before InitListView, so any message that reaches the footer or adapter before
    // setup finishes would meet null fields; code 21 does not touch them.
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
    footerView.setVisibility(View.GONE);
    moreProgressBar = (ProgressBar) footer.findViewById(R.id.footer_progress);
    pullListView.addFooterView(footerView);
    pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
      public void onRefresh() {
        // Refresh and load-more change page off the main thread; Init only posts to the handler,
        // so any view work still happens on the UI thread.
        new Thread(new Runnable() {
          @Override
          public void run() {
            // The field is reset and then passed in, because Init's parameter shadows the field
            // and never changes it.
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
            // The footer increments page with no upper bound and no guard against repeated taps
            // while a load is running.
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
  private int page = 0;
  private int size = 10;
  
  /**
   * Only sends the message that shows the loading dialog; page, size and key are not used here.
   */
  public void Init(final int page) { 
    myHandler.sendEmptyMessage(21);
  }
}
