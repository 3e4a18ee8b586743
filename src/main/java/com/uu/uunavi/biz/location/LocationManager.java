/*
 * Singleton hub that takes route-matched fixes and GPS satellite events, keeps the most recent
 * non-demo fix, and republishes fixes, a numeric status and satellite status to registered
 * listeners. start() registers an internal LocationListener with RouteMatchModule and a GpsStatus
 * listener with the system service, and stop() removes both; the started flag keeps either from
 * running twice in a row. Each fix goes through onLocationChanged, which updates SpeedManager for
 * statusFirst fixes, takes the compass heading from SensorManager as the bearing for other fixes,
 * calls setStatus and then fans the fix out to location listeners. The status field is written by
 * setStatus, updateStatus and the satellite-count check, and each change is pushed to status
 * listeners.
 */
package com.uu.uunavi.biz.location;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.hardware.ProviderFactory;
import com.uu.common.hardware.SystemServiceFactory;
import com.uu.common.hardware.phone.ITelePhonyListener;
import com.uu.location.LocationModule;
import com.uu.rm.RouteMatchModule;
import com.uu.uunavi.biz.bo.LocationInfoBO;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.hardware.SensorHelper;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.domains.LocationStatusType;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.helper.PromptHelper;
import com.uu.uunavi.util.SystemSettingUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位管理类，对外发布经过路匹配处理的定位信息
 */
public class LocationManager {
	/**
	 * 唯一实例
	 */
	private static volatile LocationManager instance = null;
	/**
	 * 当前状态，包括GPS和基站定位
	 */
	private int status = 3;

	/**
	 * 是否已提示过卫星定位成功
	 */
	private boolean gpsLocated = false;

	/**
	 * 最近一次定位
	 */
	private Location lastLocation;
	/**
	 * 定位监听器，同时支持多个
	 */
	private List<LocationListener> locationListeners = new ArrayList<LocationListener>();
	/**
	 * 定位状态改变监听器，同时支持多个
	 */
	private List<LocationStatusChangeListener> statusListeners = new ArrayList<LocationStatusChangeListener>();
	/**
	 * 卫星状态监听器
	 */
	private List<LocationGpsChangeListener> gpsListeners = new ArrayList<LocationGpsChangeListener>();
	/**
	 * 演示模式开关，非演示模式下忽略demo定位数据
	 */
	private boolean demoMode;
	/**
	 * 标记是否启动了定位
	 */
	private AtomicBoolean started = new AtomicBoolean(false);
	/**
	 * GPS卫星状态
	 */
	private GpsStatus gpsStatus;
	/**
	 * GPS卫星监听器，更新卫星状态
	 */
	private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		// Only satellite-status events are handled: the count of satellites used in the fix may
		// downgrade status before gpsListeners receive the refreshed GpsStatus.
		@Override
		public void onGpsStatusChanged(int event) {
			if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				android.location.LocationManager locationManager = SystemServiceFactory
						.getLocationManager();
				// Passing the previous GpsStatus lets the system refill that object; on the first
				// event it is null and a new one is returned.
				gpsStatus = locationManager.getGpsStatus(gpsStatus);
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int inuse = 0;
				while (iters.hasNext()) {
					GpsSatellite sat = iters.next();
					if (sat.usedInFix()) {
						inuse += 1;
					}
				}
				// With two or fewer satellites in the fix, statusFirst is reported with type 0,
				// not AVAILABLE, which setStatus turns from status 1 into 3; e.g. 2 used
				// satellites while status is 1 gives 3. The downgrade is skipped when the last
				// fix's extras carry a construct byte of 2.
				if(inuse <= 2) {
					boolean allow = true;
					LocationInt lo = getLocationInt();
					if(lo != null && lo.bundle != null && lo.bundle.getByte("construct",(byte)0) == 2) {
						allow = false;
					}
					if(allow)
						setStatus(LocationStatusType.statusFirst, 0);
				}

				// gpsListeners are called after the status update and under the list lock, so add
				// or remove calls from other threads wait until the fan-out ends.
				synchronized (gpsListeners) {

					Iterator<LocationGpsChangeListener> iters2 = gpsListeners
							.iterator();
					while (iters2.hasNext()) {
						LocationGpsChangeListener listener = iters2.next();
						listener.onGpsStatusChanged(gpsStatus);
					}

				}

			}
		}
	};
	/**
	 * 路匹配输出定位事件监听器
	 */
	private LocationListener locationListener = new LocationListener() {
		// A non-AVAILABLE report is ignored while the last fix carries a construct byte of 2, the
		// same check the satellite-count path uses; otherwise it goes straight to setStatus.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
			boolean allow = true;
			if(status != LocationProvider.AVAILABLE) {
				Location lo = lastLocation;
				if(lo != null ) {
					Bundle eb = lo.getExtras();
					if(eb != null) {
						if(eb.getByte("construct",(byte)0) == 2) {
							allow = false;
						}
					}
				}
			}
			if(allow)
				setStatus(provider, status);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			// A null fix, which disableDemo passes when no fix has arrived yet, is dropped here.
			if (location != null) {
				// 第一次定位时加载数据
				if (lastLocation == null
						&& GuideManager.getInstance().getAreaGuideBusiness() != null
						&& GuideManager.getInstance().getAreaGuideBusiness()
								.getAreaInfo() == null) {
					GuideManager.getInstance().getAreaGuideBusiness().refresh();
				}

				// Demo fixes never become lastLocation; in demo mode they are still published, and
				// setStatus leaves the status unchanged for them.
				if ("demo".equals(location.getProvider())) {
					// 非演示模式下忽略演示数据
					if (!demoMode) {
						return;
					}
				} else {
					// Every non-demo fix replaces lastLocation before it is published, whatever
					// its provider.
					lastLocation = location;
					if (LocationStatusType.statusFirst.equals(location
							.getProvider())) {
						try {
							int speedIt = (int) (location.getSpeed());
							// Coordinates are scaled to integers as degrees × 3600 × 1024 × 2.5,
							// i.e. 9,216,000 per degree; e.g. 116.0° becomes 1,069,056,000, still
							// inside the int range.
							int newPointLogtitue = (int) (location
									.getLongitude() * 3600 * 1024 * 2.5);
							int newPointLatitude = (int) (location
									.getLatitude() * 3600 * 1024 * 2.5);

							// A zero integer coordinate skips the whole speed and distance update
							// and leaves SpeedManager's previous point in place.
							if (newPointLogtitue == 0 || newPointLatitude == 0) {
								
							} else {
								int oldPointLogtitue = SpeedManager
										.getInstance().getLongitude();
								int oldPointLatitude = SpeedManager
										.getInstance().getLatitude();
								int maxSpeed = SpeedManager.getInstance()
										.getMaxSpeed();
								int oldSpeed = SpeedManager.getInstance()
										.getSpeed();
								int distanceTotal = SpeedManager.getInstance()
										.getDistance();
								if (maxSpeed < speedIt) {
									SpeedManager.getInstance().setMaxSpeed(
											speedIt);
								}
								SpeedManager.getInstance().setSpeed(speedIt);
								double distance = 0;
								// A stored coordinate of 0 means there is no earlier point, so the
								// first usable fix adds no distance.
								if (oldPointLogtitue == 0
										|| oldPointLatitude == 0) {
									distance = 0;
								} else
									distance = GEOHelper.distance(oldPointLogtitue,
											oldPointLatitude, newPointLogtitue,
											newPointLatitude);

								// The compound assignment truncates the double sum back to int.
								distanceTotal += distance;
								if (distanceTotal >= 9999000) { // max distance:
																// 9999km

									distanceTotal = 9999000;
								}

								SpeedManager.getInstance().setDistance(
										distanceTotal);
								SpeedManager.getInstance().setLongitude(
										newPointLogtitue);
								SpeedManager.getInstance().setLatitude(
										newPointLatitude);

								// getSpeed() gives metres per second, cast to whole units and
								// converted to whole km/h; e.g. 5 m/s gives 18 and 6 m/s gives 21.
								int oldSpeedKPerHour = (oldSpeed * 3600) / 1000;
								int newSpeedKPerHour = (speedIt * 3600) / 1000;
								boolean isNotify;
								// At or below 10 km/h any change notifies; above it the change
								// must be at least 3 km/h, e.g. 18 to 21 notifies.
								if (oldSpeedKPerHour <= 10)
									isNotify = Math.abs(oldSpeedKPerHour
											- newSpeedKPerHour) > 0;
								else
									isNotify = Math.abs(oldSpeedKPerHour
											- newSpeedKPerHour) >= 3;
								if (isNotify)
									SpeedManager.getInstance()
											.notifyListeners();
							}

						} catch (Exception e) {
							// A failure here is only printed, so the first-fix prompt and
							// publishing still run.
							e.printStackTrace();
						}

						// gpsLocated is never reset in this class, so the spoken and toast prompt
						// happens once for the life of the instance.
						if (!gpsLocated) {
							gpsLocated = true;
							String promptText = "卫星定位成功";
							ProviderFactory.getInstance().getAudioProvider()
									.speak(promptText);
							PromptHelper.showToast(promptText);
						}
					} else {
						// 网络定位直接提供采集的罗盘朝向
						location.setBearing(SensorManager.getInstance()
								.getHeading());
					}
				}
				// Status is updated before location listeners run, so they see it already matching
				// this fix's provider.
				setStatus(location.getProvider(),
						LocationProvider.AVAILABLE);
				synchronized (locationListeners) {
					Iterator<LocationListener> iters = locationListeners
							.iterator();
					while (iters.hasNext()) {
						LocationListener listener = iters.next();
						listener.onLocationChanged(location);

					}
				}
				// SensorHelper is updated last, after every location listener has been called.
				SensorHelper.updateSensor(location);
			}
		}
	};

	/**
	 * 构造函数
	 */
	private LocationManager() {
		// Status is computed once here and again on each telephony state change and each change of
		// the allowed-providers setting; nothing in this class unregisters these callbacks.
		updateStatus();
		final ITelePhonyListener telePhonyListener = new ITelePhonyListener() {
			@Override
			public void onStateChanged(final int state) {
				updateStatus();
			}

		};
		ProviderFactory.getInstance().getTelePhonyProvider()
				.addListener(telePhonyListener);
		ContentResolver resolver = NormandyApplication.appContext
				.getContentResolver();
		ContentObserver contentObserver = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateStatus();
			};
		};
		resolver.registerContentObserver(
				Settings.Secure
						.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
				false, contentObserver);

	}

	/**
	 * 返回唯一实例
	 * 
	 * @return
	 */
	public static LocationManager getInstance() {
		// Double-checked locking on the volatile field creates the instance once, even when the
		// first calls are concurrent.
		if (instance == null) {
			synchronized (LocationManager.class) {
				if (instance == null) {
					instance = new LocationManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加定位监听器
	 * 
	 * @param listener
	 */
	public final void addLocationListener(final LocationListener listener) {
		// A listener that is already registered is not added again, so each one is called once per
		// event; the status and GPS lists follow the same rule.
		synchronized (locationListeners) {
			if (!locationListeners.contains(listener)) {
				locationListeners.add(listener);
			}
		}
	}

	/**
	 * 删除定位监听器
	 * 
	 * @param listener
	 */
	public final void removeLocationListener(final LocationListener listener) {
		synchronized (locationListeners) {
			locationListeners.remove(listener);
		}
	}

	/**
	 * 添加定位状态监听器
	 * 
	 * @param listener
	 */
	public final void addStatusListener(final LocationStatusChangeListener listener) {
		synchronized (statusListeners) {
			if (!statusListeners.contains(listener)) {
				statusListeners.add(listener);
			}
		}
	}

	/**
	 * 删除定位状态监听器
	 * 
	 * @param listener
	 */
	public final void removeStatusListener(final LocationStatusChangeListener listener) {
		synchronized (statusListeners) {
			statusListeners.remove(listener);
		}
	}

	/**
	 * 添加卫星状态监听器
	 * 
	 * @param listener
	 */
	public final void addGpsListener(final LocationGpsChangeListener listener) {
		synchronized (gpsListeners) {
			if (!gpsListeners.contains(listener)) {
				gpsListeners.add(listener);
			}
		}
	}

	/**
	 * 删除卫星状态监听器
	 * 
	 * @param listener
	 */
	public final void removeGpsListener(final LocationGpsChangeListener listener) {
		synchronized (gpsListeners) {
			gpsListeners.remove(listener);
		}
	}

	/**
	 * 更新定位状态
	 */
	public final void updateStatus() {
		// Reconciles status with device settings: from 0, either source enabled gives 3; from 2 or
		// 4, a lost network gives 3 if GPS is on and 0 if not; from 3, both off gives 0. Status 1
		// is never changed here, and listeners hear only these transitions.
		boolean isGPSEnabled = SystemSettingUtil
				.isGpsEnabled(NormandyApplication.appContext);
		// Only network state 2 counts as the network being usable.
		boolean isNetEnable = ProviderFactory.getInstance()
				.getTelePhonyProvider().getNetworkState() == 2;
		boolean notifyUpdate = false;
		if (status == 0) {
			if (isGPSEnabled || isNetEnable) {
				status = 3;
				notifyUpdate = true;
			}
		} else if ((status == 2
				|| status == 4)
				&& !isNetEnable) {
			if (isGPSEnabled) {
				status = 3;
			} else {
				status = 0;
			}
			notifyUpdate = true;
		} else if (status == 3
				&& !isGPSEnabled && !isNetEnable) {
			status = 0;
			notifyUpdate = true;
		}
		if (notifyUpdate) {
			synchronized (statusListeners) {
				for (LocationStatusChangeListener listener : statusListeners) {
					listener.onStatusChanged(status);
				}
			}
		}
	}

	/**
	 * The compareAndSet makes repeated start calls register the listeners once; the location
	 * module listens, and its fixes come here through route matching.
	 */
	public final void start() {
		if (started.compareAndSet(false, true)) {
			LocationModule.getInstance().startListening();
			RouteMatchModule.getInstance().addLocationListener(
					locationListener);
			// A failure to add the GPS status listener is printed and does not undo the start, so
			// fixes still arrive without satellite updates.
			try {
				SystemServiceFactory.getLocationManager()
						.addGpsStatusListener(gpsStatusListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes what start() added, then tells LocationModule it has stopped and errored; it does
	 * nothing when not started.
	 */
	public final void stop() {
		if (started.compareAndSet(true, false)) {
			try{
				SystemServiceFactory.getLocationManager()
				.removeGpsStatusListener(gpsStatusListener);
			}catch (Exception e) {
				e.printStackTrace();
			}
			RouteMatchModule.getInstance().removeLocationListener(
					locationListener);
			LocationModule.getInstance().notifyStopped();
			LocationModule.getInstance().notifyError();
		}
	}

	/**
	 * Notifies LocationModule without reading or clearing the started flag, so a later stop()
	 * still runs its own cleanup, and it also starts the route-match log thread.
	 */
	public static void releaseModules() {
		LocationModule.getInstance().notifyStopped();
		LocationModule.getInstance().notifyError();
		RouteMatchModule.getInstance().startLogThread();
	}

	/**
	 * Demo mode always reports status 1, whatever is stored.
	 */
	public final int getStatus() {
		return demoMode ? 1 : status;
	}

	/**
	 * Null until the first satellite-status event after start().
	 */
	public final GpsStatus getGpsStatus() {
		return gpsStatus;
	}

	/**
	 * 获取当前定位信息
	 * 
	 * @return
	 */
	public final LocationInfoBO getLocationInfo() {
		LocationInfoBO bo = null;
		// Null until the first non-demo fix; speed and bearing are truncated to ints.
		if (lastLocation == null) {

		} else {
			bo = new LocationInfoBO();
			bo.setLatitude((int) (lastLocation.getLongitude() * 1024 * 2.5 * 3600));
			bo.setLongitude((int) (lastLocation.getLatitude() * 1024 * 2.5 * 3600));
			bo.setY((int) (lastLocation.getBearing()));
			bo.setX((int) (lastLocation.getSpeed()));
		}
		return bo;
	}

	/**
	 * 打开演示模式
	 */
	public final void enableDemo() {
		demoMode = true;
	}

	/**
	 * 关闭演示模式
	 */
	public final void disableDemo() {
		// Clearing the flag and then replaying lastLocation republishes the last real fix to
		// listeners and to route matching, after which the route is cleared.
		demoMode = false;
		locationListener.onLocationChanged(lastLocation);
		RouteMatchModule.getInstance().processLocation(lastLocation);
		RouteMatchModule.getInstance().setRoute((List) null);
	}

	/**
	 * 获取整型坐标形式的定位数据
	 * 
	 * @return
	 */
	public final LocationInt getLocationInt() {

		// Null before the first non-demo fix.
		return lastLocation != null ? new LocationInt(lastLocation) : null;
	}

	/**
	 * 获取当前的定位点
	 * 
	 * @return
	 */
	public final GeoPoint getCurrentPoint() {
		return getPoint(true);

	}

	/**
	 * 获取当前的定位
	 * 
	 * @return
	 */
	public final Location getLastLocation() {
		// Location's copy constructor returns a copy, so callers cannot alter lastLocation.
		return lastLocation != null ? new Location(lastLocation) : null;
	}

	/**
	 * 获取当前的定位点
	 * 
	 * @param flag
	 *            定位点为空时是否生成默认定位点
	 * @return
	 */
	public final GeoPoint getPoint(final boolean flag) {
		// Falls back from the last fix to the user's saved location when it is positive, then to
		// the default point only when flag is true; getCurrentPoint passes true, so it never
		// returns null.
		GeoPoint result;
		if (lastLocation != null) {
			// Uses the same 9,216,000-per-degree scaling as the speed code, with latitude first.
			result = new GeoPoint(
					(int) (lastLocation.getLatitude() * 1024 * 2.5 * 3600),
					(int) (lastLocation.getLongitude() * 1024 * 2.5 * 3600));
		} else {
			GeoPoint point = UserSettingManager.getUserLocation();
			if (point != null && point.isPositive()) {
				result = point;
			} else {
				if (flag) {
					result = getDefaultPoint();
				} else {
					result = null;
				}
			}
		}
		return result;
	}

	/**
	 * 获得默认位置(北京市的geopoint)
	 * 
	 * @return
	 */
	public static GeoPoint getDefaultPoint() {
		return new GeoPoint(367777468, 1072721447);
	}

	/**
	 * statusFirst gives 1 when AVAILABLE and otherwise demotes 1 to 3; demo keeps the status; any
	 * other provider changes it only when a telephony provider exists and reports network state 2.
	 */
	public final void setStatus(String provider, int type) {
		int statusNew;
		int oldstatus = status;
		if (LocationStatusType.statusFirst.equals(provider)) {
			if (type == LocationProvider.AVAILABLE) {
				// The outdoor flag follows statusFirst availability and is written only when it
				// differs.
				if(!GPSInOutDoorControl.isOutdoor()) {
					GPSInOutDoorControl.setOutdoor(true);
				}
				statusNew = 1;
			} else {
				if(GPSInOutDoorControl.isOutdoor()) {
					GPSInOutDoorControl.setOutdoor(false);
				}
				
				statusNew = oldstatus == 1 ? 3
						: oldstatus;
			}
		} else if ("demo".equals(provider)) {
			statusNew = oldstatus;
		} else {
			if (ProviderFactory.getInstance().getTelePhonyProvider() == null
					|| ProviderFactory.getInstance().getTelePhonyProvider()
							.getNetworkState() != 2) {
				statusNew = oldstatus;
			} else {
				// Names compare ignoring case: null, empty, nolocation or unknown give 0,
				// statusFirst or demo 1, statusSecond 2, locationing 3, statusThird or
				// statusFourth 4.
				if (null == provider || "".equals(provider)) {
					statusNew = 0;
				} else if (provider
						.equalsIgnoreCase(LocationStatusType.statusFirst)
						|| provider.equalsIgnoreCase("demo")) {
					statusNew = 1;
				} else if (provider
						.equalsIgnoreCase(LocationStatusType.statusSecond)) {
					statusNew = 2;
				} else if (provider.equalsIgnoreCase("locationing")) {
					statusNew = 3;
				} else if (provider.equalsIgnoreCase("nolocation")) {
					statusNew = 0;
				} else if (provider
						.equalsIgnoreCase(LocationStatusType.statusThird)) {
					statusNew = 4;
				} else if (provider
						.equalsIgnoreCase(LocationStatusType.statusFourth)) {
					statusNew = 4;
				} else {
					statusNew = 0;
				}
			}
		}
		// Listeners are called only on a real change, under the list lock.
		if (status != statusNew) {
			status = statusNew;
			synchronized (statusListeners) {
				for (LocationStatusChangeListener statusListener : statusListeners) {
					statusListener.onStatusChanged(statusNew);
				}
			}
		}
	}
}
