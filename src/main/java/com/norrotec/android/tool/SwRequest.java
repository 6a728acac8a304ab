package com.norrotec.android.tool;

import android.app.Application;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norrotec.android.ui.SwRequestListen;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form-encoded request to the office server whose reply is handed to a SwRequestListen.
 * Subclasses add their fields in params(); the map arrives holding the current token.
 */
public class SwRequest extends Request<JSONObject> {

	/** Shows the toast of a failed request. */
	public static Application application;

	private final SwRequestListen listen;
	private boolean silence = false;

	/** POST to a path of BaseActivity.url. */
	public SwRequest(String path, SwRequestListen listen) {
		this(Method.POST, BaseActivity.url + path, listen);
	}

	/** method 0 is GET; url is a full address. */
	public SwRequest(int method, String url, SwRequestListen listen) {
		super(method, url, null);
		this.listen = listen;
		setShouldCache(false);
	}

	protected void params(Map<String, String> map) {
	}

	/** No toast when the request finally fails. */
	public void setSilence() {
		silence = true;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		if (BaseActivity.token != null) {
			map.put("token", BaseActivity.token);
		}
		params(map);
		map.values().removeIf(value -> value == null);
		return map;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			JSONObject data = StringUtils.isBlank(body) ? null : new JSONObject(body);
			return Response.success(data, null);
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject data) {
		listen.success(data);
		listen.complete();
	}

	@Override
	public void deliverError(VolleyError error) {
		JSONObject data = null;
		if (error.networkResponse != null && error.networkResponse.data != null) {
			try {
				data = new JSONObject(new String(error.networkResponse.data,
						HttpHeaderParser.parseCharset(error.networkResponse.headers, "UTF-8")));
			} catch (UnsupportedEncodingException | JSONException e) {
				data = null;
			}
		}
		if (data != null) {
			listen.error(data);
		} else {
			listen.errorFinal();
			if (!silence && application != null) {
				Toast.makeText(application, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
		listen.complete();
	}
}
