/*
 * Base activity that places each subclass layout inside a map screen. The first setContentView
 * call inflates activity_map, binds its widgets, builds the helper through createMapHelper and
 * adds the subclass view to the container; later calls only swap that view, so subclasses must
 * call setContentView before onResume. Resume and pause drive the helper, the map view and a
 * time-tick receiver, and resume also registers the runtime class's map layers. One static
 * location overlay serves all instances and gets updates from LocationManager and the heading
 * listener. A map popup sits at index 1 of the popup layout and takes turns with the PopupView
 * container.
 */
package com.uu.uunavi.ui.base;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uu.common.beans.LocationInt;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.hardware.SensorHelper;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.location.SensorChangeListener;
import com.uu.uunavi.biz.location.SensorManager;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.map.overlay.UULocationOverlay;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.preferences.LocationStatusLayout;
import com.uu.uunavi.ui.preferences.MapCenterLayout;
import com.uu.uunavi.ui.preferences.MapScaleLayout;
import com.uu.uunavi.ui.preferences.RecomendedParkFragment;
import com.uu.uunavi.ui.preferences.SpeedBoardLayout;
import com.uu.uunavi.ui.receiver.TimeTickReceiver;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupView;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;
import com.uu.uunavi.util.UICommonUtil;

public class MapActivity extends BaseActivity {
	
	/**
	 * Null until the first setContentView; attachContentView uses that null to decide whether the
	 * map layout still has to be inflated and bound.
	 */
	private RelativeLayout containerLayout;
	
	private RelativeLayout mapContentLayout;
	
	/**
	 * The subclass view now in containerLayout, kept so the next setContentView call can remove it
	 * before adding the new one.
	 */
	private View contentView;
	
	private CommonMapView mapView;
	
	private PopupView popupView;
	
	private SpeedBoardLayout speedBoardLayout;
	
	private View rightSpaceView;
	
	private View leftSpaceView;
	
	private View bottomSpaceView;
	
	/**
	 * 弹窗父类
	 */
	private FrameLayout popupLayout;
	
	private MapScaleLayout mapScaleLayout;
	
	private MapCenterLayout mapCenterLayout;
	
	private View centerBottomSpaceView;
	private View centerLeftSpaceView;
	
	private LocationStatusLayout locationStatusLayout;
	
	/**
	 * Static, so one overlay and its listener registrations are shared by every MapActivity
	 * instance; getLocationOverlay creates it lazily.
	 */
	private static UULocationOverlay locationOverlay;
	
	private MapHelper mapHelper;
	
	/**
	 * A new receiver is created on each onResume; onPause unregisters the one from the latest
	 * resume.
	 */
	private TimeTickReceiver timeTickReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root's layout attributes, so match-parent
		// FrameLayout params are supplied instead.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		attachContentView(view, params);
	}

	@Override
	public void setContentView(View view) {
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		attachContentView(view, params);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		attachContentView(view, params);
	}
	
	/**
	 * Builds the map shell lazily. On the first call the activity layout becomes activity_map and
	 * all widget fields are bound; on later calls the previous subclass view is removed. A
	 * non-null view is then added to containerLayout with the given params.
	 */
	private void attachContentView(View view, ViewGroup.LayoutParams params) {
		if (containerLayout == null) {
			super.setContentView(R.layout.activity_map);
			containerLayout = (RelativeLayout)findViewById(R.id.container_layout);
			mapContentLayout = (RelativeLayout)findViewById(R.id.map_content_layout);
			popupView = (PopupView)findViewById(R.id.popup_view);
			mapView = (CommonMapView)findViewById(R.id.navi_map_view);
			bottomSpaceView = findViewById(R.id.bottom_space_view);
			rightSpaceView = findViewById(R.id.right_space_view);
			leftSpaceView = findViewById(R.id.left_space_view);
			speedBoardLayout = (SpeedBoardLayout)findViewById(R.id.speed_board_fragment);
			popupLayout = (FrameLayout)findViewById(R.id.popup_layout);
			// Orientation is checked only on this first call, so the bottom space starts hidden
			// when the activity is created in landscape.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bottomSpaceView.setVisibility(View.GONE);
			}
			
			mapScaleLayout = (MapScaleLayout)findViewById(R.id.map_scale_fragment);
			mapCenterLayout = (MapCenterLayout)findViewById(R.id.map_center_fragment);
			
			centerBottomSpaceView = findViewById(R.id.center_bottom_space_view);
			centerLeftSpaceView = findViewById(R.id.center_left_space_view);
			locationStatusLayout = (LocationStatusLayout)findViewById(R.id.location_status_fragment);
			// Fetched before the helper is built, so locationOverlay is non-null for setIcon and
			// bindMap below.
			locationOverlay = getLocationOverlay();

			// Subclasses supply their own helper through createMapHelper. It must exist before the
			// widgets below bind to mapView. setupMap puts the location overlay on the map, which
			// the icon needs to redraw.
			mapHelper = createMapHelper();
			mapHelper.setupMap();

			Drawable myPosMarkDrawable = getResources().getDrawable(R.drawable.ufo_compass);
			locationOverlay.setIcon(myPosMarkDrawable);
			
			mapScaleLayout.setMapView(mapView);
			mapCenterLayout.setMapView(mapView);
			mapCenterLayout.reset();
			locationStatusLayout.bindMap(mapView, locationOverlay);
		}
		else if(contentView != null) {
			containerLayout.removeView(contentView);
		}
		
		// A null view only triggers the shell setup or the removal above.
		if(view != null) {
			contentView = view;
			containerLayout.addView(view, params);
		}
	}
	

    /**
     *  设置地图边距
     */
    public class MarginOptions {
        /**
         * Sides that are never set keep the default 0 when setMapMargins applies them.
         */
        private int left;
        private int top;
        private int right;
        private int bottom;

        /**
         * Setters return this so calls chain, e.g. setLeft(20).setTop(10) gives margins 20, 10, 0,
         * 0 in setMapMargins. Being an inner class, an instance is created through an activity
         * instance.
         */
        public final MarginOptions setLeft(int l) {
            this.left = l;
            return this;
        }

        public final MarginOptions setTop(int t) {
            this.top = t;
            return this;
        }
    }

    /**
     * Edits the existing RelativeLayout params of the map content area and reapplies them so the
     * new margins take effect.
     */
    public final void setMapMargins(MarginOptions options) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapContentLayout.getLayoutParams();
        layoutParams.setMargins(options.left, options.top, options.right, options.bottom);
        mapContentLayout.setLayoutParams(layoutParams);
    }
	
	/**
	 * Reached through the TimeTickReceiver registered in onResume; the colour work itself is left
	 * to the helper.
	 */
	public final void onTimeTick() {
		mapHelper.refreshMapColor();
	}
	
	/**
	 * Only the scale widget is recoloured here.
	 */
	public final void applyMapColor() {
		mapScaleLayout.updateColor();
	}
	
	public final void setLocationStatusVisible(boolean visible) {
		locationStatusLayout.updateLocationMode(visible);
	}
	
	/**
	 * Needs setContentView to have run, since mapHelper, mapView and locationStatusLayout are set
	 * there. Layers are registered before MapLayerManager receives this activity and calls
	 * updateLayers.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapHelper.onResume();
		mapView.resume();
		
		locationStatusLayout.refreshStatus();
		registerMapLayers();
		
		MapLayerManager.getInstance().setActivity(this);
		MapLayerManager.getInstance().updateLayers();		
		LocationManager.getInstance().updateStatus();
		// 每分钟按设置刷新地图配色
		timeTickReceiver = new TimeTickReceiver(this);
		timeTickReceiver.registerTimeTick();
	}
	
	@Override
	protected void onPause() {
		// Undoes onResume: the receiver created there is unregistered and MapLayerManager drops
		// this activity.
		super.onPause();
		mapHelper.onPause();
		mapView.pause();
		timeTickReceiver.unregisterTimeTick();

		MapLayerManager.getInstance().clearActivity();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made by bindMap in attachContentView.
		locationStatusLayout.unbindMap();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mapHelper.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Keyed by getClass(), the runtime subclass, so each subclass keeps its own layer set;
	 * override to register different layers.
	 */
	protected void registerMapLayers() {
		MapLayerManager.getInstance().addLayers(getClass(), LayerType.MARK_POINT, 
				LayerType.HISTORY_DEST, LayerType.EEYE, LayerType.GASSTATTION, LayerType.TRACK_NODE);
	}
	
	/**
	 * Called once, on the first setContentView; subclasses override it to return their own helper.
	 */
	protected MapHelper createMapHelper() {
		return new MapHelper<MapActivity>(this);
	}
	
	/**
	 * @brief 当地图比例尺发生变化时调用
	 */
	public void onMapScaleChanged() {
		mapScaleLayout.updateScale();

		// 比例尺不小于10000时隐藏位置标。
		if (((int) mapView.drawParams.scaleLevel) >= 10000) {
			// Only track mode 1 is switched off, and overlayHidden records that, so the other
			// branch restores mode 1 and nothing else. E.g. scale 12000 in mode 1 sets mode 0; a
			// later scale of 5000 sets mode 1 again.
			if (locationOverlay.getTrackMode() == 1) {
				overlayHidden = true;
				locationOverlay.setTrackMode((byte) 0);
			}
			locationStatusLayout.setMyPositionEnabled(false);
		} else {
			// If the mode was not 1 when the limit was crossed, the flag is false and the mode is
			// left as it is.
			if (overlayHidden) {
				overlayHidden = false;
				locationOverlay.setTrackMode((byte) 1);
			}
			locationStatusLayout.setMyPositionEnabled(true);
		}
	}
	
	/**
	 * True only while onMapScaleChanged holds track mode at 0 after turning it off from 1.
	 */
	private boolean overlayHidden;
	
	public final MapHelper getMapHelper() {
		return mapHelper;
	}
	
	public final CommonMapView getMapView() {
		return mapView;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// Map Space
	
	public final void setRightSpaceVisible(boolean visible) {
		// Space views are null before the first setContentView, so these setters do nothing until
		// then.
		if (rightSpaceView != null) {
			rightSpaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public final void setLeftSpaceVisible(boolean visible) {
		if (leftSpaceView != null) {
			leftSpaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public final void resetLeftSpaceWidth() {
		if (leftSpaceView != null) {
			ViewGroup.LayoutParams params = leftSpaceView.getLayoutParams();
			// dipToPx of 0 gives a width of 0. The new params are reapplied with
			// setLayoutParams here.
			params.width = UICommonUtil.dipToPx(this, 0);
			leftSpaceView.setLayoutParams(params);
		}
	}

	/**
	 * Width is in pixels, and this also makes the space visible, unlike setCenterLeftSpaceWidth.
	 */
	public final void setLeftSpaceWidth(int width) {
		if (leftSpaceView != null) {
			ViewGroup.LayoutParams params = leftSpaceView.getLayoutParams();
			// The changed params are passed to setLayoutParams, which lays the view out again.
			params.width = width;
			leftSpaceView.setLayoutParams(params);
			setLeftSpaceVisible(true);
		}
	}
	
	public final void setBottomSpaceVisible(boolean visible) {
		if (bottomSpaceView != null) {
			bottomSpaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Changes only the width; visibility is left as it is.
	 */
	public final void setCenterLeftSpaceWidth(int width) {
		if (centerLeftSpaceView != null) {
			ViewGroup.LayoutParams params = centerLeftSpaceView.getLayoutParams();
			params.width = width;
			centerLeftSpaceView.setLayoutParams(params);
		}
	}
	
	public final void setCenterBottomSpaceHeight(int height) {
		if (centerBottomSpaceView != null) {
			ViewGroup.LayoutParams params = centerBottomSpaceView.getLayoutParams();
			params.height = height;
			centerBottomSpaceView.setLayoutParams(params);
		}
	}

	/**
	 * The value goes through UICommonUtil.dipToPx before use and, unlike setBottomSpaceHeight,
	 * visibility is left unchanged.
	 */
	public final void setBottomSpaceHeightDp(int height) {
		if (bottomSpaceView != null) {
			ViewGroup.LayoutParams params = bottomSpaceView.getLayoutParams();
			params.height = UICommonUtil.dipToPx(this, height);
			bottomSpaceView.setLayoutParams(params);
		}
	}

	/**
	 * Also forces the space visible, which undoes the landscape hiding done in attachContentView.
	 */
	public final void setBottomSpaceHeight(int height) {
		if (bottomSpaceView != null) {
			ViewGroup.LayoutParams params = bottomSpaceView.getLayoutParams();
			// Height is in pixels. setLayoutParams triggers the layout that applies it.
			params.height = height;
			bottomSpaceView.setLayoutParams(params);
			setBottomSpaceVisible(true);
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	// SpeedBoard
	
	public final void setSpeedBoardVisible(boolean visible) {
		// Does nothing when the board was not bound by setContentView.
		if (speedBoardLayout != null) {
			speedBoardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public final void setSpeedBoardSpeed(int speed) {
		if (speedBoardLayout != null) {
			// The value is forwarded as is; no unit conversion happens here.
			speedBoardLayout.setSpeed(speed);
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// MapScale
	
	public final void showMapScale() {
		// Unlike setMapScaleVisible, this can only show the scale.
		if (mapScaleLayout != null) {
			mapScaleLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public final void setMapScaleVisible(boolean visible) {
		if (mapScaleLayout != null) {
			mapScaleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The compass stands in the location status widget.
	 */
	public final void setCompassVisible(boolean visible) {
		// Hides or shows the whole status widget, not only the compass.
		if (locationStatusLayout != null) {
			locationStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// RecomendedPark
	
	public final void hideRecommendedPark() {
		// Only a present, visible fragment found by the tag RECOMENDED_PARK_FRAGMENT is hidden
		// with the slide-right animations; commitAllowingStateLoss lets the hide run even after
		// the activity state has been saved.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		RecomendedParkFragment recomendedParkFragment = (RecomendedParkFragment)getFragmentManager().findFragmentByTag("RECOMENDED_PARK_FRAGMENT");
		if(recomendedParkFragment != null && !recomendedParkFragment.isHidden()) {
			transaction.setCustomAnimations(
					R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit, 
					R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit)
					.hide(recomendedParkFragment).commitAllowingStateLoss();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// LocationStatus
	
	public final void showLocationStatus() {
		if (locationStatusLayout != null) {
			locationStatusLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Enables the my-position control but does not change the widget's visibility.
	 */
	public final void expandLocationStatus() {
		if (locationStatusLayout != null) {
			locationStatusLayout.setMyPositionEnabled(true);
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// MapCenter
	
	public final void showMapCenter() {
		// Requires the first setContentView to have bound mapCenterLayout.
		mapCenterLayout.show();
	}
	
	public final void hideMapCenter() {
		mapCenterLayout.hide();
	}
	
	public final void resetMapCenter() {
		mapCenterLayout.reset();
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// MapHelper
	
	public final void clearMapHelperState() {
		mapHelper.updateMapOffset(false);
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// MapPopup
	
	public void showMapPopup(MapPopup mapPopup) {
		// Index 0 of popupLayout is left alone and index 1 holds at most one map popup, so an
		// older popup is removed before the new one is inserted there. The map then centres on the
		// popup's point, with true as the second argument.
		if (mapPopup != null) {
			if (popupLayout.getChildCount() > 1) {
				popupLayout.removeViewAt(1);
			}

			popupLayout.addView(mapPopup, 1);
			mapView.getController().centerOn(mapPopup.getPoint(), true);
		}
		// Runs even for a null popup, so a null call only hides the popup container.
		hidePopupContainer();
		// The point is shown only when a popup was given.
		if (mapPopup != null) {
			// Boolean.TRUE.equals treats a null highlight flag as false.
			mapHelper.showPoint(mapPopup.getPoint(), Boolean.TRUE.equals(mapPopup.isHighlighted()));
		}
	}

	/**
	 * Reverses showMapPopup: drops the popup at index 1 if any, brings back the container and
	 * clears the point icon.
	 */
	public void dismissMapPopup() {
		if (popupLayout.getChildCount() > 1) {
			popupLayout.removeViewAt(1);
		}
		showPopupContainer();
		mapHelper.clearPointIcon();
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// Popup
	
	public final void showPopupItem(PopupAdapter adapter, int position) {
		// A null adapter is ignored.
		if (adapter != null) {
			popupView.show(adapter, position);
		}
	}
	
	public final void showPopupView(int bitmapId) {
		// A map popup at index 1 is dismissed first, which also makes the container visible again
		// before the page is selected.
		if (popupLayout.getChildCount() > 1) {
			dismissMapPopup();
		}
		popupView.selectPage(bitmapId, true);
	}
	
	public final void showPopupContainer() {
		// Only GONE is switched to VISIBLE; an INVISIBLE container is left untouched.
		if (popupView.getVisibility() == View.GONE) {
			popupView.setVisibility(View.VISIBLE);
		}
	}

	public final void hidePopupContainer() {
		// The state check keeps refresh from running when the view is already gone.
		if(popupView.getVisibility() == View.VISIBLE) {
			popupView.setVisibility(View.GONE);
			popupView.refresh();
		}
	}
	
	  //------------------------------------------------------------------------------------------------------------------
	// LocationOverlay
	
	public final synchronized UULocationOverlay getLocationOverlay() {
       // Runs only while the static field is null, so the overlay is built and registered with
       // LocationManager and SensorManager once. Later MapActivity instances get the same overlay,
       // and the sensor listener added is the one of the instance that created it.
       if (locationOverlay == null) {
            locationOverlay = new UULocationOverlay(this);

            LocationManager.getInstance().addLocationListener(locationOverlay);
            SensorManager.getInstance().addListener(sensorListener);
        }
        return locationOverlay;
	}
	
	/**
	 * On each heading change the latest LocationInt is turned into a Location and pushed to the
	 * overlay; with no location yet nothing happens.
	 */
	private SensorChangeListener sensorListener = new SensorChangeListener() {
		@Override
		public final void onHeadingChanged(int heading) {
			LocationInt locationInt = LocationManager.getInstance().getLocationInt();
			if (locationInt != null) {
				Location location = locationInt.toLocation();
				
				// The sensor heading replaces the bearing only when SensorHelper is active and the
				// heading is not -1; otherwise the stored bearing stays.
				if (SensorHelper.isActive() && heading != -1) {
					location.setBearing((int) heading);
				}
				
				// Locations whose provider is "demo" are not forwarded from here.
				if (!location.getProvider().equals("demo")) {
					locationOverlay.onLocationChanged(location);
				}
			}
		}
	};
}
