/*
 * Shows the bank account saved on the current coach profile and opens InfoActivity to add or edit
 * it. init reads the stored profile, and loadData shows either the account fields or an empty
 * state. Both buttons open InfoActivity with request code 201. A RESULT_OK reply replaces the
 * shown account with the returned BankInfo and redraws the screen.
 */
package com.alrevan.manage.UserBank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.BaseClass;
import com.alrevan.manage.JiaoLianInfo;
import com.alrevan.manage.R;

import org.apache.commons.lang3.StringUtils;

public class MangeActivity extends BaseActivity{

    /**
     * Two mutually exclusive panels: area_data shows the account and area_nodata appears when
     * there is none, with loadData making exactly one visible.
     */
    View area_nodata;
    View area_data;

    TextView txt_name;
    TextView txt_kaihuhang;
    TextView txt_kaihuname;
    TextView txt_zhanghao;

    View btn_add;
    View btn_edit;

    /**
     * Profile parsed once in init; it supplies the displayed name and the starting bank info.
     */
    JiaoLianInfo jlinfo;
    /**
     * The account being shown; it stays null until loadData takes it from jlinfo or
     * onActivityResult sets it from InfoActivity's result.
     */
    BankInfo info;

    Activity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhanghu_mng);
        setTitle("账户管理",true,this);
        self = this;
        init();
    }

    /**
     * A blank stored profile triggers finish(). The views and the shared click listener are then
     * bound, and loadData is called last so that every TextView exists before it writes to them.
     */
    void init(){

        if(StringUtils.isBlank(getjiaolianinfo())) {
            finish();
        }
        jlinfo = BaseClass.getJiaoLianInfoFromJson(getjiaolianinfo());
        area_data = findViewById(R.id.area_data);
        area_nodata = findViewById(R.id.area_nodata);

        txt_name = (TextView)findViewById(R.id.txt_name);
        txt_kaihuhang = (TextView)findViewById(R.id.txt_kaihuhang);
        txt_kaihuname = (TextView)findViewById(R.id.txt_kaihuname);
        txt_zhanghao = (TextView)findViewById(R.id.txt_zhanghao);

        btn_edit = findViewById(R.id.btn_edit);
        btn_add = findViewById(R.id.btn_add);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add opens the form with no extra, so InfoActivity starts with empty inputs and
                // creates a new BankInfo on save.
                if(view.getId() == R.id.btn_add){
                    Intent intent = new Intent(self, InfoActivity.class);
                    startActivityForResult(intent, 201);
                }else if(view.getId() == R.id.btn_edit){
                    // Edit passes the current info under BaseClass.bankinfoKey, and InfoActivity
                    // prefills its inputs from it.
                    Intent intent = new Intent(self, InfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BaseClass.bankinfoKey, info);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 201);
                }
            }
        };
        btn_add.setOnClickListener(onClickListener);
        btn_edit.setOnClickListener(onClickListener);
        loadData();
    }

    /**
     * Only a successful reply to request 201 updates the screen; a cancelled form leaves the
     * current info and panels unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            info = (BankInfo)data.getSerializableExtra(BaseClass.bankinfoKey);
            loadData();
        }
    }

    /**
     * Writes the profile name, then chooses a panel: the account fields are filled only when info
     * exists and has a non-blank bank name.
     */
    void loadData(){
        txt_name.setText(jlinfo.getName());
        if(info == null) info = jlinfo.getBankInfo();
        // A record with a blank bank name is treated as no account, so the empty-state panel is
        // shown.
        if(info == null || StringUtils.isBlank(info.getBankName()) ) {
            area_data.setVisibility(View.GONE);
            area_nodata.setVisibility(View.VISIBLE);
        } else {
            area_nodata.setVisibility(View.GONE);
            area_data.setVisibility(View.VISIBLE);
            txt_kaihuhang.setText(info.getBankName());
            txt_kaihuname.setText(info.getName());
            txt_zhanghao.setText(info.getBankCode());
        }
    }
}
