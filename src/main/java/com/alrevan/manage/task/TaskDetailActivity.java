/*
 * Loads one task by id and shows its title and content. The id comes from the "id" string extra
 * and is sent as the "id" parameter of the "/task/data" request. The loading dialog shown before
 * the request is cancelled on success, in complete() and in errorFinal(), which also closes the
 * screen.
 */
package com.alrevan.manage.task;

import android.os.Bundle;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.tool.Utils;
import com.norrotec.android.ui.SwDialogLoading;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity {
    TextView content;
    String id;
    private SwDialogLoading loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // Precondition: the starting intent carries an extras Bundle with an "id" string, as
        // MyTaskActivity puts there.
        id = bundle.getString("id");
        setContentView(R.layout.task_detail);
        content = (TextView) findViewById(R.id.content);
        loading = new SwDialogLoading(this);
        loading.show();
        SwRequest req = new SwRequest("/task/data", new SwRequestListen() {
            @Override
            public void success(JSONObject data) {
                TextView title = (TextView) findViewById(R.id.title);
                title.setText(Utils.get(data, "title"));
                content.setText(Utils.get(data, "content"));
                loading.cancel();
            }

            @Override
            public void error(JSONObject data) {
            }

            @Override
            public void errorFinal() {
                loading.cancel();
                finish();
            }

            @Override
            public void complete() {
                loading.cancel();
            }
        }) {
            @Override
            protected void params(Map<String, String> map) {
                map.put("id", id);
            }
        };
        mRequestQueue.add(req);
    }
}
