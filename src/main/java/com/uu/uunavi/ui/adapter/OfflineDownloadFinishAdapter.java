/*
 * Lists offline map cities whose download has finished, showing each name and its size in
 * megabytes. Rows are recycled through a ViewHolder held in the view tag. Each bind attaches a row
 * click handler that passes its city to the OnCityClickListener given at construction. setCities
 * only swaps the list reference, so the list view must be notified to redraw.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.uu.uunavi.R;

import java.util.ArrayList;

/**
 * 已下载完成离线地图适配器
 */
public class OfflineDownloadFinishAdapter extends BaseAdapter {
	/**
	 * Item数据实体（城市）
	 */
	private ArrayList<OfflineMapCity> cities;
	
	/**
	 * 视图容器
	 */
	private LayoutInflater inflater;
	
	/**
	 * 离线地图监听
	 */
	private OnCityClickListener listener;
	
	
	/**
	 * 构造函数
	 * @param context
	 * @param cities
	 * @param listener
	 */
	public OfflineDownloadFinishAdapter(Context context,ArrayList<OfflineMapCity> cities,OnCityClickListener listener){
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
		this.listener = listener;
	}

	
	/**
	 * Replaces the backing list without notifying, so call notifyDataSetChanged afterwards for the
	 * list view to redraw.
	 */
	public void setCities(ArrayList<OfflineMapCity> cities){
		this.cities = cities;
	}
	
	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.map_offline_download_finish_item, parent,false);
			
			TextView cityNameText = (TextView) convertView.findViewById(R.id.map_offline_download_finish_city_name_text);
			TextView citySizeText = (TextView) convertView.findViewById(R.id.map_offline_download_finish_city_size_text);
			
			holder.cityNameText = cityNameText;
			holder.citySizeText = citySizeText;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final OfflineMapCity city = cities.get(position);
		
		if(city != null){
			holder.cityNameText.setText(city.getCity());
			
			// Bytes are scaled to megabytes with one decimal, in parentheses, e.g. 10,485,760
			// bytes shows "(10.0M)".
			String citySize = "(" + String.format("%.1fM", city.getSize()/1024f/1024f) + ")";
			holder.citySizeText.setText( citySize);
			
			// Set on every bind so a reused row reports the city it now shows; with a null
			// listener, clicks do nothing.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onCityClick(city);
					}
				}
				
			}); 
			
		}
		
		return convertView;
	}

	class ViewHolder{
		/**
		 * 城市名称
		 */
		private TextView cityNameText; //下载的城市
		
		/**
		 * 城市大小
		 */
		private TextView citySizeText;//下载的城市大小

	}
	
	public interface OnCityClickListener{
		public void onCityClick(OfflineMapCity city);
	}
}
