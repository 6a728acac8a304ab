/*
 * Shows one of two remote HTML pages in a WebView, picked by the "type" extra. "userinfo" loads
 * the teacher-info page with the logged-in user's id; "xueyuaninfo" loads the student-info page
 * with the "id" extra. Pages are loaded with JavaScript enabled, and MyWebViewClient keeps
 * followed links inside the same view.
 */
package com.alrevan.manage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {


    String strtype;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        Bundle bundle = this.getIntent().getExtras();
        // Stays 0 if the JSON returned by getUser_2 cannot be parsed or has no "id", so the
        // teacher page is then requested with id=0.
        Integer jlid=0;
        try {
            jlid = (new JSONObject(getUser_2())).getInt("id");
            Log.e("jlid",jlid+">>>>>>>>>>>>>>>>>>>>>>>>>>");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        strtype = bundle.getString("type");

        WebView webview = (WebView)findViewById(R.id.webView);

        //启用JavaScript
        webview.getSettings().setJavaScriptEnabled(true);
        // Any other type sets no title and loads nothing into the WebView.
        if (strtype.equals("userinfo")) {
            setTitle("个人资料", true, this);
            webview.loadUrl("http://192.168.0.112:8080/phone-html5/teacher-info.html?id=" + jlid);
        } else if (strtype.equals("xueyuaninfo")) {
            String xueyuanid = "0";
            // isNotBlank is false for null, empty or whitespace-only values, so any of those keeps
            // the default id "0".
            if (StringUtils.isNotBlank(bundle.getString("id"))) {
                xueyuanid = bundle.getString("id");
            }
            setTitle("学员信息", true, this);
            webview.loadUrl("http://192.168.0.112:8080/phone-html5/student-info.html?id=" + xueyuanid);
        }
        webview.setWebViewClient(new MyWebViewClient());
    }

    //Web视图
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
