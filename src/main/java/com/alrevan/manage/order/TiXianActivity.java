/*
 * Shows the user's account figures and submits a withdrawal amount to the server. onCreate stores
 * the activity in self, then init binds views, wires the save button and calls loadData, which
 * fetches the figures from /phone/getuserbank into the info field. saveData validates the typed
 * amount against info through checkData, posts it to /phone/tixian, and on success returns the
 * server's updated UserBankInfo to the caller as the activity result. The isclick flag keeps a
 * second save from starting while one is pending.
 */
package com.alrevan.manage.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.BaseClass;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity {

	/**
	 * 加载布局
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.order_tixian);
		// 设置头部
		setTitle("提现申请", true, this);
		// self must be set before init, because the callbacks started by loadData build their
		// dialogs from it.
		self = this;
		init();
	}

	void init() {
		txt_all = (TextView) findViewById(R.id.txt_all);
		txt_tixian = (TextView) findViewById(R.id.txt_tixian);
		txt_tixiancount = (EditText) findViewById(R.id.txt_tixiancount);
		btn_save = findViewById(R.id.btn_save);
		area_data = findViewById(R.id.area_data);
		area_nodata = findViewById(R.id.area_nodata);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isclick blocks repeated taps: it stays true from here until checkData fails or a
				// request callback clears it.
				if (isclick == false) {
					isclick = true;
					saveData();
				}
			}
		});
		loadData();
	}

	void loadData() {
		SwRequest req = new SwRequest("/phone/getuserbank", new SwRequestListen() {

			@Override
			public void success(JSONObject result) {
				isclick = false;
				info = BaseClass.getUserBankFromJson(result.toString());
				if (info == null) {
					dialog = new AlertDialog.Builder(self).setTitle("错误提示").setMessage("获取个人账户信息失败！");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				} else {
					txt_all.setText(info.getMoney() + "");
					txt_tixian.setText(info.getCantixianmoney() + "");
					// With a tixianStatu of 5 the stored tixianMoney is shown, the save button is
					// hidden and area_nodata shown; any other status shows the same amount with
					// the button available.
					if (info.getTixianStatu() == 5) {
						txt_tixiancount.setText(info.getTixianMoney() + "");
						btn_save.setVisibility(View.GONE);
						area_nodata.setVisibility(View.VISIBLE);
					} else {
						txt_tixiancount.setText(info.getTixianMoney() + "");
						btn_save.setVisibility(View.VISIBLE);
						area_nodata.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void error(JSONObject error) {
				isclick = false;
				try {
					dialog = new AlertDialog.Builder(self).setTitle("错误提示").setMessage(error.getString("message"));
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorFinal() {
			}

			@Override
			public void complete() {
				isclick = false;
			}

		}) {

			@Override
			protected void params(Map<String, String> map) {
				// The user id is read from the stored user JSON returned by getUser_2 and sent as
				// text.
				map.put("userid", BaseClass.getUserInfoByJson(getUser_2()).getId() + "");
			}
		};
		mRequestQueue.add(req);
		mRequestQueue.start();
	}

	Boolean checkData() {
		Boolean isLegal = true;
		String errinfo = "以下内容有误： \n";
		// Rejects blank, zero, negative, text that is not a number (read as 0) and amounts above
		// the withdrawable balance, and any amount before the balance has loaded.
		if (info == null || StringUtils.isBlank(txt_tixiancount.getText()) || NumberUtils.toDouble(txt_tixiancount.getText().toString()) <= 0.0
				|| Double.parseDouble(txt_tixiancount.getText().toString()) > info.getCantixianmoney()) {
			isLegal = false;
			errinfo += "提现金额  \n";
		}
		if (isLegal == false) {
			dialog = new AlertDialog.Builder(self).setTitle("错误提示").setMessage(errinfo);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
			return false;
		}
		return true;
	}

	/**
	 * A failed check clears isclick here, since no request callback will run to do it.
	 */
	void saveData() {
		if (checkData() == false) {
			isclick = false;
			return;
		}
		SwRequest req = new SwRequest("/phone/tixian", new SwRequestListen() {

			@Override
			public void success(JSONObject result) {
				UserBankInfo bankinfo = BaseClass.getUserBankFromJson(result.toString());
				// 保存数据
				Intent intent = new Intent();
				// The new figures go back under BaseClass.bankinfoKey with RESULT_OK; this handler
				// does not clear isclick, as the activity finishes.
				Bundle bundle = new Bundle();
				bundle.putSerializable(BaseClass.bankinfoKey, bankinfo);
				intent.putExtras(bundle);
				TiXianActivity.this.setResult(Activity.RESULT_OK, intent);
				self.finish();
			}

			@Override
			public void error(JSONObject error) {
				isclick = false;
				// Fallback used when the error JSON has no readable "message" string.
				String message = "JSON Error";
				try {
					message = error.getString("message");
				} catch (JSONException e) {
				}
				Toast ts = Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT);
				ts.setGravity(Gravity.CENTER, 0, 0);
				ts.show();
			}

			@Override
			public void errorFinal() {
			}

			@Override
			public void complete() {
				isclick = false;
			}

		}) {

			@Override
			protected void params(Map<String, String> map) {
				map.put("userid", BaseClass.getUserInfoByJson(getUser_2()).getId() + "");
				// The amount is sent as the raw typed text, not the value checkData parsed.
				map.put("tixian", txt_tixiancount.getText().toString());
			}
		};
		mRequestQueue.add(req);
		mRequestQueue.start();
	}

	Activity self;
	UserBankInfo info;

	View btn_save;
	View area_data;
	View area_nodata;
	TextView txt_all;
	TextView txt_tixian;
	EditText txt_tixiancount;
	boolean isclick = false;
}
