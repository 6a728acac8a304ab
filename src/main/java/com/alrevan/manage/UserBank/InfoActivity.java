/*
 * Lets the user enter or edit the bank account of the current coach profile and send it to the
 * server. The user picks one of nine fixed banks or an "other" option with a typed bank name. The
 * picked option is kept in selectindex, which selectBank draws on screen and getBankName turns
 * back into a name. If the starting Intent carries a serialized BankInfo, loadData fills the form
 * from it. The save button checks the fields, then posts them to "/phone/savejlbank". A successful
 * reply is stored as the coach profile, and the activity finishes with the saved BankInfo as its
 * RESULT_OK result.
 */
package com.alrevan.manage.UserBank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.BaseClass;
import com.alrevan.manage.JiaoLianInfo;
import com.alrevan.manage.R;
import com.norrotec.android.tool.SwRequest;
import com.norrotec.android.ui.SwRequestListen;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity{

    /**
     * Text inputs for the account holder's name, the card number and the typed bank name; the
     * typed name is read only when the "other" option is picked.
     */
    EditText txt_name;
    EditText txt_code;
    EditText txt_bankname;
    /**
     * Clickable rows, one per fixed bank plus "other"; area_1 to area_9 hold their bank names as
     * view tags, and area_bankname wraps the typed-name input that is shown only for "other".
     */
    LinearLayout area_2;
    LinearLayout area_1;
    LinearLayout area_3;
    LinearLayout area_4;
    LinearLayout area_5;
    LinearLayout area_6;
    LinearLayout area_7;
    LinearLayout area_8;
    LinearLayout area_9;
    LinearLayout area_other;
    LinearLayout area_bankname;

    /**
     * Selection marks for the rows: the picked row gets R.drawable.bm_gg and every other row gets
     * bm_gg1.
     */
    ImageView img_2;
    ImageView img_1;
    ImageView img_3;
    ImageView img_4;
    ImageView img_5;
    ImageView img_6;
    ImageView img_7;
    ImageView img_8;
    ImageView img_9;
    ImageView img_other;


    /**
     * Index 0 is the "other" option that uses the typed name. The field starts at 1, so if no row
     * is ever clicked and no bank is loaded, getBankName still returns area_1's tag.
     */
    View  btn_save;
//    selectindex 1 = 中国工商银行
//                2 = 中国建设银行
//                3 = 交通银行
//                4 = 中国农业银行
//                5 = 招商银行
//                6 = 中国银行
//                7 = 中国光大银行
//                8 = 中国民生银行
//                9 = 兴业银行

    int selectindex = 1;

    /**
     * Holds the name most recently computed by checkData; the save path calls getBankName again
     * instead of reading this field.
     */
    String BankName = "";

    /**
     * The record being edited; it is null unless the Intent supplied one, is created in saveData
     * if still null, and is replaced by the server's copy after a successful save.
     */
    BankInfo Info;

    /**
     * Kept so the anonymous listeners and request callbacks can refer to the activity for dialogs
     * and finish().
     */
    Activity self;
    /**
     * Coach profile parsed in loadData; its id is sent as the "id" request parameter, so loadData
     * must run before any save.
     */
    JiaoLianInfo jiaoLianInfo;
    /**
     * Inflates the account form, sets the title and runs init; init needs the layout, so
     * setContentView must come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhanghu_info);
        setTitle("账户设置",true,this);
        self = this;
        init();
    }

    /**
     * Binds every view, attaches one shared click listener, hides the typed-name row, then tags
     * the bank rows and loads any passed-in record. initbank must run before loadData, because
     * setselectBank reads the row tags and getTag() would return null without them.
     */
    void init(){
        txt_name = (EditText)findViewById(R.id.txt_name);
        txt_code = (EditText)findViewById(R.id.txt_code);
        txt_bankname = (EditText)findViewById(R.id.txt_bankname);
        area_1 = (LinearLayout)findViewById(R.id.area_1);
        area_2 = (LinearLayout)findViewById(R.id.area_2);
        area_3 = (LinearLayout)findViewById(R.id.area_3);
        area_4 = (LinearLayout)findViewById(R.id.area_4);
        area_5 = (LinearLayout)findViewById(R.id.area_5);
        area_6 = (LinearLayout)findViewById(R.id.area_6);
        area_7 = (LinearLayout)findViewById(R.id.area_7);
        area_8 = (LinearLayout)findViewById(R.id.area_8);
        area_9 = (LinearLayout)findViewById(R.id.area_9);
        area_other = (LinearLayout)findViewById(R.id.area_other);
        area_bankname = (LinearLayout)findViewById(R.id.area_bankname);

        img_1 = (ImageView)findViewById(R.id.img_1);
        img_2 = (ImageView)findViewById(R.id.img_2);
        img_3 = (ImageView)findViewById(R.id.img_3);
        img_4 = (ImageView)findViewById(R.id.img_4);
        img_5 = (ImageView)findViewById(R.id.img_5);
        img_6 = (ImageView)findViewById(R.id.img_6);
        img_7 = (ImageView)findViewById(R.id.img_7);
        img_8 = (ImageView)findViewById(R.id.img_8);
        img_9 = (ImageView)findViewById(R.id.img_9);
        img_other = (ImageView)findViewById(R.id.img_other);
        btn_save = findViewById(R.id.btn_save);
        // A single listener serves all ten rows and the save button; it picks the branch from the
        // clicked view's id. A row click sets selectindex and redraws the marks, and the save
        // button starts validation and upload.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.area_other){
                    selectindex = 0;
                    selectBank();
                }else if(view.getId() == R.id.area_1){
                    selectindex = 1;
                    selectBank();
                }else if(view.getId() == R.id.area_2){
                    selectindex = 2;
                    selectBank();
                }else if(view.getId() == R.id.area_3){
                    selectindex = 3;
                    selectBank();
                }else if(view.getId() == R.id.area_4){
                    selectindex = 4;
                    selectBank();
                }else if(view.getId() == R.id.area_5){
                    selectindex = 5;
                    selectBank();
                }else if(view.getId() == R.id.area_6){
                    selectindex = 6;
                    selectBank();
                }else if(view.getId() == R.id.area_7){
                    selectindex = 7;
                    selectBank();
                }else if(view.getId() == R.id.area_8){
                    selectindex = 8;
                    selectBank();
                }else if(view.getId() == R.id.area_9){
                    selectindex = 9;
                    selectBank();
                }else if(view.getId() == R.id.btn_save){
                    saveData();
                }
            }
        };
        // btn_save shares the listener, so a new clickable view needs both a branch in onClick and
        // a setOnClickListener call here.
        area_other.setOnClickListener(onClickListener);
        area_1.setOnClickListener(onClickListener);
        area_2.setOnClickListener(onClickListener);
        area_3.setOnClickListener(onClickListener);
        area_4.setOnClickListener(onClickListener);
        area_5.setOnClickListener(onClickListener);
        area_6.setOnClickListener(onClickListener);
        area_7.setOnClickListener(onClickListener);
        area_8.setOnClickListener(onClickListener);
        area_9.setOnClickListener(onClickListener);
        btn_save.setOnClickListener(onClickListener);

        // Starts hidden because the default selection is a fixed bank; selectBank or setselectBank
        // shows the row again when "other" is picked.
        area_bankname.setVisibility(View.GONE);
        initbank();
        loadData();
    }

    /**
     * Reads the stored coach profile, then, only if the Intent carries a BankInfo under
     * BaseClass.bankinfoKey, copies its holder name and card number into the inputs. It then maps
     * its bank name to a row through setselectBank.
     */
    void loadData(){
        // Parsed before the Intent check so that new entries also have a profile id for the save
        // request.
        jiaoLianInfo = BaseClass.getJiaoLianInfoFromJson(getjiaolianinfo());
        if(getIntent().getSerializableExtra(BaseClass.bankinfoKey) != null){
            Info = (BankInfo) getIntent().getSerializableExtra(BaseClass.bankinfoKey);
            txt_name.setText(Info.getName());
            txt_code.setText(Info.getBankCode());
            setselectBank(Info.getBankName());
        }
    }

    /**
     * Stores each fixed bank's name as a tag on its row; getBankName returns these exact strings,
     * and setselectBank compares loaded names against them, so changing a tag changes both the
     * saved name and how a stored name is matched.
     */
    void initbank(){
        area_1.setTag("中国工商银行");
        area_2.setTag("中国建设银行");
        area_3.setTag("交通银行");
        area_4.setTag("中国农业银行");
        area_5.setTag("招商银行");
        area_6.setTag("中国银行");
        area_7.setTag("中国光大银行");
        area_8.setTag("中国民生银行");
        area_9.setTag("兴业银行");
    }

    /**
     * Redraws the selection marks for the current selectindex: the matching image gets bm_gg and
     * the other nine get bm_gg1. For example, selectindex 4 sets img_4 to bm_gg and img_other and
     * img_1 to img_9 to bm_gg1.
     */
    void selectBank(){
        // Hiding first means that any pick other than 0 leaves the typed-name row hidden; only
        // case 0 makes it visible again.
        area_bankname.setVisibility(View.GONE);
        switch (selectindex){
            // The "other" option: its own image is marked, and the typed-name input is shown so
            // getBankName can read it.
            case 0:
                img_other.setImageResource(R.drawable.bm_gg);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                area_bankname.setVisibility(View.VISIBLE);
                break;
            case 1:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 2:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 3:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 4:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 5:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 6:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 7:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 8:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg);
                img_9.setImageResource(R.drawable.bm_gg1);
                break;
            case 9:
                img_other.setImageResource(R.drawable.bm_gg1);
                img_1.setImageResource(R.drawable.bm_gg1);
                img_2.setImageResource(R.drawable.bm_gg1);
                img_3.setImageResource(R.drawable.bm_gg1);
                img_4.setImageResource(R.drawable.bm_gg1);
                img_5.setImageResource(R.drawable.bm_gg1);
                img_6.setImageResource(R.drawable.bm_gg1);
                img_7.setImageResource(R.drawable.bm_gg1);
                img_8.setImageResource(R.drawable.bm_gg1);
                img_9.setImageResource(R.drawable.bm_gg);
                break;
            // A value outside 0 to 9 leaves every image unchanged but still hides the typed-name
            // row.
            default:
                break;
        }
    }

    /**
     * Maps a stored bank name onto a row by testing each tag in order from area_1 to area_9 with
     * endsWith, so the first tag that ends with the given name wins. A name that matches no tag
     * falls through to the "other" option.
     */
    void setselectBank(String banname){
        area_bankname.setVisibility(View.GONE);
        // Suffix matching means a stored name equal to the full tag, or to any ending part of it,
        // selects that row.
        if(area_1.getTag().toString().endsWith(banname)){
            selectindex = 1;
            selectBank();
        }else if(area_2.getTag().toString().endsWith(banname)){
            selectindex = 2;
            selectBank();
        }else if(area_3.getTag().toString().endsWith(banname)){
            selectindex = 3;
            selectBank();
        }else if(area_4.getTag().toString().endsWith(banname)){
            selectindex = 4;
            selectBank();
        }else if(area_5.getTag().toString().endsWith(banname)){
            selectindex = 5;
            selectBank();
        }else if(area_6.getTag().toString().endsWith(banname)){
            selectindex = 6;
            selectBank();
        }else if(area_7.getTag().toString().endsWith(banname)){
            selectindex = 7;
            selectBank();
        }else if(area_8.getTag().toString().endsWith(banname)){
            selectindex = 8;
            selectBank();
        }else if(area_9.getTag().toString().endsWith(banname)){
            selectindex = 9;
            selectBank();
        }else {
            selectindex = 0;
            selectBank();
            area_bankname.setVisibility(View.VISIBLE);
            txt_bankname.setText(Info.getBankName());
        }
    }

    /**
     * Collects every blank required field into one message instead of stopping at the first, shows
     * it in a dialog, and returns false if any field was blank. For example, an empty card number
     * and a blank typed "other" name add two lines to the message.
     */
    Boolean checkData(){
        Boolean isok = true;
        // Each missing field's label is appended on its own line after this header.
        String errinfo = "以下内容为空： \n";
        if(StringUtils.isBlank(txt_name.getText())){
            errinfo += "开户人姓名  \n";
            isok = false;
        }
        if(StringUtils.isBlank(txt_code.getText())){
            errinfo += "银行卡号  \n";
            isok = false;
        }

        // Uses the same selection rule as the save path, so a blank typed name under "other" fails
        // here, while any fixed bank always passes.
        BankName = getBankName();
        if(StringUtils.isBlank(BankName)){
            errinfo += "开户行  \n";
            isok = false;
        }

        if(!isok){
             dialog = new AlertDialog.Builder(self).setTitle("错误提示").setMessage(errinfo);
             // The positive button's handler is empty; pressing it only closes the dialog, leaving
             // the form as it was for correction.
             dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            dialog.show();
        }

        return  isok;
    }

    /**
     * Turns selectindex into the name to save: 0 gives the typed text, 1 to 9 give that row's tag,
     * and anything else gives an empty string. For example, selectindex 6 returns area_6's tag,
     * whatever text is in txt_bankname.
     */
    String getBankName(){
        return selectindex == 0 ? txt_bankname.getText().toString() :
                selectindex == 1 ? area_1.getTag().toString() :
                        selectindex == 2 ? area_2.getTag().toString() :
                                selectindex == 3 ? area_3.getTag().toString() :
                                        selectindex == 4 ? area_4.getTag().toString() :
                                                selectindex == 5 ? area_5.getTag().toString() :
                                                        selectindex == 6 ? area_6.getTag().toString() :
                                                                selectindex == 7 ? area_7.getTag().toString() :
                                                                        selectindex == 8 ? area_8.getTag().toString()
                                                                                : selectindex == 9 ? area_9.getTag().toString()
                                                                                : "";
    }

    /**
     * Saves only after checkData passes. It copies the form into Info, creating it for a new
     * entry, then queues one POST whose params override sends the coach ids and the three account
     * fields.
     */
    void saveData(){
        if(checkData()){

            // Reuses the passed-in record when editing, so fields BankInfo may hold beyond the
            // three set here are kept on that object.
            if(Info == null){
                Info = new BankInfo();
            }
            // Info is filled before the request is built because params reads the values from
            // Info, not from the inputs.
            Info.setBankName(getBankName());
            Info.setBankCode(txt_code.getText().toString());
            Info.setName(txt_name.getText().toString());

            SwRequest req = new SwRequest("/phone/savejlbank", new SwRequestListen() {
                @Override
                public void success(JSONObject result) {
                    // The reply is parsed as a full coach profile; its bank info becomes the
                    // result, and the raw JSON replaces the stored profile, so later screens read
                    // the saved account from storage.
                    JiaoLianInfo jlinfo =  BaseClass.getJiaoLianInfoFromJson(result.toString());
                    Info = jlinfo.getBankInfo();
                    setJiaolianinfo(result.toString());
                    // Returns the saved record under the same key the caller used, so
                    // MangeActivity can read it in onActivityResult.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BaseClass.bankinfoKey, Info);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    self.finish();
                }
                @Override
                public void error(JSONObject data) {
                    // Used as the toast text when the error body has no "message" string, since
                    // getString throws JSONException in that case and the catch leaves this value.
                    String error = "JSON Error";
                    try {
                        error = data.getString("message");
                    }catch (JSONException e){

                    }

                    // The toast is centred and uses the application context; the form stays open
                    // so the user can retry.
                    Toast ts = Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT);
                    ts.setGravity(Gravity.CENTER, 0, 0);
                    ts.show();
                }
                // Neither hook does anything, so a request that fails without a JSON error body
                // leaves no message on screen.
                @Override
                public void errorFinal() {}
                @Override
                public void complete() {}
            }){
                // Fills the POST form fields; the keys "jiaolianid", "id", "BankName", "BankCode"
                // and "BankUserName" are the names the server endpoint receives.
                @Override
                protected void params(Map<String, String> map) {

                    try {
                        // Parses the stored profile JSON again at send time; if it has no "id"
                        // field the exception is printed and "jiaolianid" is left out, while the
                        // other fields are still sent.
                        map.put("jiaolianid", new JSONObject(getjiaolianinfo()).getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Comes from the profile parsed in loadData, so it reflects the stored profile
                    // as it was when the screen opened.
                    map.put("id", jiaoLianInfo.getId() + "");
                    map.put("BankName",Info.getBankName());
                    map.put("BankCode", Info.getBankCode());
                    map.put("BankUserName", Info.getName());
                }
            };

            // The request is queued on the activity's shared queue, and start() makes sure the
            // queue is processing.
            mRequestQueue.add(req);
            mRequestQueue.start();
        }
    }
}
