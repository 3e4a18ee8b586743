/*
 * Hosts the home map screen and lays two fragment panels over it: the tool box in
 * main_tool_box_layout and the parking list in main_park_layout. Each panel is found again later
 * by its tag. The helper is set in createMapHelper rather than in onCreate. The lifecycle methods
 * forward to it: resume registers the speed listener, pause unregisters it, and destroy removes
 * the map layers. The back key closes an open panel before helper.onBackKeyPressed is asked.
 * Opening the parking panel raises the map's bottom space to 180 dp, and removing that panel sets
 * it back to 0.
 */
package com.uu.uunavi.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MainHelper;
import com.uu.uunavi.ui.helper.MainToolVehicleHelper;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.preferences.MainParkFragment;
import com.uu.uunavi.ui.preferences.MainParkFragmentLand;
import com.uu.uunavi.ui.preferences.ToolBoxFragment;
import com.uu.uunavi.ui.widget.CommonMapView;

/**
 * 主界面：地图，工具箱，周边停车场，爱车入口
 */
public class MainActivity extends MapActivity implements ToolBoxFragment.ToolBoxListener {

	private static final String TOOL_BOX_FRAGMENT = "TOOL_BOX_FRAGMENT";
	private static final String PARK_FRAGMENT = "MAIN_PARK_FRAGMENT";
	/** 停车场列表的高度（activity_main 的 main_park_layout），列表显示时地图的按钮升到它上面 */
	private static final int PARK_PANEL_HEIGHT_DP = 180;
	/** 地图上标注点的图层名 */
	private static final String MARKER_LAYER = "map_marker_layer";

	/**
	 * Set by createMapHelper during setContentView. onResume, onPause, onDestroy, onKeyDown and
	 * registerMapLayers all dereference it without a null check.
	 */
	private MainHelper helper;
	private MainToolVehicleHelper vehicleHelper;
	/** “我的”按钮上的新消息提示 */
	private View newTipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MapActivity builds the map frame and calls createMapHelper on the first setContentView.
		setContentView(R.layout.activity_main);
		vehicleHelper = new MainToolVehicleHelper(this);
		newTipView = findViewById(R.id.main_new_tip);

		findViewById(R.id.main_tool_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleToolBox();
			}
		});
		findViewById(R.id.main_park_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPark();
			}
		});
		findViewById(R.id.main_vehicle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vehicleHelper.onVehicleButtonClick();
			}
		});
		// 新消息、反馈和升级提示都在“我的”里查看
		findViewById(R.id.main_my_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyUUActivity.class));
			}
		});
	}

	@Override
	protected MapHelper createMapHelper() {
		helper = new MainHelper(this);
		return helper;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps speed updates to the time the screen
		// is in the foreground.
		helper.onActivityResume();
		helper.registerSpeedListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		helper.unregisterSpeedListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.removeMapLayers();
	}

	/** 首页（clearAppState）关闭其上的页面，回到地图首页 */
	@Override
	public boolean isLoginRequired() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open panel closes first; only then does back go to the exit check.
			if (removeFragment(TOOL_BOX_FRAGMENT) || removeFragment(PARK_FRAGMENT)) {
				return true;
			}
			if (helper.onBackKeyPressed(keyCode)) {
				return true;
			}
		}
		// Other keys, and back when no panel is open and the helper declines, get the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void registerMapLayers() {
		helper.addMapLayers();
	}

	public final CommonMapView getMapController() {
		return getMapView();
	}

	/**
	 * 显示或隐藏“我的”上的新消息提示
	 */
	public final void showNewTip(final boolean show) {
		// Callers may be on any thread, because the visibility change is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				newTipView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * 速度表显示当前车速
	 */
	public final void showSpeed(int speed) {
		// A speed of 0 or below hides the board, but the value is still passed to it.
		setSpeedBoardVisible(speed > 0);
		setSpeedBoardSpeed(speed);
	}

	/**
	 * 恢复地图比例尺
	 */
	public final void restoreMapScale() {
		showMapScale();
	}

	/**
	 * 恢复定位状态按钮
	 */
	public final void restoreLocationStatus() {
		showLocationStatus();
	}

	/**
	 * 标注点删除后关闭它的弹窗
	 */
	public final void onMarkerDeleted() {
		dismissMapPopup();
	}

	/**
	 * 从本界面的地图上移除图层
	 */
	public final void removeLayer(String layerName) {
		// Only the marker layer name is handled, and any other name does nothing. Removal covers
		// MARK_POINT layers registered for this activity's class, and updateLayers then redraws
		// the map.
		if (MARKER_LAYER.equals(layerName)) {
			MapLayerManager.getInstance().removeLayers(getClass(), LayerType.MARK_POINT);
			MapLayerManager.getInstance().updateLayers();
		}
	}

	/**
	 * 重新登记本界面的图层并刷新地图
	 */
	public final void refreshMapLayers() {
		// Adds the layers again through the helper, then redraws the map so the change shows.
		registerMapLayers();
		MapLayerManager.getInstance().updateLayers();
	}

	// ToolBox

	private void toggleToolBox() {
		// removeFragment returns true when the panel was open. The same button therefore closes an
		// open tool box or adds a new one.
		if (!removeFragment(TOOL_BOX_FRAGMENT)) {
			ToolBoxFragment fragment = new ToolBoxFragment();
			fragment.setListener(this);
			// commitAllowingStateLoss lets the add go through even after the instance state has
			// been saved, at the cost of the panel not surviving a restore.
			getFragmentManager().beginTransaction()
					.add(R.id.main_tool_box_layout, fragment, TOOL_BOX_FRAGMENT)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onToolOpened() {
		// Picking a tool closes the tool box panel.
		removeFragment(TOOL_BOX_FRAGMENT);
	}

	@Override
	public void onToolClosed() {
	}

	// Park

	private void showPark() {
		// Opening the parking list closes the tool box first. A second press while the list is
		// shown returns before another fragment is added.
		removeFragment(TOOL_BOX_FRAGMENT);
		if (getFragmentManager().findFragmentByTag(PARK_FRAGMENT) != null) {
			return;
		}
		Bundle args = new Bundle();
		// The fragment reads this flag from its arguments and uses it to load its data.
		args.putBoolean("park_need_request_data", true);
		Fragment fragment;
		// 横屏用横屏版的停车场列表
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			MainParkFragmentLand land = new MainParkFragmentLand();
			land.setCancelListener(new MainParkFragmentLand.OnCancelListener() {
				@Override
				public void cancel() {
					removeFragment(PARK_FRAGMENT);
				}
			});
			fragment = land;
		} else {
			MainParkFragment portrait = new MainParkFragment();
			portrait.setOnCancelListener(new MainParkFragment.OnCancelListener() {
				@Override
				public void onCancel() {
					removeFragment(PARK_FRAGMENT);
				}
			});
			fragment = portrait;
		}
		fragment.setArguments(args);
		getFragmentManager().beginTransaction()
				.add(R.id.main_park_layout, fragment, PARK_FRAGMENT)
				.commitAllowingStateLoss();
		// Moves the map's bottom controls above the list. removeFragment sets this back to 0 when
		// the parking panel goes.
		setBottomSpaceHeightDp(PARK_PANEL_HEIGHT_DP);
	}

	/**
	 * Returns whether a fragment with this tag existed and was removed. Only the parking tag
	 * resets the bottom space, which keeps it in step with showPark.
	 */
	private boolean removeFragment(String tag) {
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			return false;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.remove(fragment).commitAllowingStateLoss();
		if (PARK_FRAGMENT.equals(tag)) {
			setBottomSpaceHeightDp(0);
		}
		return true;
	}
}
