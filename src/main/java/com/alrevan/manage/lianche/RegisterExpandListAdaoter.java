/*
 * Adapts the practice items to an expandable list. Each group row shows an item's name and total
 * hours, and each child row shows one record's study date and hours. The groups are the activity's
 * own list, held by reference. Children arrive per group through setlistchild when a record reply
 * comes in. A group reports zero children until its slot is set.
 */
package com.alrevan.manage.lianche;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrevan.manage.R;
import com.norrotec.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterExpandListAdaoter extends BaseExpandableListAdapter  {
    Activity activity;

    /**
     * inflater 填充器
     **/
    private LayoutInflater inflater = null;
    ArrayList<xiangmuinfo> listgroup;
    /**
     * Child records indexed by group position. This list can be shorter than listgroup, which is
     * why getChildrenCount checks its size.
     */
    ArrayList<ArrayList<JSONObject>> listchild;
    JSONObject shijianCount;
    ArrayList<JSONObject> temp;
    Handler myhandler;

    // 构造函数
    public RegisterExpandListAdaoter(Activity a, ArrayList<xiangmuinfo> d,
                                     Handler myHandler) {
        listgroup=d;
        this.myhandler = myHandler;
        activity = a;
        listchild=new ArrayList<ArrayList<JSONObject>>();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Pads listchild with empty lists up to groupindex, then replaces that slot. For example, with
     * size 1 and groupindex 3, it adds three empty lists to reach size 4, then sets index 3.
     */
    public void setlistchild(int groupindex,ArrayList<JSONObject> child){
        Log.e("size>>>",""+listchild.size());
        Log.e("groupindex",""+groupindex);
        if(listchild.size()<=groupindex){
            while(listchild.size()<=groupindex){
                temp=new ArrayList<JSONObject>();
                listchild.add(temp);
            }
        }

        Log.e("size>>>",""+listchild.size());
        listchild.set(groupindex,child);
    }


    public int getGroupCount() {
        return listgroup.size();
    }

    public int getChildrenCount(int groupPosition) {
        // A group with no slot yet reports 0, so the list shows no children for it.
        return listchild.size()>groupPosition?listchild.get(groupPosition).size():0;
    }

    public Object getGroup(int groupPosition) {

        return listgroup.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return listchild.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Log.e("getGroupView", "" + groupPosition);
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.lianche_registerinfo, null);
        }
       // The view is looked up again on every call and the text rewritten, so a recycled row shows
       // this group's name and total.
       String name= listgroup.get(groupPosition).getName();
        TextView txt_xiangmu = (TextView) vi.findViewById(R.id.txt_xiangmu);//项目
        txt_xiangmu.setText(name);
        TextView txt_yongshi = (TextView) vi.findViewById(R.id.txt_yongshi);//用时
        // The total is the value the activity's count reply wrote into the item.
        txt_yongshi.setText("共用时："+listgroup.get(groupPosition).getYongshicount()+"小时");
        return vi;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Log.e("expend", "" + groupPosition);
        listgroup.get(groupPosition).getName();

        View vi = convertView;
        // Child rows are filled only when their group has a slot in listchild.
        if(listchild.size()>groupPosition){

        if (convertView == null) {
            vi = inflater.inflate(R.layout.lianche_yongshiinfo, null);
        }

        final JSONObject rs = listchild.get(groupPosition).get(childPosition);
        TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
        TextView text_yongshi = (TextView) vi.findViewById(R.id.txt_yongshi);
        // cleared first, so a record lacking a field shows no text of another record
        txt_date.setText("");
        text_yongshi.setText("");
        // A JSON or parse failure stops before both setText calls. Thanks to the clear above, the
        // row is then left blank.
        try {
            Log.e("abcasd",rs.toString());
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd ");
            Date date=sdf.parse(rs.getString("studyDt"));
            txt_date.setText(Time.get("yyyy-MM-dd",  date));
            text_yongshi.setText(rs.getString("usedTime") + "小时");
        } catch (JSONException e) {
        } catch (ParseException e) {
            e.printStackTrace();
        }

        }
        return vi;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
