/*
 * Lists recently used cities, each a PoiTreeNode, as single text rows from the
 * city_current_used_item layout, reusing a view holder kept in the row's tag.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.poi.PoiTreeNode;

import java.util.ArrayList;

public class HistoryCityAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PoiTreeNode> cityItems;
	
	/**
	 * Holds the row's text view so recycled rows skip findViewById.
	 */
	class CurrentCityViewHolder{
		private TextView nameView;
	}
	
	public HistoryCityAdapter(Context context, ArrayList<PoiTreeNode> items) {
		this.cityItems = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return cityItems.size();
	}

	@Override
	public Object getItem(int position) {
		return cityItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CurrentCityViewHolder holder = null;
		if (convertView == null) {
			holder = new CurrentCityViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.city_current_used_item, parent, false);
			TextView textView = (TextView)convertView.findViewById(R.id.citySettingSearchNameText);
			holder.nameView = textView;
			convertView.setTag(holder);
		} else {
			holder = (CurrentCityViewHolder)convertView.getTag();
		}
		// The row text is rebuilt on every call, so a recycled row never keeps an older city.
		PoiTreeNode node = cityItems.get(position);
		String name = node.getTitle();
		// A node with no path title shows its bare title; otherwise the name comes from the
		// city_name_item format string, with the title and path title as its two arguments.
		if(node.getPathTitle()==null||"".equals(node.getPathTitle())){
		} else {
			name = String.format(context.getResources().getString(R.string.city_name_item), node.getTitle(), node.getPathTitle());
			if(node.getPathTitle()!=null){
				if(!node.getPathTitle().equals("")){
					name += "(" + node.getPathTitle() + ")";
				}
			}
		}
		holder.nameView.setText(name);
		
		return convertView;
	}

}
