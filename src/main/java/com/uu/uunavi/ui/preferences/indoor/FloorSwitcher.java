/*
 * Wraps a floor wheel taken from an inflated layout and fills it with floor names. setFloors turns
 * a floor list into a string adapter and picks an index, while the listener methods and
 * setCurrentItem pass straight through to the wheel. Wheel positions follow the order of the given
 * list, so callers must map a position back to a floor with that same list.
 */
package com.uu.uunavi.ui.preferences.indoor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solvevel.uuindoor.feature.UUIDFloor;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.wheel.OnWheelChangedListener;
import com.uu.uunavi.ui.widget.wheel.OnWheelScrollListener;
import com.uu.uunavi.ui.widget.wheel.adapter.StringArrayAdapter;

import java.util.List;

/**
 * 室内楼层切换器
 *
 */
public class FloorSwitcher extends LinearLayout {

    private FloorWheelView floorPicker;

    public FloorSwitcher(Context context) {
        this(context, null);
    }

    public FloorSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloorSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true puts the layout under this view and returns this
        // switcher as the root, so the wheel is found among its children.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.indoor_layout_floor_switcher, this, true);
        floorPicker = (FloorWheelView) view.findViewById(R.id.floor_picker);
    }

    /**
     * 设置楼层数据
     *
     * @param floorList 楼层数据
     * @param selected  选中楼层
     */
    private void showFloors(List<UUIDFloor> floorList, int selected) {
        // Each call builds a new adapter and replaces the previous floors; the selected index is
        // given to the adapter for marking and to the wheel below.
        StringArrayAdapter adapter = new StringArrayAdapter(getContext(), floorNames(floorList), selected);
        // Padding of 5dp and an item height of 32dp are converted to pixels and truncated; on a
        // density of 3.0 that gives 15 and 96 pixels.
        int itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        adapter.setItemPadding(itemPadding);
        adapter.setItemHeight(itemHeight);
        floorPicker.setViewAdapter(adapter);
        floorPicker.setCyclic(false);
        floorPicker.setVisibleItems(3);
        floorPicker.setCurrentItem(selected);
    }

    /**
     * 增加滚轴滚动监听
     *
     * @param listener 监听
     */
    public void addChangedListener(OnWheelChangedListener listener) {
        floorPicker.addChangingListener(listener);
    }


    /**
     * 增加滚轴选中监听
     *
     * @param listener 监听
     */
    public void addSelectListener(OnWheelScrollListener listener) {
        floorPicker.addScrollingListener(listener);
    }

    public void setCurrentItem(int item) {
        // Moves to the item with animation; item is a position in the list last passed to
        // setFloors.
        floorPicker.setCurrentItem(item, true);
    }

    /**
     * 设置楼层数据
     *
     * @param floorList 楼层数据
     * @param selected  选中楼层索引（0开始）
     */
    public void setFloors(final List<UUIDFloor> floorList, final int selected) {
        showFloors(floorList, selected);
    }


    private String[] floorNames(List<UUIDFloor> floorList) {
        // Names are copied in list order, so wheel position i shows the name of floorList entry i;
        // an empty list gives an empty wheel.
        String[] floorNames = new String[floorList.size()];
        for (int i = 0; i < floorList.size(); i++) {
            floorNames[i] = floorList.get(i).floorName;
        }
        return floorNames;
    }

}
