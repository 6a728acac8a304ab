/*
 * Shows the user's account totals and a paged list of bank log entries. init wires the withdraw
 * button, then loadData fetches the account from "/phone/getuserbank" into info and fills the two
 * totals. InitListView sets up the list and footer, and InitNew(0) fetches the first page of
 * "/phone/getmybanklog". Pull-to-refresh resets to page 0 and a footer click loads the next page.
 * A RESULT_OK return from TiXianActivity, opened with request code 202, reloads both the account
 * and page 0. Request callbacks post message codes to myHandler, which updates the footer,
 * progress bar, list area and adapter.
 */
package com.alrevan.manage.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class InfoListActivity extends BaseActivity {
	/**
	 * Keeps the activity reachable from the anonymous listeners and request callbacks below.
	 */
	Activity self;

	RelativeLayout footerView;

	private int page = 0;
	/**
	 * Page length sent as "size"; with 6, page 1 covers entries 6 to 11.
	 */
	private int size = 6;
	private View areaData;
	/**
	 * txt_all shows getMoney() and txt_tixian shows getCantixianmoney(), both set only when
	 * loadData succeeds.
	 */
	TextView txt_all, txt_tixian;
	View btn_tixian;
	/**
	 * The adapter gets this list once in InitListView, while InitNew assigns this field whatever
	 * getUserBankLogList returns.
	 */
	List<UserBankLog> listdata;

	InfoListItemAdapter adapter;
	/**
	 * Stays null until a loadData response parses, and the withdraw click checks it before opening
	 * TiXianActivity.
	 */
	UserBankInfo info;

	protected SwDialogLoading dialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_infolist);
		setTitle("交易流水", true, this);
		self = this;
		init();

	}

	void init() {
		txt_all = (TextView) this.findViewById(R.id.txt_all);
		txt_tixian = (TextView) this.findViewById(R.id.txt_tixian);
		btn_tixian = this.findViewById(R.id.btn_tixian);

		areaData = this.findViewById(R.id.list_data);
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {

				case R.id.btn_tixian:
					// Withdraw opens only with a positive withdrawable amount. An amount of 0, or
					// no account loaded yet, makes the click do nothing.
					if (info == null || info.getCantixianmoney() <= 0) {
						return;
					}
					Intent intent = new Intent(self, TiXianActivity.class);

					// Code 202 is the one onActivityResult checks before reloading.
					startActivityForResult(intent, 202);

					break;
				}
			}
		};
		btn_tixian.setOnClickListener(onClickListener);

		// InitListView must run before InitNew, because the InitNew callbacks use listdata,
		// adapter and footerView that it creates.
		loadData();
		// 初始化流水列表
		InitListView();
		// 刷新流水列表
		InitNew(0);

	}

	void loadData() {
		SwRequest req = new SwRequest("/phone/getuserbank",
				new SwRequestListen() {
					public void success(JSONObject data) {
						// The whole response is re-serialised and parsed by BaseClass; a null
						// result is reported with an alert and the totals keep their previous
						// text.
						info = BaseClass.getUserBankFromJson(data.toString());
						if (info == null) {
							dialog = new AlertDialog.Builder(self)
									.setTitle("错误提示")
									.setMessage("获取个人账户信息失败！");
							dialog.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {

										}
									});
							dialog.show();
						} else {
							txt_all.setText(info.getMoney() + "");
							txt_tixian.setText(info.getCantixianmoney() + "");
						}

					}

					public void errorFinal() {
					}

					// Shows the server's "message" field. If that field is absent, getString
					// throws, the trace is printed and no dialog appears.
					public void error(JSONObject data) {
						try {
							dialog = new AlertDialog.Builder(self)
									.setTitle("错误提示").setMessage(
											data.getString("message"));
							dialog.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {

										}
									});
							dialog.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void complete() {
					}
				}) {
			protected void params(Map<String, String> map) {
				// The user id comes from parsing getUser_2() on each request, so it reflects the
				// stored user at send time.
				map.put("userid", "" + BaseClass.getUserInfoByJson(getUser_2())
						.getId());

			}
		};
		mRequestQueue.add(req);
		mRequestQueue.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the withdraw screen refreshes anything. Both the totals
		// and the list restart because a withdrawal changes both.
		if (requestCode == 202
				&& resultCode == Activity.RESULT_OK) {
			loadData();
			page = 0;
			InitNew(page);
		}
	}

	public void InitListView() {
		pullListView = (RTPullListView) self.findViewById(R.id.list_data);
		listdata = new ArrayList<UserBankLog>();

		adapter = new InfoListItemAdapter(self, myHandler, listdata, imageLoader);
		pullListView.setAdapter(adapter);

		View view = LayoutInflater.from(self).inflate(R.layout.list_footview,
				null);
		footerView = (RelativeLayout) view.findViewById(R.id.list_footview);
		footerView.setVisibility(View.GONE);
		moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
		pullListView.addFooterView(footerView);

		pullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					public void run() {
						page = 0;
						InitNew(page);
					}
				}).start();
			}
		});

		// The only guard is the progress bar, which is made visible before the thread starts, so a
		// second click while loading returns.
		View.OnClickListener clkListen = new View.OnClickListener() {
			public void onClick(View v) {
				// 正在加载中
				if (moreProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				moreProgressBar.setVisibility(View.VISIBLE);

				new Thread(new Runnable() {
					public void run() {
						// page is raised before the request; loadFailed lowers it again if that
						// page does not arrive.
						page++;
						InitNew(page);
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
	 * 加载数据
	 */
	public void InitNew(final int page) {

		SwRequest req = new SwRequest("/phone/getmybanklog",
				new SwRequestListen() {
					public void success(JSONObject data) {
						try {
							JSONArray content = data.getJSONArray("content");
							// Page 0 clears the list before the helper adds the new entries, so a
							// refresh replaces rather than appends.
							if (page == 0) {
								listdata.clear();
							}
							listdata = BaseClass.getUserBankLogList(listdata,
									content);
							// Logs the list size after each page for debugging.
							Log.e("aaa", ">>>>>>>>>>" + listdata.size());

							if (page == 0) {

								myHandler.sendEmptyMessage(LOAD_NEW_INFO);

								if (data.getInt("totalElements") > 0) {
									myHandler.sendEmptyMessage(11);
								} else {
									myHandler.sendEmptyMessage(LOAD_NODATA);
								}

							}
							// LOAD_MORE_SUCCESS is sent for every page, including page 0, so the footer is
							// shown and the adapter refreshed each time.
							myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);

							if (data.getBoolean("lastPage")) {
								myHandler.sendEmptyMessage(NO_MORE_INFO);
							}
							// Posts the total count as msg.obj with what CHANGE_NUMBER, which the handler
							// ignores.
							myHandler.obtainMessage(CHANGE_NUMBER,
									data.getInt("totalElements")).sendToTarget();

						} catch (JSONException e) {
							e.printStackTrace();
							loadFailed(page);
						}
					}

					public void errorFinal() {
						loadFailed(page);
					}

					public void error(JSONObject data) {
						loadFailed(page);
					}

					// No loading dialog is opened here, so LOAD_HIDE is guarded by the null check in
					// the handler.
					public void complete() {
						// 关闭loading
						myHandler.sendEmptyMessage(LOAD_HIDE);
					}
				}) {
			// page here is InitNew's final parameter, so the request carries the page it was built
			// for, not the field's current value.
			protected void params(Map<String, String> map) {
				map.put("size", "" + size);
				map.put("page", "" + page);
				map.put("userid", ""
						+ BaseClass.getUserInfoByJson(getUser_2()).getId());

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
		// For example, if page 2 fails, page becomes 1 and the next footer click retries 2. A
		// failed page 0 leaves page at 0.
		if (failedPage > 0) {
			page = failedPage - 1;
		}
		// Code 6 stops the footer spinner and ends any pull refresh.
		myHandler.sendEmptyMessage(6);
	}

	/*
	 * 消息处理
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 更新数据
			case LOAD_NEW_INFO:
				footerView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				break;

			// 新增数据转换成 Adapter
			case LOAD_MORE_SUCCESS:
				footerView.setVisibility(View.VISIBLE);
				moreProgressBar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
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
			// Code 11 shows the list and LOAD_NODATA hides it; this screen has no separate
			// empty-state view.
			case 11:
				areaData.setVisibility(View.VISIBLE);
				break;
			case LOAD_NODATA:
				areaData.setVisibility(View.GONE);
				break;

			case LOAD_SHOW:
				dialogLoading = new SwDialogLoading(self, R.style.HKDialog);
				dialogLoading.show();
				break;
			case LOAD_HIDE:
				// dialogLoading stays null unless LOAD_SHOW was handled, and InitNew never sends it.
				if (dialogLoading != null) {
					dialogLoading.dismiss();
				}
				break;

			// 无需处理
			case OPT_CLICK:
			case CHANGE_NUMBER:

				break;

			// Lets code holding myHandler, such as the adapter, ask for a redraw after changing
			// row data.
			case FRESH_DATA:
				adapter.notifyDataSetChanged();
				break;

			// Codes not handled above are only logged.
			default:
				Log.e("msg", "other");
				break;
			}
		};
	};

}
