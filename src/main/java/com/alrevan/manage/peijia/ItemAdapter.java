/*
 * Binds each PeiLianOrderInfo in a list to a row and makes the row's content view open a screen
 * chosen by the order's status. Each row shows the user's name, kemu and chexing, order date, and
 * a status text from BaseClass.getOrderStatus. The adapter keeps the list it is given rather than
 * a copy, so the owning activity changes that list and calls notifyDataSetChanged to redraw rows.
 * Status 0 opens OrderStep1Activity, 1 opens OrderStep2Activity, and any other value opens
 * OrderInfoActivity. Every target gets the order as a Serializable extra under
 * BaseClass.peilianorderKey.
 */
package com.alrevan.manage.peijia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevan.manage.BaseClass;
import com.alrevan.manage.R;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

    private Handler myHandler;

    private Activity activity;

    /**
     * The caller's own list. getCount and getView read it on every call, so rows follow whatever
     * the caller has put in it by its next notifyDataSetChanged.
     */
    List<PeiLianOrderInfo> list_data;

    private LayoutInflater inflater = null;

    public ItemAdapter(Activity a, List<PeiLianOrderInfo> list_data, Handler h) {
        this.myHandler = h;
        activity = a;
        this.list_data = list_data;
        // Fetched once here and reused by every getView call.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list_data.size();
    }

    public Object getItem(int position) {
        return list_data.get(position);
    }

    /**
     * Positions double as ids, so an id names a row slot, not a particular order.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is refilled as it is rather than inflated again. Every field below is set
        // on each bind, so no text from an earlier order stays on the row.
        if (convertView == null)
            vi = inflater.inflate(R.layout.peijia_listitem, null);
        final PeiLianOrderInfo info = list_data.get(position);

        final TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);
        final TextView txt_kemu = (TextView) vi.findViewById(R.id.txt_kemu);
        final TextView txt_status = (TextView) vi.findViewById(R.id.txt_status);
        final TextView txt_time = (TextView) vi.findViewById(R.id.txt_time);

        final View btn_content = vi.findViewById(R.id.btn_content);

        // The listener reads the order from the clicked view's tag, not from the captured info. A
        // recycled row therefore opens the order it was bound to last.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                if (v.getId() == R.id.btn_content) {

                    PeiLianOrderInfo order = (PeiLianOrderInfo) v.getTag();

                    // 0: not started, 1: started, 2: finished
                    if (order.getOrderStatus() == 0) {
                        // A not-yet-started order goes to the screen whose button starts it.
                        Intent intent = new Intent(activity, OrderStep1Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseClass.peilianorderKey, order);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (order.getOrderStatus() == 1) {
                        // A started order goes to the screen whose button ends it.
                        Intent intent = new Intent(activity, OrderStep2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseClass.peilianorderKey, order);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (order.getOrderStatus() == 2) {
                        // Finished orders and any status outside 0 to 2 both open the read-only
                        // detail screen.
                        Intent intent = new Intent(activity, OrderInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseClass.peilianorderKey, order);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, OrderInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BaseClass.peilianorderKey, order);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }

                }
            }
        };

        btn_content.setOnClickListener(onClickListener);


        txt_name.setText(info.getUserInfo().getName());
        // Joined with a single space, so kemu "A" and chexing "B" show as "A B".
        txt_kemu.setText(info.getKemu() + " " + info.getChexing());
        txt_time.setText(info.getOrderdate());
        txt_status.setText(BaseClass.getOrderStatus(info));

        // The tag is replaced on each bind, before any click can happen, so the listener always
        // finds this row's current order.
        btn_content.setTag(info);
        return vi;
    }

}
