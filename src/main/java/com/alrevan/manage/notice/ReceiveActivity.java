/*
 * Shows a paged list of the user's push messages, fetched from "/msg/push/my" and kept in
 * listItem, which the adapter reads. onCreate builds the list and asks for page 0. Pull-to-refresh
 * resets to page 0, and the footer asks for the next page. initNew queues the request. Its
 * callbacks change listItem and post message codes to myHandler, and every view change happens in
 * that handler. Each request sends LOAD_SHOW first, and its complete callback sends LOAD_HIDE.
 */
package com.alrevan.manage.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.RTPullListView;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveActivity extends BaseActivity {

	private RTPullListView pullListView;
	private ProgressBar moreProgressBar;
	/**
	 * Its visibility also acts as the "more pages" flag. It is GONE until page 0 loads and again
	 * after the last page, and the footer click returns early while it is GONE.
	 */
	RelativeLayout footerView;
	/**
	 * Wraps the same listItem instance that initNew mutates in place, so a notifyDataSetChanged
	 * from the handler is enough to redraw.
	 */
	private PushMessageItemAdapter listItemAdapter;
	/**
	 * Every entry is copied into the request after size and page, so a key named "size" or "page"
	 * here would replace those values.
	 */
	HashMap<String, String> pams = new HashMap<String, String>();
	// 用于显示的数据列表
	private List<JSONObject> listItem;

	/**
	 * Zero-based page index sent to the server; pull-to-refresh resets it to 0, the footer
	 * click increments it and a page that fails to load moves it back.
	 */
	private int page = 0;
	/**
	 * Page length sent as "size"; with 10, page 2 asks for items 20 to 29.
	 */
	private int size = 10;
	private View areaData;
	private View areaNoData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
		setTitle("推送消息", true, this);
		// Back goes to NoticeActivity with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the
		// task is brought forward and the activities above it are finished.
		View vi = this.findViewById(R.id.btn_back);
		// 返回按钮
		vi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent intent = new Intent(ReceiveActivity.this,
						NoticeActivity.class);
				// 如果栈中已经存在的备clean的Activity
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// R.id.area_data is also the RTPullListView cast in initPullList, so hiding the data area
		// hides the list itself.
		areaData = this.findViewById(R.id.area_data);
		areaNoData = this.findViewById(R.id.area_nodata);

		// 初始化消息列表
		initPullList();
		// 刷新消息列表
		initNew(0);

	}

	/**
	 * 初始化消息列表
	 */

	protected void initPullList() {
		// 引入布局
		pullListView = (RTPullListView) findViewById(R.id.area_data);
		// 创建数据列表
		listItem = new ArrayList<JSONObject>();
		// 创建Adapter
		listItemAdapter = new PushMessageItemAdapter(this, listItem,
				imageLoader);
		// 绑定Adapter
		pullListView.setAdapter(listItemAdapter);

		// 拉底部加载更多
		View view = LayoutInflater.from(this).inflate(R.layout.list_footview,
				null);
		footerView = (RelativeLayout) view.findViewById(R.id.list_footview);
		// Hidden until LOAD_NEW_INFO arrives after the first page, so "load more" cannot fire
		// before page 0 is in.
		footerView.setVisibility(View.GONE);
		moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
		pullListView.addFooterView(footerView);

		// 拉下更新列表

		pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// initNew only posts to myHandler and queues a request, so calling it off the UI
				// thread leaves all view work on the handler.
				new Thread(new Runnable() {
					public void run() {
						page = 0;
						// 刷新消息数据
						initNew(page);
					}
				}).start();
			}
		});

		// 底部加载更多点击事件
		View.OnClickListener clkListen = new View.OnClickListener() {
			public void onClick(View v) {
				// 没有更多了
				if (footerView.getVisibility() == View.GONE) {
					return;
				}
				// 正在加载中
				if (moreProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				// 底部加载数据点击后，更换图标显示正在加载中
				moreProgressBar.setVisibility(View.VISIBLE);

				// The progress bar was made visible just above, before this thread starts, so a
				// second click returns at the in-flight check instead of skipping a page.
				new Thread(new Runnable() {
					public void run() {
						// 获取下一页
						page++;
						// 刷新消息数据
						initNew(page);

					}
				}).start();

			}
		};
		footerView.setOnClickListener(clkListen);
		pullListView.setMoreLoad(clkListen);

		pullListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}
				});

	}

	/*
	 * 加载消息数据
	 */
	protected void initNew(final int page) {
		// 显示loading
		myHandler.sendEmptyMessage(LOAD_SHOW);
		SwRequest req = new SwRequest("/msg/push/my", new SwRequestListen() {
			public void success(JSONObject data) {
				try {
					// 从返回结果集中获取页面数据对应节点
					JSONArray content = data.getJSONArray("content");
					// Page 0 replaces the list and later pages append to it. For example, 10 items
					// on page 0 and then 4 on page 1 leave 14 rows.
					if (page == 0) {
						listItem.clear();
					}
				
					for (int i = 0; i < content.length(); i++) {
						JSONObject rs = content.getJSONObject(i);
						listItem.add(rs);

					}
				
					// Both branches post a message that makes the footer visible. The NO_MORE_INFO
					// below is posted after them and handled in order, so on the last page the
					// footer ends hidden.
					if (page == 0) {
						// 更新Pull数据
						myHandler.sendEmptyMessage(LOAD_NEW_INFO);
						// 是否有数据
						if (data.getInt("totalElements") > 0) {
							// 显示数据区
							myHandler.sendEmptyMessage(11);
						} else {
							// 隐藏数据区
							myHandler.sendEmptyMessage(LOAD_NODATA);

						}

					} else {
						// 更新Pull数据
						myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);
					}

					// 是否为最后一页
					if (data.getBoolean("lastPage")) {
						// 不显示更多
						myHandler.sendEmptyMessage(NO_MORE_INFO);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure takes the same path as a network error, so the page index
					// rolls back and the spinners stop.
					loadFailed(page);
				}
			}

			public void errorFinal() {
				loadFailed(page);
			}

			public void error(JSONObject data) {
				loadFailed(page);
			}

			public void complete() {
				// 关闭loading
				myHandler.sendEmptyMessage(LOAD_HIDE);
			}
		}) {
			// Here page is the final parameter of initNew, not the field, so the request always
			// asks for the page it was created for.
			protected void params(Map<String, String> map) {
				map.put("size", "" + size);
				map.put("page", "" + page);

				for (String keyName : pams.keySet()) {
					map.put(keyName, pams.get(keyName));
				}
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
		// Page 0 is left alone because refresh always restarts there. If page 3 fails, page
		// becomes 2, and the next footer click increments it back to 3.
		if (failedPage > 0) {
			page = failedPage - 1;
		}
		// Code 6 hides the footer progress bar and ends any pull refresh, so the list can take new
		// requests.
		myHandler.sendEmptyMessage(6);
	}
	
	
	
	
	
	
	
	
	/*
	 * 消息处理
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 更新Pull数据
			case LOAD_NEW_INFO:
				footerView.setVisibility(View.VISIBLE);
				listItemAdapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				break;

			// 新增数据转换成 Adapter
			case LOAD_MORE_SUCCESS:
				footerView.setVisibility(View.VISIBLE);
				moreProgressBar.setVisibility(View.GONE);
				listItemAdapter.notifyDataSetChanged();
				pullListView.setSelectionfoot();
				break;

			// 加载失败
			case 6:
				moreProgressBar.setVisibility(View.GONE);
				pullListView.onRefreshComplete();
				break;

			// 不显示更多
			case NO_MORE_INFO:
				footerView.setVisibility(View.GONE);
				break;

			// 显示数据区
			case 11:
				areaData.setVisibility(View.VISIBLE);
				areaNoData.setVisibility(View.GONE);
				break;

			// 隐藏数据区
			case LOAD_NODATA:
				areaData.setVisibility(View.GONE);
				areaNoData.setVisibility(View.VISIBLE);
				break;

			// 显示loading
			case LOAD_SHOW:
				// A new dialog is created on each LOAD_SHOW, so the field refers to the latest one
				// only.
				dialogLoading = new SwDialogLoading(ReceiveActivity.this,
						R.style.HKDialog);
				dialogLoading.show();
				break;
			// 关闭loading
			case LOAD_HIDE:
				// This assumes LOAD_SHOW was handled first, because dialogLoading is only assigned
				// there.
				dialogLoading.dismiss();
				break;
			}
		};
	};

}
