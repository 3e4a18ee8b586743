/*
 * Backs the weather screen. It holds the current city and the last weather, alarm and health-index
 * results, starts requests for them on new threads, and repaints the page when results arrive.
 * Requests go through the WeatherManager singleton, and answers come back through a listener that
 * startListening registers and stopListening removes, so results reach this helper only between
 * those calls. Callbacks move to the UI thread before touching fields or views. Two refresh flags,
 * raised by reloadCurrentCity after a city change, make the load methods bypass their cached
 * results.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;

import com.uu.guide.business.area.AreaInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.SrchWeatherInfoProvider;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.SearchWeatherBO;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.weather.WeatherManager;
import com.uu.uunavi.biz.mine.weather.WeatherRequestListener;
import com.uu.uunavi.ui.WeatherActivity;
import com.uu.uunavi.ui.WeatherChangeCityActivity;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.util.UICommonUtil;

public class WeatherHelper extends BaseHelper<WeatherActivity>
{

	private WeatherActivity activity;
	
	// 保存天气信息,判断是否重复加载
	private WeatherBeanResultBO weatherResult;
	private HealthBeanResultBO healthResult;
	private WeatherAlarmBeanResultBO alarmResult;
	SearchWeatherBO currentCity = new SearchWeatherBO();// 当前城市
	private WeatherHealthAlarmInfo alarmListener = new WeatherHealthAlarmInfo();
	WeatherManager weatherManager = WeatherManager.getInstance();
	/**
	 * Set by reloadCurrentCity and cleared when a non-null weather or alarm result arrives. While
	 * it is set, loadWeatherBundle requests data even if a result is cached.
	 */
	private boolean weatherNeedRefresh = false;
	/**
	 * Counterpart for the health index: set by reloadCurrentCity and cleared only by a non-null
	 * health result.
	 */
	private boolean healthNeedRefresh = false;

	public WeatherHelper(WeatherActivity weatherActivity)
	{
		super(weatherActivity);
		this.activity = weatherActivity;
		
		// Seeds the cache from WeatherManager. alarmResult is still null at this point, so the
		// first loadWeatherBundle requests data anyway.
		weatherResult = WeatherManager.getInstance().getWeatherResult();
		
		// 设置默认城市
		AreaInfo info = GuideManager.getInstance().getAreaGuideBusiness().getAreaInfo();
		// Without guide area info, currentCity stays an empty object and CityType is not updated.
		if(info != null)
		{
			currentCity = new SearchWeatherBO();
			currentCity.setCityCode(info.getAreaCode());
			currentCity.setName(info.getCityName());
			currentCity.valid = true;
			// Type 1 is the same comeFromType that openCityPicker passes to the picker.
			CityType.setCity(1, currentCity);
		}
	}

	/**
	 * Each callback moves its work to the UI thread with runOnUiThread. A non-zero responseCode is
	 * ignored entirely, so the progress dialog is not dismissed in that case.
	 */
	class WeatherHealthAlarmInfo extends WeatherRequestListener
	{

		/**
		 * 天气数据回调
		 */
		@Override
		public final void onWeatherResult(final WeatherBeanResultBO result, final int responseCode)
		{
			super.onWeatherResult(result, responseCode);

			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if( responseCode == 0 )// 通讯成功，否则不处理
					{
						// 关闭进度框
						dismissProgressDialog(); 

						String message = null;
						// A non-null result clears the pending refresh and repaints with this
						// weather and the last alarm result; a null result only shows a toast. The
						// page update after this block runs in both cases.
						weatherResult = result;
						if(weatherResult != null)
						{
							weatherNeedRefresh = false;
							message = activity.getString(R.string.data_load_fail);
							//更新页面数据
							activity.updateWeatherPage(currentCity.getName(),weatherResult, alarmResult, message);
						}else
						{
							showToast(activity.getString(R.string.data_load_fail));
						}

						// 更新页面
						message = activity.getString(R.string.data_load_fail);
						if(weatherResult != null)
						{
							weatherNeedRefresh = false;
						}
						activity.updateWeatherPage(currentCity.getName(),weatherResult, alarmResult, message);
					}
				}
			});
		}

		/**
		 * 生活指数数据回调
		 */
		@Override
		public final void onHealthResult(final HealthBeanResultBO result, final int responseCode)
		{
			super.onHealthResult(result, responseCode);
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if(responseCode == 0 )//通讯成功，否则不处理
					{
						// 关闭进度框
						dismissProgressDialog(); 

						String message = null;
						// Stored even when null, so a later loadHealthIndex finds no cache and
						// requests again.
						healthResult = result;
						if(healthResult != null)
						{
							healthNeedRefresh = false;
							message = activity.getString(R.string.data_load_fail);
							activity.updateHealthPage(currentCity.getName(),healthResult, message);
						}else
						{
							showToast(activity.getString(R.string.data_load_fail));
						}
					}
				}
			});
		}

		/**
		 * 天气预警数据回调
		 */
		@Override
		public final void onWeatherAlarmResult(final WeatherAlarmBeanResultBO result, final int responseCode)
		{
			super.onWeatherAlarmResult(result, responseCode);
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if(responseCode == 0 )//通讯成功，否则不处理
					{
						// 关闭进度框
						dismissProgressDialog();

						String message = null;
						// A non-null alarm result also clears weatherNeedRefresh, since alarms
						// have no flag of their own. A null result makes the next
						// loadWeatherBundle request again.
						alarmResult = result;
						
						if(alarmResult != null)
						{
							weatherNeedRefresh = false;
							message = activity.getString(R.string.data_load_fail);
							activity.updateWeatherPage(currentCity.getName(),weatherResult, alarmResult, message);
						}else
						{
							showToast(activity.getString(R.string.data_load_fail));
						}

						// 更新页面
						message = activity.getString(R.string.data_load_fail);
						if(weatherResult != null)
						{
							weatherNeedRefresh = false;
						}
						activity.updateWeatherPage(currentCity.getName(),weatherResult, alarmResult, message);
					}
				}
			});
		}
	}

	public final void startListening()
	{
		weatherManager.addListener(alarmListener);
	}

	public final void stopListening()
	{
		weatherManager.removeListener(alarmListener);
	}

	public final void loadWeatherBundle()
	{
		// A request is skipped only when the cached weather has code 0, no refresh is pending, and
		// an alarm result is present. Example: after a city change, weatherNeedRefresh is true, so
		// both requests go out again.
		if (weatherResult == null || (weatherResult.getCode() != 0) || weatherNeedRefresh
				|| alarmResult == null)
		{
			if (UICommonUtil.isNetworkAvailable())
			{
				showProgressDialog(activity, activity.getString(R.string.pleawse_wait), activity
						.getString(R.string.data_append_load), false, null); // 打开进度框

				// 加载
				new Thread(new Runnable()
				{
					public void run()
					{
						// Exceptions thrown by either request are printed and otherwise dropped.
						try
						{
							// 开启请求
							weatherManager.requestWeather(currentCity.getCityCode(), currentCity.getName());
							// 开启请求
							weatherManager.requestWeatherAlarm(currentCity.getCityCode(), currentCity.getName());
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();
			} else
			{
				// When offline after a city change, the old city's results are dropped, so the
				// page does not show them under the new city name.
				if ( weatherNeedRefresh)
				{
					weatherResult = null;
					alarmResult = null;
				}

				String errorMessage = activity.getString(R.string.net_not_connect);

				// 更新页面
				activity.updateWeatherPage(currentCity.getName(),weatherResult, alarmResult, errorMessage);
			}
		}
	}

	public final void loadHealthIndex()
	{
		if (healthResult == null || (healthResult.getCode() != 0) || healthNeedRefresh)
		{
			if (UICommonUtil.isNetworkAvailable())
			{
				showProgressDialog(activity, activity.getString(R.string.pleawse_wait), activity.getString(R.string.data_append_load), false, null); // 打开进度框
				//加载
				new Thread(new Runnable()
				{
					public void run()
					{
						weatherManager.requestHealth(currentCity.getCityCode(), currentCity.getName()); //开启请求
					}
				}).start();
				
			} else
			{
				String errorMessage;
				// The health cache is dropped here on weatherNeedRefresh, not healthNeedRefresh;
				// reloadCurrentCity sets both flags together.
				if (weatherNeedRefresh)
				{
					healthResult = null;
				}
				errorMessage = activity.getString(R.string.net_not_connect);

				// 更新页面
				activity.updateHealthPage(currentCity.getName(),healthResult, errorMessage);
			}
		}
	}

	public final void loadAlarms()
	{
		// Requests without checking any cache. When offline, it only shows a toast and leaves the
		// page untouched.
		if (UICommonUtil.isNetworkAvailable())
		{
			showProgressDialog(activity, activity.getString(R.string.pleawse_wait), activity.getString(R.string.data_append_load), false, null);// 打开进度框
			
			//加载
			new Thread(new Runnable()
			{
				public void run()
				{
					weatherManager.requestHealth(currentCity.getCityCode(), currentCity.getName()); //开启请求
				}
			}).start();
			
		} else
		{
			showToast(activity.getString(R.string.net_not_connect));// 弹出提示框-提示网络连接不可用
		}
	}

	public final void loadWeatherAndAlarm()
	{
		// Issues the same request pair as loadWeatherBundle, but with no cache check. When
		// offline, it only shows a toast and does not update the page.
		if (UICommonUtil.isNetworkAvailable())
		{
			
			showProgressDialog(activity, activity.getString(R.string.pleawse_wait), activity
					.getString(R.string.data_append_load), false, null);// 打开进度框
			
			//加载
			new Thread(new Runnable()
			{
				public void run()
				{
					// 开启请求
					weatherManager.requestWeather(currentCity.getCityCode(), currentCity.getName());
					// 开启请求
					weatherManager.requestWeatherAlarm(currentCity.getCityCode(), currentCity.getName());
				}
			}).start();
			
		} else
		{
			showToast(activity.getString(R.string.net_not_connect));// 弹出提示框-提示网络连接不可用
		}
	}

	//打开城市选择器
	public final void openCityPicker()
	{
		showProgressDialog(activity, activity.getResources().getString(R.string.pleawse_wait), activity.getResources().getString(
				R.string.data_downloading), false, null);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// 加载数据
				final boolean isLoadComplete = SrchWeatherInfoProvider.loadCityData(activity);
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// 关闭进度框
						dismissProgressDialog();
						if (isLoadComplete)
						{
							// 打开地址控件类
							Intent intent = new Intent();
							intent.setClass(activity, WeatherChangeCityActivity.class);
							// The picker is started with comeFromType 1, the type this helper's
							// city is stored under in CityType, and with request code 0.
							intent.putExtra("comeFromType", 1);
							activity.startActivityForResult(intent, 0);
						} else
						{
							// On a failed load, the activity's pending city change flag is
							// cleared.
							activity.cityChangePending = false;
							showToast("城市数据加载失败,请稍后重试");
						}

					}
				});
			}
		}).start();
	}

	/**
	 * Marks both caches stale and takes the city currently recorded in CityType. The next
	 * loadWeatherBundle and loadHealthIndex then request fresh data for that city, even if results
	 * are cached.
	 */
	public final void reloadCurrentCity()
	{
		weatherNeedRefresh = true;
		healthNeedRefresh= true;
		
		currentCity = CityType.getCity();
	}
}
