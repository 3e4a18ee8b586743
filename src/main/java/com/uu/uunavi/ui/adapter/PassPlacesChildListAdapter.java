/*
 * Backs an expandable list of areas in which each node is a city with optional county children. A
 * city without counties uses a plain row layout, while a city with counties shows its name and a
 * county count built from a string resource. City rows and county rows both store their
 * NationwideRoadAreaInfo as a view tag under R.string.childPosition, so any code holding the view
 * can get the area. nodes starts empty and the adapter has no method that fills it; it is
 * reachable only through package access.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.NationwideRoadAreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 途径地列表视图的适配器类
 * 
 */
public class PassPlacesChildListAdapter extends BaseExpandableListAdapter {
	public static class TreeNode {
		public NationwideRoadAreaInfo groupArea;// 父节点的城市信息

		/**
		 * An empty list selects the no-county layout in getGroupView.
		 */
		public List<NationwideRoadAreaInfo> childAreas = new ArrayList<NationwideRoadAreaInfo>();
	}

	public interface ClickCityNameInterface {

	}

	/**
	 * 父节点列表的数据列表
	 */
	List<TreeNode> nodes = new ArrayList<TreeNode>();

	/**
	 * 布局管理器，用于布局文件的获取
	 */
	private LayoutInflater inflater;

	/**
	 * 构造列表适配器
	 * 
	 * @param context
	 *            Activity上下文
	 */
	public PassPlacesChildListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获取对应子节点
	 * 
	 * @param groupPosition
	 *            父节点位置
	 * @param childPosition
	 *            子节点位置
	 * @return 父节点的子节点
	 */
	private NationwideRoadAreaInfo getChildArea(int groupPosition,
			int childPosition) {
		return nodes.get(groupPosition).childAreas.get(childPosition);
	}

	/**
	 * 获得子节点数量
	 * 
	 * @param groupPosition
	 *            父节点位置
	 * @return 子节点数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return nodes.get(groupPosition).childAreas.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.search_city_county_item,null);
		TextView countyName = (TextView) view
				.findViewById(R.id.county_name);
		NationwideRoadAreaInfo area = getChildArea(groupPosition,
				childPosition);
		countyName.setText(area.getName());
		view.setTag(R.string.childPosition,area);
		return view;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		// Group rows pick one of two layouts by whether the city has counties. A new row is
		// inflated each time rather than reusing convertView.
		if(nodes.get(groupPosition).childAreas.isEmpty()){
			view= inflater.inflate(R.layout.search_city_setting_city_item_no_county,null);
			TextView cityName = (TextView) view.findViewById(R.id.city_name);
			NationwideRoadAreaInfo area = getGroupArea(groupPosition);
			cityName.setText(area.getName());
			view.setTag(R.string.childPosition,area);
		}else{
			view= inflater.inflate(R.layout.pass_places_city_item,null);
			TextView cityName = (TextView) view
					.findViewById(R.id.city_name);
			NationwideRoadAreaInfo area = getGroupArea(groupPosition);
			cityName.setText(area.getName());

			TextView countName = (TextView) view
					.findViewById(R.id.child_num);
			String formatCountyNumber=view.getResources().getString(R.string.county_number);
			// The count is passed as an Integer argument into the county_number format, e.g. a
			// city with 3 counties fills it with 3.
			String formatStr=String.format(formatCountyNumber, Integer.valueOf(getChildrenCount(groupPosition)));
			countName.setText(formatStr);
			ImageView showChildIcon = (ImageView) view
					.findViewById(R.id.showChildIcon);
			// The arrow is hidden here, and the image chosen below still follows the expanded
			// state.
			if (showChildIcon != null) {
				showChildIcon.setVisibility(View.GONE);
			if (isExpanded) {
				showChildIcon.setImageResource(R.drawable.arrow_down);
			} else {
				showChildIcon.setImageResource(R.drawable.arrow_up);
			}
			}
		}
		return view;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	private NationwideRoadAreaInfo getGroupArea(int groupPosition) {
		return nodes.get(groupPosition).groupArea;
	}

	/**
	 * 获得父节点数量
	 */
	@Override
	public int getGroupCount() {
		return nodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they match hasStableIds only while nodes is not reordered.
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildArea(groupPosition,childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupArea(groupPosition);
	}
}
