/*
 * Adapts a list of OrderPlanInfo to an ExpandableListView. Each OrderPlanInfo is a group row, and
 * each inner list in its list_order is one child row showing up to four booking names. The group
 * list is the activity's own list object, so the adapter shows changes to it once
 * notifyDataSetChanged is called. Views are recycled through convertView, so each bind writes the
 * fields it owns to keep data from an earlier row off the screen.
 */
package com.alrevan.manage.fabu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrevan.manage.R;

import java.util.List;

public class OrderListExpandListAdapter extends BaseExpandableListAdapter {
    List<OrderPlanInfo> list_group;
    Activity activity;
    Handler myhandler;
    private LayoutInflater inflatergroup = null;
    private LayoutInflater inflaterchild = null;

    public OrderListExpandListAdapter(Activity activity, List<OrderPlanInfo> listgroup, Handler myhandler) {
        this.activity = activity;
        this.list_group = listgroup;
        this.myhandler = myhandler;

        inflatergroup = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflaterchild = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return list_group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs a non-null list_order on every group; the number of inner lists is the number of
        // child rows.
        return list_group.get(groupPosition).getList_order().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list_group.get(groupPosition).getList_order().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: the group index for groups and the child index for children.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A new row is inflated only when there is no view to reuse. With a null parent, the
        // layout's root layout attributes are not applied.
        if (convertView == null) {
            vi = inflatergroup.inflate(R.layout.fabu_orderlist_groupitem, null);
        }

        TextView txt_time = (TextView) vi.findViewById(R.id.txt_time);
        TextView txt_yongshi = (TextView) vi.findViewById(R.id.txt_yongshi);
        TextView txt_renshu = (TextView) vi.findViewById(R.id.txt_renshu);
        TextView btn_xiala = (TextView) vi.findViewById(R.id.btn_xiala);
        TextView txt_xiangmu = (TextView) vi.findViewById(R.id.txt_xiangmu);

        OrderPlanInfo info = list_group.get(groupPosition);

        txt_time.setText(info.getKaishitime());
        // A null yongshi shows "0" with no unit; otherwise the value is followed by the unit
        // suffix, so 2 shows as 2 followed by that suffix.
        txt_yongshi.setText(info.getYongshi() == null ? "0" : info.getYongshi() + "小时");
        txt_xiangmu.setText(info.getXiangmu());
        // Count is an int, so a group with no bookings shows 0 followed by the same suffix.
        txt_renshu.setText(info.getCount() + "人");


        // The arrow shows only when the group has child rows. Its tag records which drawable is
        // set: gou_shangla when expanded, gou_xiala when collapsed.
        if (info == null || info.getList_order() == null || info.getList_order().size() == 0) {
            btn_xiala.setVisibility(View.GONE);
        } else {
            btn_xiala.setVisibility(View.VISIBLE);
            if (isExpanded) {
                btn_xiala.setBackgroundResource(R.drawable.gou_shangla);
                btn_xiala.setTag(R.drawable.gou_shangla);
            } else {
                btn_xiala.setBackgroundResource(R.drawable.gou_xiala);
                btn_xiala.setTag(R.drawable.gou_xiala);
            }
        }


        return vi;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (list_group.get(groupPosition) != null) {
            if (convertView == null) {
                vi = inflaterchild.inflate(R.layout.fabu_orderlist_childitem, null);
            }

            TextView txt_1 = (TextView) vi.findViewById(R.id.txt_1);
            TextView txt_2 = (TextView) vi.findViewById(R.id.txt_2);
            TextView txt_3 = (TextView) vi.findViewById(R.id.txt_3);
            TextView txt_4 = (TextView) vi.findViewById(R.id.txt_4);

            // Each child is one inner list. Its first four OrderInfo entries fill txt_1 to txt_4,
            // and any further entries are not shown.
            List<OrderInfo> listinfo = list_group.get(groupPosition).getList_order().get(childPosition);

            if (listinfo == null || listinfo.size() == 0) {
                txt_1.setText("");
                txt_2.setText("");
                txt_3.setText("");
                txt_4.setText("");
            }
            if (listinfo.size() > 0) {
                txt_1.setText(listinfo.get(0).getName());
                // The view tag carries the OrderInfo id alongside the shown name.
                txt_1.setTag(listinfo.get(0).getId());
            }
            // Slots beyond the list's size are emptied and their tags nulled, so a recycled view
            // keeps no name or id from a previous row. With two entries, txt_1 and txt_2 get names
            // and ids, and txt_3 and txt_4 are cleared.
            if (listinfo.size() > 1) {
                txt_2.setText(listinfo.get(1).getName());
                txt_2.setTag(listinfo.get(1).getId());
            } else {
                txt_2.setText("");
                txt_2.setTag(null);
            }
            if (listinfo.size() > 2) {
                txt_3.setText(listinfo.get(2).getName());
                txt_3.setTag(listinfo.get(2).getId());
            } else {
                txt_3.setText("");
                txt_3.setTag(null);
            }
            if (listinfo.size() > 3) {
                txt_4.setText(listinfo.get(3).getName());
                txt_4.setTag(listinfo.get(3).getId());
            } else {
                txt_4.setText("");
                txt_4.setTag(null);

            }
        }

        return vi;
    }


    /**
     * Returning true lets child rows take clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
