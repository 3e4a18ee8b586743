/*
 * Shows offline map cities that match a search, each with its name, size, a colored download
 * status and a download button. getView recycles rows through a ViewHolder in the view tag. It
 * asks OfflineMapUtil for the status text and color, and highlights the keyword in the name with
 * the theme color when a keyword is set. Button and row clicks go to the OnSearchCityListener
 * passed in. setCities and setKeyword only change fields and take effect on the next redraw.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.uu.uunavi.R;
import com.uu.uunavi.util.HighlightUtil;
import com.uu.uunavi.util.OfflineMapUtil;

import java.util.ArrayList;

/**
 * 离线地图适配器
 */
public class OfflineSearchCityAdapter extends BaseAdapter{
	
	/**
	 * 视图容器
	 */
	private LayoutInflater inflater;
	
	/**
	 * Item数据（城市）
	 */
	private ArrayList<OfflineMapCity> cities;
	
	/**
	 * 上下文
	 */
	private  Context context;
	
	
	/**
	 * Text to highlight in city names; when it is null or empty, names are shown plain.
	 */
	private String keyword;
	
	private OnSearchCityListener listener;
	
	
	/**
	 * 构造方法
	 * @param context
	 * @param cities
	 */
	public OfflineSearchCityAdapter(Context context,ArrayList<OfflineMapCity> cities,
			OnSearchCityListener listener,String keyword){
		this.cities = cities;
		this.context = context;
		this.keyword = keyword;
		this.listener = listener;
		inflater  = LayoutInflater.from(this.context);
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
			convertView = inflater.inflate(R.layout.map_offline_srch_city_item, parent, false);
			TextView cityNameText = (TextView) convertView.findViewById(R.id.map_offline_srch_city_name_text);
			TextView citySizeText = (TextView) convertView.findViewById(R.id.map_offline_srch_city_size_text);
			TextView statusText = (TextView) convertView.findViewById(R.id.map_offline_srch_city_download_status_text);
			
			Button downloadButton = (Button) convertView.findViewById(R.id.map_offline_srch_city_download_btn);
			
			holder.cityNameText = cityNameText;
			holder.citySizeText = citySizeText;
			holder.statusText = statusText;
			holder.downloadButton = downloadButton;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final OfflineMapCity city = cities.get(position);
		if(city != null){
			
			int state = city.getState();
			// The status text depends on both the state and the completion percentage, while the
			// color depends only on the state.
			int statusColor = OfflineMapUtil.getDownloadStatusColor(context, city.getState());
			String statusText = OfflineMapUtil.getDownloadStatusText(context, state,city.getcompleteCode());
			if(!TextUtils.isEmpty(keyword)){
				SpannableString highlightCityStr = HighlightUtil.getHighlightText(context.getResources().getColor(R.color.theme_color), city.getCity(), keyword);
				holder.cityNameText.setText(highlightCityStr);
			}else{
				//设置城市名称
				holder.cityNameText.setText(city.getCity());
			}
		     //格式化城市数据
			holder.citySizeText.setVisibility(View.VISIBLE);
			// Unlike the other offline lists, this size has no parentheses, e.g. 5,452,595 bytes
			// shows "5.2M".
			holder.citySizeText.setText(String.format("%.1fM", city.getSize()/1024f/1024f));
			
			// Views are made visible on every bind, so a reused row never keeps an earlier
			// visibility. The button is then enabled only for states 6 and 7 and disabled for all
			// others.
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(statusText);
			holder.statusText.setTextColor(statusColor);
			
			//设置按钮的下载状态
			holder.downloadButton.setEnabled((state == 6 || state == 7) ? true:false);
			
			//按钮点击监听
			holder.downloadButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The listener is checked at click time, so clicks do nothing when none was
					// supplied.
					if(listener != null){
						listener.onDownloadClick(city);
					}
				}
			});
			
			//item点击监听
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//item点击
					if(listener != null){
						listener.onItemClick(city);
					}
				}				
			});
		}
		
		return convertView;
	}
	
	/**
	 * 设置城市
	 * @param cities
	 */
	public void setCities(ArrayList<OfflineMapCity> cities){
		this.cities = cities;
	}

	
	/**
	 * 设置关键字
	 * @param keyword
	 */
	public void setKeyword(String keyword){
		// Only stores the keyword; rows already shown keep the old highlight until the adapter is
		// notified.
		this.keyword = keyword;
	}

	class ViewHolder{
		/**
		 * 城市名称
		 */
		private TextView cityNameText; 
		
		/**
		 * 城市大小
		 */
		private TextView citySizeText;

		/**
		 * 状态描述
		 */
		private TextView statusText;
		
		/**
		 * 下载操作按钮
		 */
		private Button downloadButton;

	}
	
	//离线地图管理监听器
	public interface  OnSearchCityListener{
		
		/**
		 * item点击事件
		 * @param city
		 */
		public void onItemClick(OfflineMapCity city);
		/**
		 * 下载按钮点击事件
		 * @param city
		 */
		public void onDownloadClick(OfflineMapCity city);
	}

}
