/*
 * Backs an expandable list of offline map areas. Each group is either a province, shown as an
 * expandable header with its cities as children, or a single city shown as one row with its own
 * download button. A download status code is turned into status text and colour, and only code 0
 * enables a button. Every button carries its group index and child index as tags and shares the
 * caller's click listener, with child index -1 meaning the group row itself. setGroups only swaps
 * the list reference and does not notify the list.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.view.offline.OfflineAreaInfo;

import java.util.ArrayList;

/**
 * 离线地图城市列表数据适配器 
 */
public class OfflineCityAdapter extends BaseExpandableListAdapter {
	/**
	 * 子节点的数据结构类
	 */
	public static class TreeNode {
		public OfflineAreaInfo area; // 子城市的离线城市信息
		/**
		 * Uses the same codes as the group, but getChildView gives code 4 and any unknown code
		 * empty status text and the default colour.
		 */
		public int downloadStatus = 0; // 离线下载状态
	}

	/**
	 * 父节点的数据结构类
	 */
	public static class SuperTreeNode {
		public OfflineAreaInfo area;           // 父节点的离线城市信息
		/**
		 * Chooses which of the two group layouts getGroupView inflates and fills.
		 */
		public boolean isProvince = false;     // 是否为省级离线城市
		public int downloadStatus = 0; // 父节点的下载状态
		public ArrayList<TreeNode> children = new ArrayList<TreeNode>();  // 子城市列表
	}
	
	/**
	 * 父节点列表的数据列表
	 */
	private ArrayList<SuperTreeNode> groups = new ArrayList<SuperTreeNode>();
	/**
	 * Activity上下文
	 */
	private Context context;
	
	/**
	 * 资源适配器，用于获取资源
	 */
	private Resources resources;
	/**
	 * 布局管理器，用于布局文件的获取
	 */
	private LayoutInflater inflater; 
	/**
	 * 响应列表下载按钮的监听器
	 */
	private View.OnClickListener clickListener;

	/**
	 * 构造列表适配器器
	 * 
	 * @param context       Activity上下文
	 * @param clickListener  按下下载按钮的监听器
	 */
	public OfflineCityAdapter(Context context, View.OnClickListener clickListener) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		this.clickListener = clickListener;
	}

	/**
	 * 设置列表内容
	 * @param groups  父节点列表
	 */
	public final void setGroups(ArrayList<SuperTreeNode> groups) {
		this.groups = groups;
	}

	/**
	 * 获得子节点数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	/**
	 * 获得子节点视图
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		// 布局文件未初始化加载
		if (convertView == null) {
			// All child rows share one layout, so a recycled convertView can be refilled directly.
			view = inflater.inflate(R.layout.map_offline_city_item, null);
		} else {
			view = convertView;
		}
		SuperTreeNode group = groups.get(groupPosition);
		TreeNode child = group.children.get(childPosition);
		TextView cityNamesView = (TextView) view.findViewById(R.id.map_offline_city_name_text);
		cityNamesView.setText(child.area.getTitle());
		TextView sizeView = (TextView) view.findViewById(R.id.map_offline_city_size_text);
		TextView statusView = (TextView) view.findViewById(R.id.map_offline_city_download_status_text);
		final Button button = (Button) view.findViewById(R.id.map_offline_city_download_btn);
		
		// 判断是否能够下载
		boolean isAvailable = false;
		String statusString = "";
		int colorValue =resources.getColor(R.color.tools_map);
		// Only code 0 leaves isAvailable true; every other code, including 4 and unknown codes,
		// disables the button.
		switch (child.downloadStatus) {
		case 0: // 可下载
			isAvailable =true;
			break;
		case 2: // 等待下载
			statusString = context.getResources().getString(R.string.offline_wait_download_text);
			colorValue = context.getResources().getColor(R.color.offline_downloading_color);
			break;
		case 1: // 下载中
			statusString = context.getResources().getString(R.string.offline_downloading_text);
			colorValue = context.getResources().getColor(R.color.offline_downloading_color);
			break;
		case 3: // 已暂停
			statusString = context.getResources().getString(R.string.offline_pause_download_text);
			colorValue = context.getResources().getColor(R.color.offline_download_pause_color);
			break;
		case 5: // 已下载
			statusString = context.getResources().getString(R.string.offline_download_complete_text);
			colorValue = context.getResources().getColor(R.color.offline_download_normal_color);
			break;
		}
				
		// 切换下载控制显示
		if (childPosition == 0) {
			sizeView.setVisibility(View.VISIBLE);
			sizeView.setText(String.format("%.1fM", ((float)group.area.getTotalSize() / 1024f / 1024f)));
			statusView.setVisibility(View.GONE);
		} else {
			sizeView.setVisibility(View.VISIBLE);
			sizeView.setText(String.format("%.1fM", ((float)child.area.getTotalSize() / 1024f / 1024f)));
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(statusString);
			statusView.setTextColor(colorValue);
		}
		if(isAvailable){
			button.setEnabled(true);
		}else{
			button.setEnabled(false);	
		}
		// Tags are reset on every bind because the button may come from a recycled row that
		// belonged to another position.
		button.setTag(R.string.tag_group_index, Integer.valueOf(groupPosition));
		button.setTag(R.string.tag_child_index,Integer.valueOf(childPosition));
		button.setOnClickListener(clickListener);

		return view;
	}

	/**
	 * 获得节点视图
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = null;
		SuperTreeNode group = groups.get(groupPosition);
		
		// 判断是否为省级离线城市
		if (group.isProvince) {
			// A fresh row is inflated each time, so a recycled row of the other group layout is
			// never refilled with the wrong view ids.
			view = inflater.inflate(R.layout.map_offline_city_province_item, null);
		} else {
			view = inflater.inflate(R.layout.map_offline_directly_city_item, null);
		}
		// 如果省级离线城市，设置城市信息
		if (group.isProvince) {
			TextView provinceName = (TextView) view.findViewById(R.id.map_offline_city_province_name_text);
			provinceName.setText(group.area.getTitle());
			TextView cityCounts = (TextView) view.findViewById(R.id.map_offline_city_province_size_text);
			// The province header shows the size in brackets, e.g. "(12.5M)", and an arrow that
			// follows the expanded state.
			cityCounts.setText("(" +String.format("%.1fM", ((float)group.area.getTotalSize() / 1024f / 1024f)) + ")");
			ImageView imageView = (ImageView) view.findViewById(R.id.map_offline_city_province_img);
			if (isExpanded) {
				imageView.setImageResource(R.drawable.arrow_up);
			} else {
				imageView.setImageResource(R.drawable.arrow_down);
			}
		} else { 
			// 直辖市、地级市设置城市信息
			TextView directlyCityNameText = (TextView)view.findViewById(R.id.map_offline_directly_city_name_text);
			directlyCityNameText.setText(group.area.getTitle());
			TextView directlyCitySizeText = (TextView) view.findViewById(R.id.map_offline_directly_city_size_text);
			directlyCitySizeText.setText(String.format("%.1fM", ((float)group.area.getTotalSize() / 1024f / 1024f)));
			
			// 判断是否能够下载
			boolean isAvailable = false;
			String statusString = "";
			int colorValue =resources.getColor(R.color.tools_map);
			switch (group.downloadStatus) {
			case 0: // 可下载
				isAvailable = true;
				break;
			case 2: // 等待下载
				statusString = context.getResources().getString(R.string.offline_wait_download_text);
				colorValue = context.getResources().getColor(R.color.offline_downloading_color);
				break;
			case 1: // 下载中
				statusString = context.getResources().getString(R.string.offline_downloading_text);
				colorValue = context.getResources().getColor(R.color.offline_downloading_color);
				break;
			case 3: // 已暂停
				statusString = context.getResources().getString(R.string.offline_pause_download_text);
				colorValue = context.getResources().getColor(R.color.offline_download_pause_color);
				break;
			case 5: // 已下载
				statusString = context.getResources().getString(R.string.offline_download_complete_text);
				colorValue = context.getResources().getColor(R.color.offline_download_normal_color);
				break;
			// Only group rows name status 4; its text keeps the default colour and the button
			// stays disabled.
			case 4: // 可更新
				statusString = context.getResources().getString(R.string.offline_update_text);
				break;
			}
			
			// 切换下载控制显示
			TextView statusText = (TextView) view.findViewById(R.id.map_offline_directly_city_download_status_text);
			statusText.setText(statusString);
			statusText.setTextColor(colorValue);
			
			Button button = (Button) view.findViewById(R.id.map_offline_directly_city_download_btn);
			if(isAvailable){
				button.setEnabled(true);
			}else{
				button.setEnabled(false);	
			}
			button.setTag(R.string.tag_group_index, Integer.valueOf(groupPosition));
			// The -1 marks a click as coming from the group row rather than from a child.
			button.setTag(R.string.tag_child_index, Integer.valueOf(-1));
			button.setOnClickListener(clickListener);
		}
		return view;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChild and getGroup return the OfflineAreaInfo, not the tree node.
		return groups.get(groupPosition).children.get(childPosition).area;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition).area;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay valid only while the groups and their children are
		// not reordered.
		return true;
	}
}
