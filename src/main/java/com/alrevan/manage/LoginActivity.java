/*
 * Login screen: tapping login posts the typed name and password to /soft-login, saves the reply as
 * the stored user along with its on-duty flag, then asks /phone/getjiaolianinfoByUserid for the
 * profile tied to that user's id. That second reply, read together with the stored staff record,
 * picks the next screen (main, certification step 1 or step 3) and closes this one. Pressing Back
 * while the focused field is blank starts a two-second window in which a second such press ends
 * the process. The loading dialog is shown at tap time and hidden when the login request
 * completes.
 */
package com.alrevan.manage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.alrevan.manage.jiaolian.RenZhengstep1Activity;
import com.alrevan.manage.jiaolian.RenZhengstep3Activity;
import com.alrevan.manage.user.ForgetPWDActivity;
import com.alrevan.manage.user.RegisterActivity;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	/**
	 * Static, so the armed state outlives this instance; the first qualifying Back press sets it
	 * and a timer clears it 2000 ms later.
	 */
	private static Boolean isExit = false;
	TextView btn_forget;
	TextView btn_getyzm;
	TextView btn_register;
	SwDialogLoading dialogLoading;
	private Button loginBtn;
	private LocationClient mLocationClient;
	Intent mainIntent;
	LoginActivity self;

	EditText txt_name;

	EditText txt_pwd;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The exit check only runs for Back while the focused field is blank, so key presses while
		// typing, and other keys, never count toward exiting.
		if (keyCode == KeyEvent.KEYCODE_BACK && ((this.txt_name.hasFocus() && StringUtils.isBlank(txt_name.getText()))
				|| (this.txt_pwd.hasFocus() && StringUtils
						.isBlank(txt_pwd.getText())))) {
			exitBy2Click();
		}

		// Returns false on every path without calling the superclass, so this method never reports
		// the key event as handled.
		return false;
	}

	/**
	 * 双击退出
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (!LoginActivity.isExit) {
			LoginActivity.isExit = true;

			Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			// The timer clears the flag after 2000 ms on its own thread; a second call that
			// arrives before then takes the else branch.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					LoginActivity.isExit = false;
				}
			}, 2000);
		} else {
			// Ends the whole process, not just this activity.
			System.exit(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		btn_forget = (TextView) findViewById(R.id.btn_forget);
		btn_register = (TextView) findViewById(R.id.btn_register);
		loginBtn = (Button) findViewById(R.id.btn_login);
		txt_name = (EditText) findViewById(R.id.txt_name);
		txt_pwd = (EditText) findViewById(R.id.txt_pwd);
		self = this;
		dialogLoading = new SwDialogLoading(this, R.style.HKDialog);
		mainIntent = new Intent(self, NewMainActivity.class);
		// The location client belongs to the application object; this screen only starts or stops
		// it once the profile reply arrives.
		mLocationClient = ((BaiDuAPIApplication) getApplication()).mLocationClient;

		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The saved user is reset to an empty string before the request goes out, and is
				// replaced with the reply JSON only on success.
				saveUser("");
				dialogLoading.show();
				// Login request: params supplies the credentials, success chains the profile
				// request, error shows the message in a toast, and complete hides the loading
				// dialog.
				SwRequest req = new SwRequest("/soft-login",
						new SwRequestListen() {
							public void success(final JSONObject data) {
								saveUser(data.toString());
								try {
									// Any non-zero onwork value counts as on duty; a missing staff
									// object or field counts as off duty.
									setOnWork(data.getJSONObject("staff")
											.getInt("onwork") != 0);
								} catch (JSONException e) {
									e.printStackTrace();
									setOnWork(false);
								}
								// The profile request is built only after a successful login,
								// because its userid comes from the login reply's id.
								SwRequest reqa = new SwRequest(
										"/phone/getjiaolianinfoByUserid",
										new SwRequestListen() {

											@Override
											public void complete() {

											}

											@Override
											public void error(
													JSONObject data) {
												Toast ts = Toast.makeText(getApplication(),
														data.optString("message", "JSON Error"), Toast.LENGTH_SHORT);
												ts.setGravity(Gravity.CENTER, 0, 0);
												ts.show();
											}

											@Override
											public void errorFinal() {

											}

											@Override
											public void success(
													JSONObject data) {
												// A null reply clears jiaolianinfo and leaves the
												// user on this screen, since finish is reached only
												// in the else branch.
												if (data == null) {
													jiaolianinfo = null;
												} else {
													Log.e("data?>>>>>",
															data.toString());
													OnWorkInfo onWorkInfo;
													try {
														// Reads the on-duty flag stored by the login success
														// handler and uses it to start or stop location
														// tracking.
														onWorkInfo = GetOnWork();
														if (onWorkInfo.getOnwork()) {
															mLocationClient
																	.start();
														} else {
															mLocationClient
																	.stop();
														}
														// The staff id and status are read back from the
														// stored user, which is the login reply, not from
														// this profile reply.
														String staffid = new JSONObject(
																getUser_2())
																.getJSONObject(
																		"staff")
																.optString("id");
														// chk is read as a string; a missing status, or a
														// blank or non-numeric chk, counts as 0 (unchecked).
														JSONObject status = new JSONObject(
																getUser_2())
																.getJSONObject(
																		"staff")
																.optJSONObject(
																		"status");
														int chk = status == null ? 0 : NumberUtils
																.toInt(status.optString(
																		"chk"));
														// Case 1: a staff id that is neither blank nor the
														// text "null", together with a non-zero chk, goes
														// straight to the main screen. Example: id "12" with
														// chk "1" takes this branch; id "12" with chk "0"
														// falls through.
														if (!StringUtils
																.isBlank(staffid)
																&& !"null".equals(staffid)
																&& chk != 0) {
															setJiaolianinfo(data
																	.toString());
															startActivity(mainIntent);
														} else if (!StringUtils
																.isBlank(data
																		.getString("id"))
																&& !"null".equals(data.getString(
																		"id"))) {
															// Case 2: the profile reply has a usable id, so its
															// renzhengStatus decides the route. If id is
															// missing, getString throws and control jumps to the
															// catch below, which skips both navigation and
															// finish.
															setJiaolianinfo(data
																	.toString());
															// Stays 0 if renzhengStatus is missing or not an
															// int, which sends the user to step 3 with type "1".
															Integer shenhestatus = 0;
															try {
																shenhestatus = data
																		.getInt("renzhengStatus");
															} catch (JSONException e) {
																Log.e("err",
																		e.getMessage());
																e.printStackTrace();
															}
															Bundle bundle = new Bundle();
															// Status 0 or 1 opens step 3 with type "1", -1 opens
															// it with type "2", and any other value, such as 2,
															// opens the main screen; both step 3 routes pass the
															// full profile JSON.
															if (shenhestatus == 1
																	|| shenhestatus == 0) {
																Intent intent = new Intent(
																		getApplicationContext(),
																		RenZhengstep3Activity.class);
																bundle.putString(
																		"type",
																		"1");
																bundle.putString(
																		"jiaolianinfo",
																		data.toString());
																intent.putExtras(bundle);
																startActivity(intent);
															} else if (shenhestatus == -1) {
																Intent intent = new Intent(
																		getApplicationContext(),
																		RenZhengstep3Activity.class);
																bundle.putString(
																		"type",
																		"2");
																bundle.putString(
																		"jiaolianinfo",
																		data.toString());
																intent.putExtras(bundle);
																startActivity(intent);
															} else {
																startActivity(new Intent(getApplicationContext(),
																		NewMainActivity.class));
															}

														}
														else {
														// Case 3: there is no checked staff record and no
														// profile id, so certification starts at step 1.
														startActivity(new Intent(LoginActivity.this,RenZhengstep1Activity.class));
														}
														Log.e("staff",
																new JSONObject(
																		getUser_2())
																		.getString("staff"));
														// Reached only if no JSONException was thrown above;
														// otherwise the login screen stays open.
														self.finish();
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										}) {
									@Override
									protected void params(
											Map<String, String> map) {
										try {
											// If the login reply has no id, the exception is
											// printed and userid is left out of the request.
											map.put("userid", ""
													+ data
															.getString("id"));
										} catch (JSONException e) {

											e.printStackTrace();
										}
									}
								};
								// Goes on mRequestQueue like the login request; this request's
								// complete is empty, so only the login request controls the
								// dialog.
								mRequestQueue.add(reqa);
								mRequestQueue.start();
							}

							public void error(JSONObject data) {
								// Falls back to "JSON Error" when the error body has no message
								// field; the toast is centred on screen.
								String error = "JSON Error";
								try {
									error = data.getString("message");
								} catch (JSONException e) {
								}
								Toast ts = Toast.makeText(getApplication(),
										error, Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							}

							@Override
							public void errorFinal() {

							}

							public void complete() {
								// Hides the loading dialog that was shown on the click.
								dialogLoading.dismiss();
							}
						}) {
					@Override
					protected void params(Map<String, String> map) {
						// Removes any "token" entry from the parameter map before the credentials
						// are added.
						map.remove("token");

						Log.i("uname", txt_name.getText().toString());
						map.put("uname", txt_name.getText().toString());
						map.put("pwd", txt_pwd.getText().toString());

					}
				};
				mRequestQueue.add(req);
				mRequestQueue.start();
			}
		});

		// One listener serves both text links and branches on the clicked view's id; any other id
		// does nothing.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.btn_forget) {
					Intent intent = new Intent(LoginActivity.this,
							ForgetPWDActivity.class);
					startActivity(intent);
				} else if (view.getId() == R.id.btn_register) {
					Intent intent = new Intent(LoginActivity.this,
							RegisterActivity.class);
					startActivity(intent);
				}
			}
		};
		btn_forget.setOnClickListener(onClickListener);
		btn_register.setOnClickListener(onClickListener);
	}

}
