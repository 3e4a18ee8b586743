/*
 * Manages the list of cities whose traffic violations are queried for the current vehicle, keeping
 * the in-memory cities list and the vehicle's comma-joined violationCities string in step. Adding
 * goes through addCity, which takes the chosen city from CityType, writes the new string onto the
 * vehicle and pushes it through CloudVehicleService; on success it reloads the page and starts a
 * cloud sync. Deleting takes the same path through the option dialog. City data for the picker
 * loads on a worker thread before VioCitySettingActivity opens, and cached query results live in
 * static maps on ViolationType.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.SrchViolationInfoProvider;
import com.uu.uunavi.biz.bo.SearchViolationBO;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleService;
import com.uu.uunavi.domains.VehicleType;
import com.uu.uunavi.domains.ViolationType;
import com.uu.uunavi.ui.QueryTrafficViolationActivity;
import com.uu.uunavi.ui.VioCitySettingActivity;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.util.UICommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查询违章辅助类
 */
public class QueryTrafficViolationHelper extends BaseHelper<QueryTrafficViolationActivity> {

	private QueryTrafficViolationActivity activity;
	
	/**
	 * Cities shown on the page, in display order; addCity and the delete dialog rebuild
	 * violationCities from this list, so its order is the order stored on the vehicle.
	 */
	private ArrayList<String> cities = new ArrayList<String>();
	
	public final ArrayList<String> getCities() {
		return cities;
	}

	private SelectOptionDialog optionDialog;
	
	public QueryTrafficViolationHelper(QueryTrafficViolationActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Static, so it clears the cache shared by every helper instance: both ViolationType maps are
	 * emptied and the provider is reset.
	 */
	public static void clearCache() {
		SrchViolationInfoProvider.reset();
		ViolationType.violationInfoResults.clear();
		ViolationType.violationSearches.clear();	
	}

	/**
	 * 加载已经查询过的城市
	 */
	public final void loadCitiesFromVehicle() {
		// This method only empties cities and hands the split names to the activity; it does not
		// refill cities itself.
		cities.clear();
		// s stays null when violationCities is null or empty, so the activity receives null rather
		// than an empty array.
		String[] s = null;
		if(!TextUtils.isEmpty(VehicleType.violationParam.vehicle.violationCities)) {
			s = VehicleType.violationParam.vehicle.violationCities.split(","); 
		}
		activity.initCities(s);
	}
	
	/**
	 * 加载城市数据
	 */
	public final void loadCityData() {
		showProgressDialog(activity,
				activity.getResources().getString(R.string.pleawse_wait),
				activity.getResources().getString(R.string.data_append_load),
				true, null);
		// SrchViolationInfoProvider.load runs off the UI thread; its result is posted back with
		// runOnUiThread because dismissing the dialog and starting the activity must happen on the
		// UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final boolean loaded=SrchViolationInfoProvider.load(activity);
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissProgressDialog();
						if(loaded){
							Intent search = new Intent();
							search.setClass(activity,
									VioCitySettingActivity.class);
							search.putExtra("comeFromType", 2);
							activity.startActivityForResult(search, 0);
						}else{
							showToast("城市数据加载失败,请稍后重试");
						}
					}
				});
			}
		}).start();
	}
	/**
	 * 获得查询参数
	 */
	public static String getVehicleId() {
		// The two parts are joined with no separator, e.g. plateArea "A" and plateNumber "12345"
		// give "A12345".
		return VehicleType.violationParam.vehicle.plateArea
				+ VehicleType.violationParam.vehicle.plateNumber;
	}

	/**
	 * 显示操作选择框
	 */
	public final void showOptionDialog(String cityName) {
		optionDialog = new SelectOptionDialog(activity, cityName);
		optionDialog.show();
	}
	
	/**
	 * 获取缓存的违章信息
	 */
	public static Serializable getViolationInfo(String cityName) {
		return ViolationType.violationInfoResults.get(cityName);
	}
	
	/**
	 * 添加城市
	 */
	public final void addCity() {
		// 添加查询
		try {
			// A null BO leaves the list untouched and shows no message.
			SearchViolationBO searchBo = CityType.getViolationBo();
			if (searchBo != null) {
				boolean isHasCity = false;
				if(cities != null) {
					for(int i = 0; i < cities.size(); i++) {
						if(cities.get(i).equals(searchBo.getCityName())) {
							isHasCity = true;
							break;
						}
					}
				}
				// Duplicates are rejected first; otherwise a size of at most 3 before adding lets
				// the list reach four, e.g. 3 cities become 4, while 4 cities get the limit toast.
				if(isHasCity) {
					showToast("该城市已经添加");
				}
				else if (cities.size() <=3) {
					String oldCities = VehicleType.violationParam.vehicle.violationCities;
					cities.add(searchBo.getCityName());
					// Joins every name with a trailing comma and then cuts the last one; the list
					// cannot be empty here because a name was just added, so the substring stays
					// in range.
					String s = "";
					for(int i = 0; i < cities.size(); i++) {
						s += cities.get(i) + ",";
					}
					s = s.substring(0, s.length() - 1);
					VehicleType.violationParam.vehicle.violationCities = s;
					// 更新云数据
					VehicleType.violationParam.vehicle.syncStatus = 4;
					// A return of 0 counts as success; any other value rolls back both the added
					// list entry and the stored string to their earlier values.
					if (CloudVehicleService.getInstance()
							.updateVehicle(VehicleType.violationParam.vehicle) == 0) {
						
						// 页面处理
						loadCitiesFromVehicle();
						activity.refreshViolationInfo();
						CloudDataSynServer.getInstance().syncVehicles();
					} else {
						cities.remove(searchBo.getCityName());
						VehicleType.violationParam.vehicle.violationCities = oldCities;
						showToast("城市添加失败");
					}
				} 
				else {
					showToast("最多添加四个城市信息");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("城市添加失败");
		}
	}
	
	/**
	 * 添加连续城市
	 */
	public final void addAllCities(String[] sz) {
		// Appends in array order with no duplicate or four-city check; an empty array adds
		// nothing.
		if (sz.length > 0) {
			Collections.addAll(cities, sz);
		}
	}
	
	/**
	 * 操作选择对话框
	 */
	class SelectOptionDialog extends Dialog {

		private Context context;
		private ListView listView;
		private ArrayAdapter<String> adapter;
		private String cityName;
		
		// 设置删除
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					// 删除
					try {
						ArrayList<String> list = new ArrayList<String>();
						list.addAll(cities);
						
						// 删除
						list.remove(cityName);
						activity.showCityList(list);
						// 更新云数据
						String s = "";
						for(int i = 0; i < list.size(); i++) {
							s += list.get(i) + ",";
						}
						// The trailing comma is cut only when something was joined; deleting the
						// last city stores an empty string.
						if(!"".equals(s) && s.lastIndexOf(",") == s.length() - 1) {
							s = s.substring(0, s.length() - 1);
						}
						VehicleType.violationParam.vehicle.violationCities = s;
						
						VehicleType.violationParam.vehicle.syncStatus = 4;
						// On success cities drops the name and its cached result is removed; on
						// failure the page is redrawn from the unchanged cities.
						if (CloudVehicleService.getInstance()
								.updateVehicle(VehicleType.violationParam.vehicle) == 0) {
							// 页面处理
							cities.remove(cityName);
							ViolationType.violationInfoResults.remove(cityName);
							loadCitiesFromVehicle();
							activity.refreshViolationInfo();
							CloudDataSynServer.getInstance().syncVehicles();
						} else {
							activity.showCityList(cities);
							showToast("城市删除失败");
						}
					 }catch(Exception e) {
						 e.printStackTrace();
						 showToast("城市删除失败");
					 }
					
					break;
				default:
					break;
				}
				// The dialog closes after any tap, whether or not the delete succeeded.
				dismiss();
			}
		};

		public SelectOptionDialog(Context context, String cityName) {
			super(context, R.style.DeleteDialog);
			this.setCanceledOnTouchOutside(true);// 设置其它区域可以取消
			this.context = context;
			this.cityName = cityName;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);
			
			// 标题
			TextView title = (TextView) findViewById(R.id.dialogTitle);
			title.setText(context.getResources().getString(R.string.select_option));
			
			listView = (ListView)findViewById(R.id.listView);
			final List<String> deleteList = new ArrayList<String>();
			deleteList.clear();
			deleteList.add(context.getResources().getString(R.string.delete));
			
			// adapter is null on the first onCreate of this dialog instance, so the one-entry list
			// is built once.
			if(adapter == null) {
				adapter = new ArrayAdapter<String>(context, R.layout.common_dialog_listview_item_textview, 
						R.id.itemtext,
						deleteList);
				listView.setAdapter(adapter);
			}
			else {
				adapter.notifyDataSetChanged();
			}
			
			listView.setOnItemClickListener(itemClickListener);
				
			// 限制listView的高度
			UICommonUtil.limitListViewHeight(context,
					listView,
					(int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
		}
	}
}
