/*
 * Adapts a list of TrainingDateInfo days to an expandable list. Each day is a group row showing
 * its date, and each TrainingTimeInfo in its slot list is a child row showing time, item and
 * duration. Group and child ids are simply their positions, and rows reuse convertView when one is
 * given. A day's arrow view is hidden when it has no slots; otherwise it shows an up or down
 * drawable depending on whether the group is expanded. The list passed to the constructor is read
 * in place, not copied.
 */
package com.alrevan.manage.fabu;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrevan.manage.R;

import java.util.List;

public class TrainingTimeExpandListAdapter  extends BaseExpandableListAdapter{
	private LayoutInflater inflatergroup=null;
	private LayoutInflater inflaterchild=null;
	/**
	 * Scratch fields overwritten on each getChildView or getGroupView call; they hold only the
	 * last row bound.
	 */
	TrainingTimeInfo  childinfo;
	TrainingDateInfo  grouptemp;
	List<TrainingDateInfo> listgroup;
	Activity activity;
	Handler myhandler;
    

	public TrainingTimeExpandListAdapter(Activity activity,List<TrainingDateInfo> data,Handler h){
    	listgroup=data;
    	myhandler=h;
    	this.activity=activity;
        // Both inflaters come from the same system service, so the group and child rows share one
        // inflation setup.
        inflatergroup = (LayoutInflater)this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflaterchild =(LayoutInflater)this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getGroupCount() {
		return listgroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null slot list counts as no slots, as getGroupView shows it.
		return listgroup.get(groupPosition).getListtime()==null ? 0 : listgroup.get(groupPosition).getListtime().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listgroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listgroup.get(groupPosition).getListtime().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
		TextView txt_day,btn_xiala;
        View vi=convertView;
        if(vi==null)
            vi = inflatergroup.inflate(R.layout.fabu_trainingtime_groupitem, null);
        
        txt_day=(TextView) vi.findViewById(R.id.txt_day);
        btn_xiala=(TextView) vi.findViewById(R.id.btn_xiala);
        
        grouptemp=listgroup.get(groupPosition);
        
        txt_day.setText(grouptemp.getDate());
        btn_xiala.setVisibility(View.GONE);
        
        // A recycled view may carry the previous row's arrow state, so visibility, drawable and
        // tag are set on every bind.
        if (grouptemp.getListtime()==null || grouptemp.getListtime().size()==0) {
        	btn_xiala.setVisibility(View.GONE);
		}else {
			btn_xiala.setVisibility(View.VISIBLE);
			if (isExpanded) {
				btn_xiala.setBackgroundResource(R.drawable.gou_shangla);
				// The tag records which drawable is showing, so code holding the view can read the
				// arrow's state without inspecting the background.
				btn_xiala.setTag(R.drawable.gou_shangla);
			}else {
				btn_xiala.setBackgroundResource(R.drawable.gou_xiala);
				btn_xiala.setTag(R.drawable.gou_xiala);
			}
		}

        return vi;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView txt_time,txt_xiangmu,txt_shichang;
        View vi=convertView;
        
        if (listgroup.get(groupPosition)!=null) {
            if(convertView==null)
				vi = inflaterchild.inflate(R.layout.fabu_trainingtime_childitem, null);
			txt_time=(TextView) vi.findViewById(R.id.txt_time);
            txt_xiangmu=(TextView) vi.findViewById(R.id.txt_xiangmu);
            txt_shichang=(TextView) vi.findViewById(R.id.txt_shichang);
            
            // This assumes the day's slot list is non-null whenever a child position is requested.
            childinfo=listgroup.get(groupPosition).getListtime().get(childPosition);
            
            txt_time.setText(childinfo.getTime());
            // shichang is a Long and must be non-null here, since toString is called on it.
            txt_shichang.setText(childinfo.getShichang().toString());
            txt_xiangmu.setText(childinfo.getXiangmu());
            
    		// The slot object is tagged on the time view, so code holding that view can reach the
    		// row's data directly.
    		txt_time.setTag(childinfo);
		}

        return vi;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
