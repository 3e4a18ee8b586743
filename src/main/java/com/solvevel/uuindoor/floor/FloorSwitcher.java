/*
 * A floor picker built from a list of floors and up and down buttons, all sharing the selected
 * position _index. Each path that changes the selection updates _index, checks that row and
 * refreshes which buttons are enabled. The buttons and item taps also report the position to the
 * listener; setSelectItem does not. Callers pass floors through setData, which sizes the list to
 * at most three rows and then selects the given index. setFloorColor and clearFloorColor recolor
 * rows through the adapter's start and end marks.
 */
package com.solvevel.uuindoor.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvevel.uuindoor.R;
import com.solvevel.uuindoor.feature.UUIDFloor;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换楼层的view
 */
public class FloorSwitcher extends LinearLayout{
	/**
	 * Zero-based position of the selected row, reported to the listener as is; setSelectItem
	 * clamps it into 0..count-1.
	 */
	private int _index;
	/**
	 * Starts with an empty list so getCount has something to measure before the first setData.
	 */
	public SwitcherListviewAdapter adapter;
	private ListView listview;
	private SelectChangeListener selectChangeListener;
	private ImageButton upBtn;
	private ImageButton downBtn;
	
	public FloorSwitcher(Context context) {
		this(context, null);
	}
	
	public FloorSwitcher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FloorSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// Inflates the layout with this view as root and attaches it, so the findViewById calls
		// below find the list and buttons.
		LinearLayout vLinearLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_floor_switcher, this, true);

		listview = (ListView)vLinearLayout.findViewById(R.id.switcher_listview);
		listview.setOnItemClickListener(onItemClickListener);
		listview.setOnTouchListener(onTouchListener);
		
		upBtn = (ImageButton) findViewById(R.id.up_btn);
		downBtn = (ImageButton) findViewById(R.id.down_btn);
		upBtn.setOnClickListener(onUpBtnClickListener);
		downBtn.setOnClickListener(onDownBtnClickListener);
		
		adapter = new SwitcherListviewAdapter();
		adapter.setData(new ArrayList<UUIDFloor>());
		listview.setAdapter(adapter);
	}
	
	/**
	 * Passes the row position on only if a listener is registered; otherwise nothing happens.
	 */
	public void notifySelectChange(int pos) {
		if(selectChangeListener != null) {
			selectChangeListener.onSelectChange(pos);
		}
	}
	
	private OnClickListener onUpBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Moves up one row. At row 0 it re-selects row 0 and still notifies, so a press at the
			// top repeats the current selection.
			if(_index > 0) {
				_index--;
				listview.smoothScrollToPosition(_index);
				listview.setItemChecked(_index, true);
				refreshConBtnStatus();
				notifySelectChange(_index);
			}else {
				if(_index == 0) {
					listview.smoothScrollToPosition(_index);
					listview.setItemChecked(_index, true);
					refreshConBtnStatus();
					notifySelectChange(_index);
				}
			}
		}
	};

	private OnClickListener onDownBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Mirrors the up button. Example: with 5 floors and _index 3, a press moves to row 4,
			// and refreshConBtnStatus then disables this button.
			if(_index < adapter.getCount() - 1) {
				_index++;
				listview.smoothScrollToPosition(_index);
				listview.setItemChecked(_index, true);
				refreshConBtnStatus();
				notifySelectChange(_index);
			}else {
				if(_index == adapter.getCount() - 1) {
					listview.smoothScrollToPosition(_index);
					listview.setItemChecked(_index, true);
					refreshConBtnStatus();
					notifySelectChange(_index);
				}
			}
		}
	};
	
	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consuming only ACTION_MOVE stops finger drags from scrolling the list, while down
			// and up still reach it, so taps become item clicks and scrolling happens only through
			// smoothScrollToPosition.
			return event.ACTION_MOVE == event.getAction();
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Takes the tapped position directly; the list reports only rows that exist, so no
			// bounds check is needed.
			_index = position;
			refreshConBtnStatus();
			notifySelectChange(_index);
		}  
    };
    
    /**
     * Receives the zero-based row position, not the floor number; map it back through the list
     * given to setData.
     */
    public interface SelectChangeListener {
    	public void onSelectChange(int pos);
    }
    
    /**
     * Sets the button states from the count and _index. With one or two floors both stay disabled.
     * With three or more, up is off at row 0, down is off at the last row, and both are on in
     * between; for example, 4 floors with _index 3 leave up on and down off. With zero floors
     * nothing changes. The isEnabled checks skip redundant setEnabled calls.
     */
    private void refreshConBtnStatus() {
    	if(adapter.getCount() == 1) {
    		if(upBtn.isEnabled()) {
    			upBtn.setEnabled(false);
    		}
    		if(downBtn.isEnabled()) {
    			downBtn.setEnabled(false);
    		}
    	}else if(adapter.getCount() == 2){
    		if(upBtn.isEnabled()) {
    			upBtn.setEnabled(false);
    		}
    		if(downBtn.isEnabled()) {
    			downBtn.setEnabled(false);
    		}
    	}else if(adapter.getCount() > 2){
    		if(_index == 0) {
    			if(upBtn.isEnabled()) {
        			upBtn.setEnabled(false);
        		}
    			if(!downBtn.isEnabled()) {
        			downBtn.setEnabled(true);
        		}
    		}else if(_index == adapter.getCount() -1) {
    			if(downBtn.isEnabled()) {
        			downBtn.setEnabled(false);
        		}
    			if(!upBtn.isEnabled()) {
        			upBtn.setEnabled(true);
        		}
    		}else {
    			if(!upBtn.isEnabled()) {
 	    			upBtn.setEnabled(true);
 	    		}
    			if(!downBtn.isEnabled()) {
 	    			downBtn.setEnabled(true);
 	    		}
    		}
    	}
    }
    
    /**
     * Replaces the floor list and sizes the list view to 40 dp wide and ITEM_HEIGHT dp per row,
     * capped at three rows. For example, 2 floors give 100 dp and 7 floors give 150 dp, with the
     * rest reached by scrolling. With zero floors the size is left as it was. data must not be
     * null, because getCount reads its size.
     */
    public void setData(List<UUIDFloor> data, int index) {
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		
		int count = adapter.getCount();
		if(count >= 1) {
			// The cast requires the list's parent in layout_floor_switcher to be a RelativeLayout.
			android.widget.RelativeLayout.LayoutParams vLayoutParams = (android.widget.RelativeLayout.LayoutParams) listview.getLayoutParams();
			vLayoutParams.width = DisplayUtil.dip2px(getContext(), 40);
			if(count <=3) {
				vLayoutParams.height = DisplayUtil.dip2px(getContext(), count * SwitcherListviewAdapter.ITEM_HEIGHT);
			}else {
				vLayoutParams.height = DisplayUtil.dip2px(getContext(), 3 * SwitcherListviewAdapter.ITEM_HEIGHT);
			}
			
			listview.setLayoutParams(vLayoutParams);
		}
		
		// Selecting after the data change clamps the index against the new count.
		setSelectItem(index);
	}
    
    public void setSelectItem(int index) {
    	 // An out-of-range index falls back to row 0; for example, index 5 with 3 floors selects
    	 // row 0, and an empty list also leaves _index at 0.
    	 if(index < 0 || index > adapter.getCount() - 1) {
    		index = 0;
    	}
    	_index = index;
    	listview.smoothScrollToPosition(_index);
		listview.setItemChecked(_index, true);
		refreshConBtnStatus();
	}
    
    /**
     * 为集成了此控件的Activity提供改变起始/目的楼层颜色的接口
     */
    public void setFloorColor(int type, int floorNo) {
		// 1设置始楼层，2设置终楼层，并刷新
		if (type == 1) {
			// floorNo is matched against each floor's floorNO in the adapter, not against a row
			// position; type values other than 1 and 2 are ignored.
			adapter.setStartFloor(floorNo);
			adapter.notifyDataSetChanged();
		} else if (type == 2) {
			adapter.setEndFloor(floorNo);
			adapter.notifyDataSetChanged();
		}
    }
    
    public void clearFloorColor() {
    	// Resets both marks to the adapter's initial value of -100 and redraws, so the rows go
    	// back to the normal color.
    	adapter.setStartFloor(-100);
		adapter.setEndFloor(-100);
		adapter.notifyDataSetChanged();
	}
    
    public void setOnSelectChangeListener(SelectChangeListener listener) {
		selectChangeListener = listener;
    }
}
