/*
 * Adapter behind the floor switcher's list. It shows each floor's name and colors a row by
 * comparing the floor's floorNO with the stored start and end marks. setData only stores the list
 * reference, so the caller must call notifyDataSetChanged afterwards, as FloorSwitcher does.
 */
package com.solvevel.uuindoor.floor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevel.uuindoor.R;
import com.solvevel.uuindoor.feature.UUIDFloor;

import java.util.List;

/**
 * 切换楼层的listview的adapter
 */
public class SwitcherListviewAdapter extends BaseAdapter {

	/**
	 * Row height in dp; this adapter uses it for each row's text, and FloorSwitcher uses it to
	 * size the list.
	 */
	public final static int ITEM_HEIGHT = 50;
	
	/**
	 * -100 means no floor is marked; the value is compared with floorNO, not with a row position.
	 */
	private int startFloor = -100;//起始楼层
    private int endFloor = -100;  //目的楼层
    
    /** 要显示的数据 */
    private List<UUIDFloor> data;
    
	@Override
	public int getCount() {
		// Throws a NullPointerException if setData has not yet been given a list, or was given
		// null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call instead of reusing convertView, so each row reflects
		// the current marks.
		convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.switcher_listview_item, parent, false);
		TextView vTextView = (TextView)convertView.findViewById(R.id.floor_text);
		vTextView.setHeight(DisplayUtil.dip2px(parent.getContext(), ITEM_HEIGHT));
		
		UUIDFloor bFloorInf = data.get(position);
		if(bFloorInf != null) {
			vTextView.setText(bFloorInf.floorName);
			
			// The end mark is checked first, so a floor that is both start and end shows the end
			// color. A null entry keeps the layout's default text.
			if(endFloor == bFloorInf.floorNO) {
				//设置终楼层颜色
				vTextView.setTextColor(parent.getResources().getColor(R.color.set_end_btn_normal_color));
			} else if(startFloor == bFloorInf.floorNO) {
				//设置起始楼层颜色
				vTextView.setTextColor(parent.getResources().getColor(R.color.set_start_btn_normal_color));
			} else {
				vTextView.setTextColor(parent.getResources().getColor(R.color.flool_text_normal_color));
			}
		}
		
		return convertView;
	}
	
	/**
	 * 设置要显示的楼层数据
	 * @param floors 楼层数据
	 */
	public void setData(List<UUIDFloor> floors) {
		this.data = floors;
	}
	
	/**
	 * 设置终楼层
	 */
	public void setEndFloor(int endFloor) {
		this.endFloor = endFloor;
	}
	
	/**
	 * 设置起始楼层
	 */
	public void setStartFloor(int startFloor) {
		this.startFloor = startFloor;
	}
}
