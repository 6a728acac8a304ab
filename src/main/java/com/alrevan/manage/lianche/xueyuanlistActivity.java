/*
 * Reuses the shared student list with dataType lianche and a fixed title; a tapped row's JSON goes
 * as "rs" text to RegisterActivity.
 */
package com.alrevan.manage.lianche;

import android.content.Intent;

import com.alrevan.manage.xueyuan.XueyuanListActivity;

import org.json.JSONObject;

/**
 * Students whose practice is logged; a row opens the student's practice record.
 */
public class xueyuanlistActivity extends XueyuanListActivity {

    @Override
    protected String dataType() {
        return "lianche";
    }

    @Override
    protected String title() {
        return "练车登记";
    }

    @Override
    protected void openRow(JSONObject rs) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("rs", rs.toString());
        startActivity(intent);
    }
}
