/*
 * Drives the list of offline map cities being downloaded, showing each city's name, size in
 * megabytes, percent complete and a state-dependent action button. getView reuses rows through a
 * ViewHolder kept in the view tag, then rebinds the text, the button state and two click handlers
 * for the city at that position. Clicks go to the OnExecuteActionListener supplied through
 * setListener: the button reports onDownloadClick and the whole row reports onItemClick. setCities
 * swaps the backing list, after which the list view needs a data-changed notification to redraw.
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
 * 执行下载离线地图
 */
public class OfflineDownloadExecuteAdapter extends BaseAdapter{
	
	/**
	 * 上下文
	 */
	private Context context;
	

	/**
	 * 视图容器
	 */
	private LayoutInflater inflater;
	
	/**
	 * Item数据（城市）
	 */
	private ArrayList<OfflineMapCity> cities;
	
	/**
	 * 监听器
	 */
	private OnExecuteActionListener listener;
	
	
	/**
	 * 构造方法
	 * @param context
	 * @param cities
	 */
	public OfflineDownloadExecuteAdapter(Context context,ArrayList<OfflineMapCity> cities){
		// The context is kept so getView can read the button label strings.
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.cities = cities;		

	}
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(OnExecuteActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * 设置cities
	 * @param cities
	 */
	public void  setCities(ArrayList<OfflineMapCity> cities){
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
			// Inflating against the parent without attaching lets the layout parameters from the
			// XML apply, while the list view attaches the row itself.
			convertView = inflater.inflate(R.layout.map_offline_download_execute_item, parent, false);
			TextView cityNameText = (TextView) convertView.findViewById(R.id.map_offline_download_execute_city_name_text);
			TextView citySizeText = (TextView) convertView.findViewById(R.id.map_offline_download_execute_city_size_text);
			TextView downloadButton = (TextView) convertView.findViewById(R.id.map_offline_download_execute_city_download_btn);
			TextView ratioText = (TextView) convertView.findViewById(R.id.map_offline_download_execute_city_ratio_text);
			
			holder.cityNameText = cityNameText;
			holder.citySizeText = citySizeText;
			holder.downloadButton = downloadButton;
			holder.ratioText = ratioText;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final OfflineMapCity city = cities.get(position);
		// Size is bytes divided by 1024 twice and shown with one decimal, e.g. 5,452,595 bytes
		// gives "(5.2M)". Progress is the complete code plus a percent sign, e.g. 45 gives "45%".
		if(city != null){
			//设置城市名称
			holder.cityNameText.setText(city.getCity());
		    //格式化城市数据
			String citySize = "(" + String.format("%.1fM", city.getSize()/1024f/1024f) + ")";
			//设置城市大小
			holder.citySizeText.setText(citySize);
			// 更新进度
			holder.ratioText.setText(city.getcompleteCode()+"%");
			//下载状态
			int state =  city.getState();
			// The pause label is the default text. States 0 and 6, and any state without a case,
			// keep it, while the other cases swap in their own label and set whether the button
			// can be pressed.
			String buttonText = context.getResources().getString(R.string.offline_pause_download_btn_text);
			switch(state){
				case 0:
					//下载状态
					holder.downloadButton.setEnabled(true);
					break;
				case 1:
					//解压中
					buttonText = context.getResources().getString(R.string.offline_unzip_download_btn_text);
					holder.downloadButton.setEnabled(false);
					break;
				case 2:
					//等候下载
					buttonText = context.getResources().getString(R.string.offline_wating_download_btn_text);
					holder.downloadButton.setEnabled(false);
					break;
				case 3:
					//继续下载
					buttonText = context.getResources().getString(R.string.offline_continue_dwonload_btn_text);
					holder.downloadButton.setEnabled(true);
					break;
				case 5:
					//停止下载
					buttonText = context.getResources().getString(R.string.offline_stop_download_btn_text);
					holder.downloadButton.setEnabled(false);
					break;
				case 6:
					holder.downloadButton.setEnabled(true);
					break;
				case -1:
					//下载失败
					buttonText = context.getResources().getString(R.string.offline_error_download_btn_text);
					holder.downloadButton.setEnabled(false);
					break;
				case 101:
					buttonText = context.getResources().getString(R.string.offline_continue_dwonload_btn_text);
					holder.downloadButton.setEnabled(true);
					break;
				case 102:
				case 103:
					//异常
					buttonText = context.getResources().getString(R.string.offline_exception_btn_text);
					holder.downloadButton.setEnabled(false);
					break;
				default:
					break;
			}
			holder.downloadButton.setText(buttonText);
			
			// Handlers are rebound on every call because a recycled row may have shown another
			// city. Each handler captures this call's city, and the listener is read at click
			// time, so a listener set after the rows were built still gets the event.
			holder.downloadButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onDownloadClick(city);
					}
				}	
			});
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onItemClick(city);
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
		private TextView cityNameText; 
		
		/**
		 * 城市大小
		 */
		private TextView citySizeText;

		
		/**
		 * 下载操作按钮
		 */
		private TextView downloadButton;
		
		/**
		 * 下载进度
		 */
        private TextView ratioText;

	}
	
	//离线地图管理监听器
	public interface OnExecuteActionListener{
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
