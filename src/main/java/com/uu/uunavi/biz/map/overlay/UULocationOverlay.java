/*
 * Extends the base location overlay with the car icon, tap popup and status handling for the
 * current position. Every new location goes through onLocationChanged, which records it and
 * reselects the icon from the guidance state, the LocationManager status and the rotation mode. A
 * status listener added in the constructor calls refreshStatus, which shows or hides the accuracy
 * circle and attaches or detaches this overlay on the map view. Registered listeners get the popup
 * adapter on tap and the track and rotation modes when set, with the list locked during each loop.
 */
package com.uu.uunavi.biz.map.overlay;

import android.content.Context;
import android.location.Location;
import android.view.MotionEvent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.RouteGuideBusiness;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.location.LocationStatusChangeListener;
import com.uu.uunavi.domains.LocationStatusType;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.util.LogUtil;
import com.uu.view.MyLocationOverlay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的位置图标的点击事件处理
 *
 */
public class UULocationOverlay extends MyLocationOverlay {

	/**
	 * When false, touches and taps are left to others.
	 */
	private boolean enabled = true;
	/**
	 * Drawable last chosen by updateIcon, used to skip setIcon when the choice is unchanged.
	 */
	private int lastIconRes = 0;
	/** 最近一次位置 */
	private Location latestLocation;
	/**
	 * Set on the first setNoLocation call and not cleared in this class, so later calls do
	 * nothing.
	 */
	private boolean noLocationShown = false;
	private List<OverlayListener> overlayListeners = new ArrayList<OverlayListener>();
	/**
	 * Popup text from the latest tap; adapters read it whenever asked for a title, so an older
	 * adapter shows the newest text.
	 */
	String status4Test;

	public interface OverlayListener {
		void onModeChanged(byte mode);

		void onStatusChanged(byte status);

		void onPopupReady(NormalContentAdapter adapter);
	}

	/**
	 * Duplicate registrations are ignored, so each listener is told once per event.
	 */
	public void addListener(OverlayListener listener) {
		synchronized (overlayListeners) {
			if(!overlayListeners.contains(listener)) {
				overlayListeners.add(listener);
			}
		}
	}

	public void removeListener(OverlayListener listener) {
		synchronized (overlayListeners) {
			overlayListeners.remove(listener);
		}
	}

	public UULocationOverlay(Context context) {
		super(context);
		// Each LocationManager status change reapplies refreshStatus, which does nothing until
		// mapView is set.
		LocationManager.getInstance().addStatusListener(new LocationStatusChangeListener() {
			@Override
			public void onStatusChanged(int status) {
				refreshStatus();
			}
		});
	}

	/**
	 * Shows LocationManager's current point as the position, fed through onLocationChanged so
	 * latestLocation and the icon update as for a real fix.
	 */
	public void setNoLocation() {
		if(!noLocationShown) {
			noLocationShown = true;
			Location l = new Location("nolocation");
			// 取最近的位置
			GeoPoint p = LocationManager.getInstance().getCurrentPoint();
			// Division by 2560 and 3600 reverses the scaling used in onItemTapped before the
			// values are set as degrees.
			l.setLongitude(p.longitude / 2560f / 3600f);
			l.setLatitude(p.latitude / 2560f / 3600f);
			l.setBearing(0f);
			onLocationChanged(l);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled  = enabled;
	}

	/**
	 * 地图是否跟随我的位置
	 */
	public void setFollowMode(boolean follow) {
		// Follow gives track mode 1, no follow 0; the setTrackMode override also tells listeners.
		setTrackMode((byte) (follow ? 1 : 0));
	}

	/**
	 * 车标（我的位置）所在的点
	 */
	public GeoPoint getCarPosition() {
		return getPosition();
	}

	/**
	 * 导航的目的地，车标到它之间画引导线
	 */
	public void setDestination(GeoPoint destination) {
		setTargetPoint(destination);
	}

	/**
	 * 导航结束后清除目的地
	 */
	public void reset() {
		clearTarget();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed while disabled.
		if(enabled) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	/**
	 * 点击我的位置图标时，通知监听者显示弹出信息
	 */
	@Override
	protected boolean onItemTapped() {
		// Returns true whenever enabled, even when no location has arrived and no popup is sent.
		if(enabled) {
			if (latestLocation != null) {

				final GeoPoint point = new GeoPoint(
						(int) (latestLocation.getLatitude() * 2560 * 3600), (int) (latestLocation.getLongitude() * 2560 * 3600));

				// 精度
				int acc = (int) latestLocation.getAccuracy();
				String accStr = null;
				// Accuracy between 10 m and 1000 m is rounded half up to 10 m: 44 gives 4.4, so
				// 40m; 45 gives 4.5, so 50m; 1000 or more shows 1km.
				if (acc >= 1000) {
					accStr = "1km";
				} else if (acc <= 10) {
					accStr = acc + "m";
				} else {
					acc = new BigDecimal(acc / 10f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * 10;
					accStr = acc + "m";
				}
				// 识别定位方式
				String statusStr = null;
				// Only LocationStatusType.preciseProvider counts as precise; any other provider,
				// including the one from setNoLocation, is shown as coarse.
				if (LocationStatusType.preciseProvider.equals(latestLocation.getProvider())) {
					statusStr = "精确定位 精度:" + accStr;
				} else {
					statusStr = "粗略定位 精度:" + accStr;
				}

				String title = "当前位置";
				int locStatus = LocationManager.getInstance().getStatus();
				GuideManager.getInstance();
				// Outside guidance, status 0 or 3 replaces both title and text, dropping the
				// accuracy computed above.
				if (!RouteGuideBusiness.isGuiding() && (locStatus == 0 || locStatus == 3)) {
					title = "我的上次位置";
					statusStr = "正在定位中...";
				}
				status4Test = String.format("%s(%s)",title, statusStr);
				synchronized (overlayListeners) {
					for (OverlayListener l : overlayListeners) {
						// Each listener gets its own adapter; all return the same point and read
						// status4Test.
						l.onPopupReady(new NormalContentAdapter() {

							public String getTitle(Object element) {
								return status4Test;
							}
							public String getSubtitle(Object element) {
								return "";
							}
							public int getIconResId(Object element) {
								return 0;
							}
							public int getLayoutType() {
								return 5;
							}
							public GeoPoint getPoint(Object location) {
								return point;
							}
							public boolean isClickable() {
								return false;
							}

							public boolean isCheckable() {
								return false;
							}
						});
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 跟新我的位置的状态
	 */
	private void refreshMyLocation(Location location)
	{
		try
		{
			if (location != null && mapView != null)
			{
				mapView.getPopupOverlay();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * LBS返回当前位置后，记录调试日志，并判断是否要改变小图标UFO，并改变我的位置图层的状态
	 */
	@Override
	public void onLocationChanged(Location location) {
		latestLocation = location;
		updateIcon();

		LogUtil.logError("location", location.getProvider() + ", "
				+ location.getLatitude() + ", "
				+ location.getLongitude());
		// latestLocation and the icon are updated before the base class handles the location.
		super.onLocationChanged(location);
	}

	private void updateIcon() {
		// Rotation mode 1 picks the up drawables and any other mode the north ones; the locating
		// drawables are used only outside guidance with status 0 or 3.
		int resId = R.drawable.ufo_headup;
		GuideManager.getInstance();
		if(RouteGuideBusiness.isGuiding()) {
			if(getRotationMode() == 1) {
				resId  = R.drawable.ufo_headup;
			} else {
				resId  = R.drawable.ufo_northup;
			}
		} else {
			int locStatus = LocationManager.getInstance().getStatus();
			if (locStatus == 3  || locStatus == 0) {
				if(getRotationMode() == 1) {
					resId = R.drawable.ufo_locationing_up;
				} else {
					resId = R.drawable.ufo_locationing_north;
				}
			} else {
				if(getRotationMode() == 1) {
					resId  = R.drawable.ufo_headup;
				} else {
					resId  = R.drawable.ufo_northup;
				}
			}
		}
		// 只有在变更的时候更新
		if (lastIconRes != resId && resId != 0 && mapView != null) {
			// setIcon runs only when the choice differs from lastIconRes and mapView exists.
			setIcon(mapView.getContext().getResources().getDrawable(resId));
		}
		lastIconRes = resId;
	}

	/**
	 * 根据定位状态刷新我的位置图层
	 */
	public void refreshStatus()
	{
		// Nothing changes until the base overlay has a map view.
		if(null == mapView)
			return;
		int locStatus = LocationManager.getInstance().getStatus();
		switch (locStatus)
		{
			// Status 0 clears the popup and detaches this overlay; 1, 2 and 4 attach it with the
			// accuracy circle; 3 attaches it without; other values change nothing.
			case 0:
				// 精度圈
				hideAccuracy();
				mapView.clearPopupOverlay();
				// 图标
				updateIcon();
				mapView.setLocationOverlay(null);
				mapView.requestRedraw();
				break;
			case 1:
			case 2:
			case 4:
				// Ufo图标
				updateIcon();
				// 精度圈
				showAccuracy();
				mapView.setLocationOverlay(this);
				refreshMyLocation(latestLocation);
				mapView.requestRedraw();
				break;
			case 3:
				// 精度圈
				hideAccuracy();
				// 角度图标
				updateIcon();
				mapView.setLocationOverlay(this);
				refreshMyLocation(latestLocation);
				mapView.requestRedraw();
				break;
			default:
				break;
		}
	}

	@Override
	public void setTrackMode(byte mode) {
		// Listeners are told only after the base class has applied the mode.
		super.setTrackMode(mode);
		synchronized (overlayListeners) {
			for(OverlayListener l : overlayListeners) {
				l.onModeChanged(mode);
			}
		}
	}

	@Override
	public void setRotationMode(byte mode) {
		super.setRotationMode(mode);
		// The icon is reselected because updateIcon chooses up or north drawables by rotation
		// mode; listeners then get the rotation mode through onStatusChanged.
		updateIcon();
		synchronized (overlayListeners) {
			for(OverlayListener l : overlayListeners) {
				l.onStatusChanged(mode);
			}
		}
	}
}
