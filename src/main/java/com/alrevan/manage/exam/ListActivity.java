package com.alrevan.manage.exam;

import android.content.Intent;

import com.alrevan.manage.xueyuan.XueyuanListActivity;

import org.json.JSONObject;

/**
 * Students for exam booking (the "type" extra "1") or result entry ("2"); a row opens the
 * student's exam booking.
 */
public class ListActivity extends XueyuanListActivity {

    @Override
    protected String dataType() {
        // Sent as dataType with the student list request.
        return "kaoshi";
    }

    @Override
    protected String title() {
        // Any other type, including none, gives the booking title.
        return "2".equals(getIntent().getStringExtra("type")) ? "成绩录入" : "考试预约";
    }

    @Override
    protected void openRow(JSONObject rs) {
        Intent intent = new Intent(this, SubscribeActivity.class);
        intent.putExtra("rs", rs.toString());
        startActivity(intent);
    }
}
