/*
 * Shows a task list fetched from "/task/my" and opens a task's detail screen on tap. onCreate
 * binds a SimpleAdapter to the shared listItem rows, shows a loading dialog and calls getTask,
 * whose callback appends the parsed tasks and cancels the dialog. Pull-to-refresh and the footer's
 * load-more run on worker threads that build five sample rows and post them to myHandler. The
 * handler is where those rows join listItem and where the adapter is notified, so those list
 * changes happen on the thread that created the handler. Item clicks read the row's "id" and pass
 * it to TaskDetailActivity.
 */
package com.alrevan.manage.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.tool.Utils;
import com.norrotec.android.ui.RTPullListView;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskActivity extends BaseActivity {
	private RTPullListView pullListView;
	private List<HashMap<String, Object>> listItem;
	private SimpleAdapter listItemAdapter;
	private ProgressBar moreProgressBar;
	SwDialogLoading dialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytask);

		LinearLayout ll = (LinearLayout)super.findViewById(R.id.btn_daibanli);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a separate GET to the same task endpoint and shows the raw response body
				// in a centred toast; on failure the toast shows the Volley error message instead.
				String urlStr = BaseActivity.url + "/task/my";
				final StringRequest request = new StringRequest(urlStr, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Toast ts = Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT);
						ts.setGravity(Gravity.CENTER, 0, 0);
						ts.show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast ts = Toast.makeText(getApplication(), "出错了" + volleyError.getMessage(), Toast.LENGTH_SHORT);
						ts.setGravity(Gravity.CENTER, 0, 0);
						ts.show();
					}
				});

				mRequestQueue.add(request);
				mRequestQueue.start();

			}

		});
		pullListView = (RTPullListView) findViewById(R.id.pullListView);

		// 初始化listItem
		listItem = new ArrayList<HashMap<String, Object>>();
		// The from-keys and to-ids pair up by position, so "itemName" fills R.id.itemName and so
		// on; every map added to listItem must carry these three keys, while extra keys such as
		// "id" are ignored by the adapter.
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.task_items, new String[] { "itemName",
				"itemContent", "itemDt" }, new int[] {
				R.id.itemName, R.id.itemContent, R.id.itemDt });
        pullListView.setAdapter(listItemAdapter);

		dialogLoading = new SwDialogLoading(this, R.style.HKDialog);

		// The dialog is dismissed only in getTask's complete() callback.
		dialogLoading.show();

		getTask();

		// 加载更多
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.list_footview, null);
		final RelativeLayout footerView = (RelativeLayout) view
				.findViewById(R.id.list_footview);

		moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
		// The footer gets its own click listener below, and that listener is what triggers
		// load-more.
		pullListView.addFooterView(footerView);
		pullListView
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new Thread(new Runnable() {
							@Override
							public void run() {
								HashMap<String, Object> map;
								List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
								try {
									// If the thread is interrupted, the catch skips the message,
									// so onRefreshComplete is not reached for this pull.
									Thread.sleep(2000);
									for (int i = 0; i < 5; i++) {
										map = new HashMap<String, Object>();
										map.put("itemName", "ttt1--" + i);
										map.put("itemContent", "斯蒂芬斯蒂芬斯蒂芬斯蒂芬斯蒂芬斯蒂芬");
										map.put("itemDt", "刚刚");

										rows.add(map);
									}

									// LOAD_NEW_INFO: refresh finished; the rows join the list on the UI thread
									myHandler
											.obtainMessage(LOAD_NEW_INFO, rows).sendToTarget();

								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}).start();
					}
				});

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress bar is hidden again only by the LOAD_MORE_SUCCESS branch of
				// myHandler.
				moreProgressBar.setVisibility(View.VISIBLE);

				new Thread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> map;
						List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
						try {
							Thread.sleep(2000);
							for (int i = 0; i < 5; i++) {
								map = new HashMap<String, Object>();
								map.put("itemName", "more--" + i);
								map.put("itemContent", "斯蒂芬斯蒂芬斯蒂芬斯蒂芬斯蒂芬斯蒂芬");
								map.put("itemDt", "刚刚");

								rows.add(map);
							}

							// LOAD_MORE_SUCCESS: more items loaded; the rows join the list on the UI thread
							myHandler.obtainMessage(LOAD_MORE_SUCCESS, rows).sendToTarget();

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		// Positions reaching this listener are treated as one past the listItem index, so position
		// 1 maps to listItem.get(0).
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

                // the sample rows of a pull or the footer are no task
                if (listItem.get(arg2 - 1).get("id") == null) {
                    return;
                }
                // The id travels as a String extra, and TaskDetailActivity reads it back with
                // getString("id").
                Bundle b = new Bundle();
                b.putString("id", listItem.get(arg2 - 1).get("id").toString());

				Intent intent = new Intent(MyTaskActivity.this,
						TaskDetailActivity.class);
                intent.putExtras(b);
                Log.e("arg2",listItem.get(arg2-1).get("id").toString());
                startActivity(intent);
			}

		});
	}


	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the worker threads attach rows to msg.obj. getTask sends an empty message
			// because it has already added its rows, so a null obj just triggers the redraw.
			if (msg.obj != null) {
				listItem.addAll((List<HashMap<String, Object>>) msg.obj);
			}
			switch (msg.what) {
			case LOAD_NEW_INFO:
				listItemAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				break;
			case LOAD_MORE_SUCCESS:
				moreProgressBar.setVisibility(View.GONE);
				listItemAdapter.notifyDataSetChanged();
				// Called after notifyDataSetChanged, so it acts on a list that already contains
				// the new rows.
				pullListView.setSelectionfoot();
				break;
			}
		}
	};

	/**
	 * 读取任务信息
	 */
	private void getTask() {
		SwRequest req = new SwRequest("/task/my", new SwRequestListen() {

			@Override
			public void success(JSONObject data) {
				try {
					// Each element needs "title", "content", "dtTo" and "id"; getString and
					// getLong throw JSONException when one is missing, which stops the loop with
					// the earlier rows already in listItem.
					JSONArray rs = data.getJSONArray("content");
                    for (int i = 0; i < rs.length(); i++) {
                        JSONObject task = rs.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("itemName", task.getString("title"));
                        map.put("itemContent", task.getString("content"));
                        Log.e("time", new Date(task.getLong("dtTo"))+"||"+task.getLong("dtTo"));
                        // dtTo is read as epoch milliseconds, and Utils.getBetweenTime turns the
                        // resulting Date into the text shown in the time column.
                        map.put("itemDt", Utils.getBetweenTime(new Date(task.getLong("dtTo"))));
                        map.put("id",task.getString("id"));
                        listItem.add(map);
                    }
					myHandler.sendEmptyMessage(LOAD_NEW_INFO);
				} catch (JSONException e) {
					e.printStackTrace();
					// Sent on failure too, so rows parsed before the bad element are still shown
					// and the pull indicator is completed.
					myHandler.sendEmptyMessage(LOAD_NEW_INFO);
				}

			}

			@Override
			public void error(JSONObject data) {
				Log.e("data", data.toString());
			}

			@Override
			public void complete() {
				// complete() is the one place the initial loading dialog is cancelled.
				dialogLoading.cancel();
			}

			@Override
			public void errorFinal() {

			}
		});
		mRequestQueue.add(req);
	}

}
