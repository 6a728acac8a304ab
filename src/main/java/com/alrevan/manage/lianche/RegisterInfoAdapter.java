/*
 * Shows one row per practice item with the student's total hours for it, and lets each row expand
 * into a paged, pull-to-refresh list of that item's records. Binding a row sends a count request
 * whose reply is matched to the row by item name. Clicking a row's expand button points the shared
 * nested-list fields (list, adapter, footer, progress bar, page, name) at that row and loads page
 * 0 through Init. Init's replies reach myHandler as a fixed sequence of messages. Those messages
 * update the nested list and forward some of their codes to the handler given by the caller.
 */
package com.alrevan.manage.lianche;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

public class RegisterInfoAdapter extends BaseAdapter {
  
	/**
	 * Message codes handled by myHandler; LOAD_NEW_INFO, LOAD_MORE_SUCCESS and FRESH_DATA are also
	 * forwarded with the same code to mainHandler.
	 */
	protected static final int INTERNET_FAILURE = -1;
	protected static final int LOAD_SUCCESS = 1;
	protected static final int LOAD_MORE_SUCCESS = 3;
	protected static final int NO_MORE_INFO = 4;
	protected static final int LOAD_NEW_INFO = 5;
	protected static final int LOAD_SHOW =21;
	protected static final int LOAD_HIDE=22;
	protected static final int LOAD_HASDATA=11;
	protected static final int LOAD_NODATA=12;
	public static final int OPT_CLICK =51;
	public static final int FRESH_DATA=52;
	public static final int CHANGE_NUMBER=80;

    private Activity activity;
    private ArrayList data;
    private JSONObject shuliang;
    private JSONObject nxueyuaninfo;
    String name;
    
    TextView txt_xiangmu;
    TextView txt_yongshi;
    private LayoutInflater inflater=null;
    RTPullListView pullListView;
    private List<JSONObject> listItem;
    private yongshiAdapter listItemAdapter;
    RelativeLayout footerView;
	ProgressBar moreProgressBar;
    private View areaData;
    private View areaNoData;
    
	/**
	 * Zero-based page of the expanded list; load-more raises it before requesting, and a failed
	 * request for that page lowers it again.
	 */
	private int page = 0;
	private int size = 10;
	private String key; 
	protected SwDialogLoading dialogLoading;
    /**
     * Each element of d must be an xiangmuinfo, since getView casts to it, and rs must carry an
     * "id", which every request sends as nxueyuanid.
     */
    public RegisterInfoAdapter(Activity a, ArrayList d,JSONObject rs,Handler handler) {
        activity = a;
        data=d;
        nxueyuaninfo=rs;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainHandler=handler;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
    	Log.e("1>>>>>>>>>>>>", "123123");
        View vi=convertView;
        // A recycled row view is reused as it is; only its text and listeners are set again below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.lianche_registerinfo, null);
        // These final copies let the callbacks below still refer to this row after later binds
        // overwrite the shared name field.
        final View currentview=vi;
        name=((xiangmuinfo)data.get(position)).getName();
     
        txt_xiangmu=(TextView)vi.findViewById(R.id.txt_xiangmu);
        final String xiangmname=name;
        txt_xiangmu.setText(name);
        
        areaData = vi.findViewById(R.id.list_dataxueyuan);
		areaNoData = vi.findViewById(R.id.area_nodata);
        
		GetXiangmuShijianCount();
		
		// One count request is sent each time a row is bound, including when a scrolled-away view
		// is bound again.
		SwRequest req = new SwRequest("/phone/findRecordCount", new SwRequestListen() {
			
			@Override
			public void success(JSONObject data) {
				shuliang=data;
				try {
					txt_xiangmu = (TextView) currentview.findViewById(R.id.txt_xiangmu);
					txt_yongshi = (TextView) currentview.findViewById(R.id.txt_yongshi);
					// A reply for an item this row no longer shows is dropped.
					if (!xiangmname.equals(txt_xiangmu.getText().toString())) return;
					// Reset first, so a reply with no matching entry shows zero hours rather than
					// an earlier item's value.
					txt_yongshi.setText("共用0小时");
					JSONArray content = shuliang.getJSONArray("content");
					Log.e("content", ""+content.length());
					if(content.length()!=0)
					{
						String result;
						for (int i = 0; i < content.length(); i++) {
							// Each entry is flattened from its JSON text: for an entry
							// ["侧方停车","3"], stripping brackets and quotes gives 侧方停车,3, so
							// infos[0] is the name and infos[1] is the hours, shown as 共用3小时.
							result=content.get(i).toString().replace("[", "");
							Log.e("result", ""+result);
							String[] infos=result.replace("]", "").replace("\"", "") .split(",");
							Log.e(infos[0]+"|"+txt_xiangmu.getText(), ""+infos[0].contains(xiangmname));
							// The entry whose first field is the row name gives the hours.
							if(infos[0].equals(xiangmname))
							{
								Log.e("?????????????"+xiangmname, ""+infos[1]);
								txt_yongshi.setText("共用"+infos[1]+"小时");
								break;
							}
						}
					}
				
					} catch (JSONException e) {
					}
			}

			@Override
			public void error(JSONObject data) {
				}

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
                        map.put("nxueyuanid", "" + nxueyuaninfo.getString("id"));
                    } catch (JSONException e) {
                    }
            }
		};
    	BaseActivity.mRequestQueue.add(req);
    	BaseActivity.mRequestQueue.start();
        
        LinearLayout btn_expend=(LinearLayout) vi.findViewById(R.id.btn_expend);
        btn_expend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RTPullListView list_data=(RTPullListView)currentview.findViewById(R.id.list_data);
				listItem = new ArrayList<JSONObject>();
				// use this row's own item name, not the last one bound, from its first page
				name=xiangmname;
				page=0;
				// Every click rebuilds the nested adapter; the list keeps one footer.
				InitListView(currentview,name);
		        Init(0,name);
				
				// Only visibility is toggled; the data was reloaded just above even when this
				// click collapses the list.
				if(list_data.getVisibility()==View.GONE)
				{
					list_data.setVisibility(View.VISIBLE);
				}
				else{
					list_data.setVisibility(View.GONE);
				}
			}
		});
        return vi;
    }

    /**
     * Points the shared list fields at the nested list inside v and gives it a fresh empty
     * adapter; the refresh and load-more listeners capture the name passed here but use the shared
     * page field.
     */
    public void InitListView(View v,String name) {
    	pullListView=(RTPullListView)v.findViewById(R.id.list_data);
    	listItem = new ArrayList<JSONObject>();
    	if(pullListView==null)
        Log.e("pullListView", "null");
    	if(listItem==null)
    	Log.e("listItem", "null");
        listItemAdapter = new yongshiAdapter(activity, listItem,myHandler);
        pullListView.setAdapter(listItemAdapter); //设置Adapter

        View view = LayoutInflater.from(activity).inflate(R.layout.list_footview,
    			null);
		footerView = (RelativeLayout)view.findViewById(R.id.list_footview);
		footerView.setVisibility(View.GONE);
		moreProgressBar=(ProgressBar)view.findViewById(R.id.footer_progress);
		// the footer of this list's earlier expansion goes, so the list keeps one
		if (pullListView.getTag(R.id.list_footview) != null)
			pullListView.removeFooterView((View) pullListView.getTag(R.id.list_footview));
		pullListView.addFooterView(footerView);
		// The footer is kept as a tag on the list so that the next expansion of the same row can
		// find and remove it.
		pullListView.setTag(R.id.list_footview, footerView);
       
        //设置下拉刷新监听
        pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	new Thread(new Runnable() {
					@Override
					public void run() {
						// Refresh starts again from page 0, which makes Init replace the list
						// rather than append to it.
						page = 0;
						Init(page,name);
					}
				}).start();
            }
        });
        
        footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner runs until LOAD_MORE_SUCCESS or LOAD_HIDE hides it; page is raised
				// before the request, so from page 0 the first click asks for page 1.
				moreProgressBar.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
					    page++;
						Init(page,name);
					}
				}).start();
			}
		});
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
    }
    
    
    private void GetXiangmuShijianCount()
    {
   
    }
    
    
    /**
     * Requests one page of records for the given item; the page parameter shadows the field, so
     * the reply is handled for the page that was asked for even if the field has since moved on.
     */
    public void Init(final int page,final String name){
        SwRequest req = new SwRequest("/phone/findRecord", new SwRequestListen() {
            @Override
            public void success(JSONObject data) {
                if (data == null)
                {
                	myHandler.sendEmptyMessage(LOAD_NODATA);
                }
                else{
                try {
                				   					
                		JSONArray content = data.getJSONArray("content");
                    	// Page 0 replaces the list and later pages append to it.
                    	if (page == 0) {
    					listItem.clear();
    				}
    				for (int i = 0; i < content.length(); i++) {
    					JSONObject rs = content.getJSONObject(i);
    					listItem.add(rs);
    				}
    				
    				if (page == 0) {
    					myHandler.sendEmptyMessage(LOAD_NEW_INFO);
    					if(data.getInt("totalElements")>0)	
    						myHandler.sendEmptyMessage(LOAD_HASDATA);
    					else
    						myHandler.sendEmptyMessage(LOAD_NODATA);
    				}
    									
    				// Messages are handled in the order they are sent, so on the last page
    				// NO_MORE_INFO hides the footer that LOAD_MORE_SUCCESS has just shown.
    				myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);
    				if (data.getBoolean("lastPage")) {
    					myHandler.sendEmptyMessage(NO_MORE_INFO);
    				}
    				
    				// The total is sent as the message object, boxed as an Integer.
    				myHandler.obtainMessage(CHANGE_NUMBER, data.getInt("totalElements")).sendToTarget();
                	} catch (JSONException e) {
                	e.printStackTrace();
                	}
                }
            }

            @Override
            public void error(JSONObject data) {
            	Log.e("aaa", ">>>>>>>>>>1");
            	// a failed page is asked for again by the next load-more
            	if (page > 0 && RegisterInfoAdapter.this.page == page) RegisterInfoAdapter.this.page--;
            }

            @Override
            public void complete() {
            
            	myHandler.sendEmptyMessage(LOAD_HIDE);
            	Log.e("aaa", ">>>>>>>>>>2");
            }

			@Override
			public void errorFinal() {
				if (page > 0 && RegisterInfoAdapter.this.page == page) RegisterInfoAdapter.this.page--;
			}
        }) {

			@Override
			protected void params(Map<String, String> map) {
				 try {
					 map.put("nxueyuanid", "" + nxueyuaninfo.getString("id"));
				 } catch (JSONException e) {
				 }
				 // Pages hold 10 records each, and the key selects the item whose records are
				 // listed.
				 map.put("page", page + "");
				 map.put("size", size + "");
				 Log.e("name", name+"?>>>>>>>>>>>>>>>>>>>>>>>");
				 map.put("key",name);
			}
        	
        	
        	
        };
        
        BaseActivity.mRequestQueue.add(req);
        BaseActivity.mRequestQueue.start();
        
    }
    
    
    Handler mainHandler;
    /**
     * Runs the list updates for the messages Init sends; each LOAD_SHOW message creates and shows
     * a new loading dialog.
     */
    private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SHOW:
				dialogLoading = new SwDialogLoading(activity,R.style.HKDialog);
				dialogLoading.show();
				break;
			case LOAD_HIDE:
				// after every reply, failed ones too: no spinner is left running
				moreProgressBar.setVisibility(View.GONE);
				pullListView.onRefreshComplete();
				break;
			case LOAD_MORE_SUCCESS:
				// The footer stays visible for further loading unless a NO_MORE_INFO message
				// follows.
				footerView.setVisibility(View.VISIBLE);
				moreProgressBar.setVisibility(View.GONE);
				listItemAdapter.notifyDataSetChanged();
				
				mainHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);
				break;
			case NO_MORE_INFO:
				footerView.setVisibility(View.GONE);
				break;
			case LOAD_NEW_INFO:
				Log.e("aaa》》》》》》》》》》》", "asdasdsadsad");
				footerView.setVisibility(View.VISIBLE);
				listItemAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				mainHandler.sendEmptyMessage(LOAD_NEW_INFO);
				break;
			case LOAD_HASDATA:
				break;
			case LOAD_NODATA:
				break;
			case FRESH_DATA:
				listItemAdapter.notifyDataSetChanged();
				mainHandler.sendEmptyMessage(FRESH_DATA);
				break;
			case OPT_CLICK:
				break;
			case CHANGE_NUMBER:
				break;
			default:
				Log.e("msg", "other");
				break;
			}
		}
		
	};
}
