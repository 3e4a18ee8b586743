/*
 * Shows city search results as single text rows and colors the first occurrence of the current
 * keyword in each title with the theme color. updateItems replaces the contents of the list given
 * to the constructor, so the caller's list changes too, and then refreshes the view. setKeyword
 * only affects rows drawn after it.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.ItemInfo;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class CitySearchAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ItemInfo> items;
	/**
	 * Starts empty: indexOf("") is 0, so the span runs from 0 to 0 and nothing is colored.
	 */
	private String keyword = "";
	
	public CitySearchAdapter(Context context, ArrayList<ItemInfo> items) {
		this.items = items;
		this.context = context;
	}
	
	public void updateItems(ArrayList<ItemInfo> items)
	{
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CitySearchViewHolder holder = null;
		if (convertView == null) {
			holder = new CitySearchViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_city_list_item, parent, false);
			TextView textView = (TextView)convertView.findViewById(R.id.search_city_list_item_text);
			holder.nameView = textView;
			convertView.setTag(holder);
		} else {
			holder = (CitySearchViewHolder)convertView.getTag();
		}
		
		String name = items.get(position).getTitle();
		
		if(ValueUtil.isNotBlank(name)){
			// For the title "南京市" and the keyword "京", start is 1 and the span covers 1 to 2,
			// coloring only "京".
			int start = name.indexOf(keyword);
			if(start >= 0)
			{
			    SpannableString span = new SpannableString(name);
			    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), start, name.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			    holder.nameView.setText(span);
			}
			else
			{
			    holder.nameView.setText(SpannableString.valueOf(name));
			}
		}else{
			// Blank titles get empty text so a recycled row does not keep an old name.
			holder.nameView.setText("");
		}
		
		return convertView;
	}
	
	class CitySearchViewHolder{
		private TextView nameView;
	}

}
