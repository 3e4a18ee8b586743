/*
 * Runs weather, weather-alarm and living-index requests as pool tasks and passes each outcome to
 * every registered listener. Each task first checks the telephony provider's network state, and
 * any state other than 2 reports failure without making a request. Otherwise the task builds a
 * GetWeatherInfoRequest. Null content yields code 1 with a null bean, and non-null content yields
 * code 0. The three task classes share their enclosing server's listener list and deliver under
 * its lock, each through its own listener callback.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.common.hardware.ProviderFactory;
import com.uu.common.log.SimpleLog;
import com.uu.common.network.RequestContentResult;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.biz.mine.MineThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 天气信息API请求实现类
 */
public class WeatherSynServer {

	/**
	 * Listeners are added from callers and read from pool threads; every access goes through a
	 * lock on this server instance, so the list does not change while a result is handed out.
	 */
	private List<WeatherRequestListener> listeners = new ArrayList<WeatherRequestListener>();

	/**
	 * 增加监听器
	 */
	public final synchronized void addListener(WeatherRequestListener listener) {
		listeners.add(listener);
	}

	/**
	 * 删除监听器
	 */
	public final synchronized void removeListener(WeatherRequestListener listener) {
		// A null listener or an empty list makes this a no-op; any exception from the removal is
		// printed and swallowed.
		if (listeners != null && listeners.size() > 0 && listener != null)
			try {
				listeners.remove(listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/*
	 * 获取天况信息
	 */
	class WeatherInfoRunable implements MineThreadPool.mineThreadPoolRunable {
		/**
		 * City id and name are captured at construction and passed unchanged to the request when
		 * the pool runs the task.
		 */
		private int cityId;
		private String cityName;

		public WeatherInfoRunable(final int cityId, final String cityName) {
			this.cityId = cityId;
			this.cityName = cityName;
		}

		@Override
		public void run() {
			// 网络状态不为2时直接返回错误
			if (2 != ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
				// Code 1 always comes with a null bean; code 0 is used only with a non-null bean.
				notifyListeners(null, 1);
			} else {
				try {
					GetWeatherInfoRequest mGetWeatherInfoRequest = new GetWeatherInfoRequest();
					RequestContentResult<WeatherBeanResultBO> result = mGetWeatherInfoRequest.getWeatherInfo(cityId, cityName);
					WeatherBeanResultBO resultBO = result.getContent();
					if (null == resultBO) {
						notifyListeners(null, 1);
					} else {
						// The city id is copied into the result through setTotal before listeners
						// see it.
						resultBO.setTotal(cityId);
						notifyListeners(resultBO, 0);
					}
				} catch (Exception e) {
					// If the request throws, the trace is printed and no listener is called for
					// this task.
					e.printStackTrace();
				}
			}
		}

		private void notifyListeners(final WeatherBeanResultBO weatherBean, int resultCode) {
			// Callbacks run on the pool thread while holding the server lock; a listener that adds
			// or removes itself from another thread blocks until all callbacks finish.
			synchronized (WeatherSynServer.this) {
				Iterator<WeatherRequestListener> iter = listeners.iterator();
				while (iter.hasNext()) {
					WeatherRequestListener listener = iter.next();
					listener.onWeatherResult(weatherBean, resultCode);
				}
			}
		}

		@Override
		public final void onRejected() {
			// A rejected task only logs; listeners receive no callback for it.
			SimpleLog.logError("weatherInfo", "Runable exception");
		}
	}

	/**
	 * 获取天气预警信息
	 */
	class WeatherAlarmRunable implements MineThreadPool.mineThreadPoolRunable {

		private int cityId;
		private String cityName;

		public WeatherAlarmRunable(final int cityId, final String cityName) {
			this.cityId = cityId;
			this.cityName = cityName;
		}

		@Override
		public void run() {
			// Unlike the weather task, nothing here catches request exceptions, so they reach the
			// pool thread.
			if (2 != ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
				notifyListeners(null, 1);
			} else {
				GetWeatherInfoRequest mGetWeatherInfoRequest = new GetWeatherInfoRequest();
				RequestContentResult<WeatherAlarmBeanResultBO> result = mGetWeatherInfoRequest.getWeatherAlarm(cityId, cityName);
				// The alarm result is delivered as returned; unlike the other two tasks, it gets
				// no setTotal(cityId).
				WeatherAlarmBeanResultBO resultBO = result.getContent();
				if (null == resultBO) {
					notifyListeners(null, 1);
				} else {
					notifyListeners(resultBO, 0);
				}
			}
		}

		/**
		 * Same locked loop over the listeners as the weather task, but through
		 * onWeatherAlarmResult.
		 */
		private void notifyListeners(final WeatherAlarmBeanResultBO weatherBean, int resultCode) {
			synchronized (WeatherSynServer.this) {
				Iterator<WeatherRequestListener> iter = listeners.iterator();
				while (iter.hasNext()) {
					WeatherRequestListener listener = iter.next();
					listener.onWeatherAlarmResult(weatherBean, resultCode);
				}
			}
		}

		@Override
		public final void onRejected() {
			SimpleLog.logError("weatherAlarmInfo", "Runable exception");
		}
	}

	/**
	 * 获取生活指数信息
	 */
	class HealthInfoRunable implements MineThreadPool.mineThreadPoolRunable {

		private int cityId;
		private String cityName;

		public HealthInfoRunable(final int cityId, final String cityName) {
			this.cityId = cityId;
			this.cityName = cityName;
		}

		@Override
		public void run() {
			if (2 != ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
				notifyListeners(null, 1);
			} else {
				GetWeatherInfoRequest mGetWeatherInfoRequest = new GetWeatherInfoRequest();
				// Follows the weather task: missing content gives code 1 with null, otherwise code
				// 0 after setTotal(cityId).
				RequestContentResult<HealthBeanResultBO> result = mGetWeatherInfoRequest.getHealthInfo(cityId,cityName);
				HealthBeanResultBO resultBO = result.getContent();
				if (null == resultBO) {
					notifyListeners(null, 1);
				} else {
					resultBO.setTotal(cityId);
					notifyListeners(resultBO, 0);
				}
			}
		}

		/**
		 * Delivers through onHealthResult while holding the server lock.
		 */
		private void notifyListeners(final HealthBeanResultBO healthBean, int resultCode) {
			synchronized (WeatherSynServer.this) {
				Iterator<WeatherRequestListener> iter = listeners.iterator();
				while (iter.hasNext()) {
					WeatherRequestListener listener = iter.next();
					listener.onHealthResult(healthBean, resultCode);
				}
			}
		}

		@Override
		public final void onRejected() {
			SimpleLog.logError("healthInfo", "Runable exception");
		}
	}

}
