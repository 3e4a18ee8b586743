/*
 * Expandable adapter over the actor's CityListGroup list. Each group row shows an area's name and
 * total size. Each child row shows a city's name, size and status text, plus a download button.
 * Every button shares the actor's city click listener, which downloads whatever area is stored in
 * the button's tag.
 */
package com.uu.uunavi.uicell.offline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.uu.uunavi.R;

import java.util.ArrayList;

/**
 * 城市列表：每个区域一组，组下是它的城市；城市行带大小、下载状态和下载键（键的 tag 为要下载的区域）
 */
class CityAreaAdapter extends BaseExpandableListAdapter {
	final MapOfflineCityListActor actor;
	final ArrayList groups;

	CityAreaAdapter(MapOfflineCityListActor actor, ArrayList groups) {
		this.actor = actor;
		this.groups = groups;
	}

	static String sizeText(OfflineAreaInfo area) {
		// Converts bytes to megabytes in float with one decimal, for example 15728640 / 1024 /
		// 1024 = 15.0, shown as "15.0M". The decimal mark follows the default locale.
		return String.format("%.1fM", Float.valueOf(area.getAreaTotalSize() / 1024.0F / 1024.0F));
	}

	static String statusText(int status) {
		// Kind 0 (not downloaded) and any value without a case give an empty label.
		switch (status) {
		case 1:
			return "下载中";
		case 2:
			return "已下载";
		case 3:
			return "有更新";
		default:
			return "";
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((CityListGroup) groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((CityListGroup) groups.get(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so every text field is set again on each bind.
		View view = convertView != null ? convertView
				: LayoutInflater.from(actor.context).inflate(R.layout.map_offline_city_province_item, parent, false);
		CityListGroup group = (CityListGroup) groups.get(groupPosition);
		((TextView) view.findViewById(R.id.map_offline_city_province_name_text)).setText(group.area.getAreaName());
		((TextView) view.findViewById(R.id.map_offline_city_province_size_text)).setText(sizeText(group.area));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Every text, tag, enabled flag and listener is reset below, so a recycled row keeps
		// nothing from its previous city.
		View view = convertView != null ? convertView
				: LayoutInflater.from(actor.context).inflate(R.layout.map_offline_city_item, parent, false);
		CityListGroup group = (CityListGroup) groups.get(groupPosition);
		CityListChild child = (CityListChild) group.children.get(childPosition);
		((TextView) view.findViewById(R.id.map_offline_city_name_text)).setText(child.info.getAreaName());
		((TextView) view.findViewById(R.id.map_offline_city_size_text)).setText(sizeText(child.info));
		((TextView) view.findViewById(R.id.map_offline_city_download_status_text)).setText(statusText(child.kind));
		Button download = (Button) view.findViewById(R.id.map_offline_city_download_btn);
		// “全部城市”一行下载整个区域
		download.setTag(childPosition == 0 && child.info.getSubAreaInfos() == null && "全部城市".equals(child.info.getAreaName())
				? group.area : child.info);
		// The button is enabled only in state 0. Downloading, downloaded and update rows all get a
		// disabled button.
		download.setEnabled(child.kind == 0);
		download.setOnClickListener(actor.cityClickListener);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable, or the child click listener would never receive taps.
		return true;
	}
}
