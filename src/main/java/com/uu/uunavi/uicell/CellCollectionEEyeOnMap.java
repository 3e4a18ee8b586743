/*
 * Shows the e-eyes of one group on the base map and lets the user step through them with previous
 * and next buttons, recentring the map on each one. onCreate reads the starting index, a count
 * used for button limits and the group type from the intent, and loads the group's points before
 * initViews sets up the buttons. position is the cursor shared by the click listeners,
 * refreshMapCenter, ensureDefaultCenter and showCurrentPoint. Map events are bound in onResume and
 * unbound in onPause and onDestroy. Each resume also starts a short-lived thread that may recentre
 * the map after a delay.
 */
package com.uu.uunavi.uicell;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.data.local.manager.EEyeManager;
import com.uu.lib.map.MapEventBinder;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.model.PointInfo;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.EEyeTypeTable;
import com.uu.uunavi.uicommon.PickPointHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CellCollectionEEyeOnMap extends CellViewBase {
	
	ImageButton prevButton;
	
	ImageButton nextButton;
	
	/**
	 * 当前查看的电子眼索引位置
	 */
	int position = 0;
	
	/**
	 * Intent value passed to EEyeManager.getGroup to choose which group's points are shown.
	 */
	int groupType;
	
	/**
	 * 当前分组中的电子眼列表
	 */
	List points = new ArrayList();
	
	/**
	 * A new thread is started in every onResume and interrupted in onPause; only the latest one is
	 * held here.
	 */
	private Thread refreshThread;
	
	/**
	 * Count from the intent, used for the button limits. Stepping is bounded by this value, not by
	 * points.size().
	 */
	private int totalNum = 0;
	
	private final int firstIndex = 0;
	
	/**
	 * Stays true until the first refresh thread runs, so the first resume neither waits nor
	 * recentres.
	 */
	boolean firstLoad = true;
	
	private ImageButton mapButton;
	
	private ImageButton closeButton;
	
	@Override
	public final void initViews() {
		// 调用父类绘制底层地图
		super.initViews();
		
		prevButton = (ImageButton)findViewById(R.id.td_button_prev);
		nextButton = (ImageButton)findViewById(R.id.td_button_next);
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);
		
		mapButton = (ImageButton)findViewById(R.id.td_button_map);
		mapButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 在地图上标出当前的电子眼
				CellCollectionEEyeOnMap.this.showCurrentPoint();
			}
		});
		
		closeButton = (ImageButton) findViewById(R.id.ui_ib_topbar_close);
		closeButton.setOnClickListener(closeClickListener);
		
		// Button states follow position. At 0, previous is disabled, and next is disabled as well
		// when totalNum is at most 1. At totalNum - 1, only next is disabled; otherwise both are
		// enabled. For example, position 0 with totalNum 3 gives previous off and next on.
		if (position == 0) {
			prevButton.setEnabled(false);
			prevButton.setPressed(false);
			prevButton.setImageResource(2130837840);
			if (totalNum <= 1) {
				nextButton.setEnabled(false);
				nextButton.setPressed(false);
				nextButton.setImageResource(2130837953);
			} else {
				nextButton.setEnabled(true);
				nextButton.setImageResource(2130837952);
			}
		} else if (position == totalNum - 1) {
			nextButton.setEnabled(false);
			nextButton.setPressed(false);
			nextButton.setImageResource(2130837953);
			prevButton.setEnabled(true);
			prevButton.setImageResource(2130837839);
		} else {
			prevButton.setEnabled(true);
			prevButton.setImageResource(2130837839);
			nextButton.setEnabled(true);
			nextButton.setImageResource(2130837952);
		}

		// 初始化地图点击监听器
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}
	
	private View.OnClickListener prevClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps back one item and recentres. At the first item, the click only reapplies the
			// disabled state.
			if (CellCollectionEEyeOnMap.this.position > 0) {
				CellCollectionEEyeOnMap.this.position--;
				CellCollectionEEyeOnMap.this.refreshMapCenter();
			}
			if (CellCollectionEEyeOnMap.this.position == 0) {
				prevButton.setEnabled(false);
				prevButton.setPressed(false);
				prevButton.setImageResource(2130837840);
			}
			
			// Moving off the last item re-enables next: with totalNum 5, stepping from 4 to 3
			// makes position equal totalNum - 2.
			if ((CellCollectionEEyeOnMap.this.position == totalNum - 2)
					&& !nextButton.isEnabled()) {
				nextButton.setEnabled(true);
				nextButton.setImageResource(2130837952);
			}
		}
	};
	
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps forward one item and recentres, up to index totalNum - 1; at that index next
			// is disabled below.
			if (CellCollectionEEyeOnMap.this.position < CellCollectionEEyeOnMap.this.totalNum - 1) {
				CellCollectionEEyeOnMap.this.position++;
				CellCollectionEEyeOnMap.this.refreshMapCenter();
			}
			if (CellCollectionEEyeOnMap.this.position == CellCollectionEEyeOnMap.this.totalNum - 1) {
				nextButton.setEnabled(false);
				nextButton.setPressed(false);
				nextButton.setImageResource(2130837953);
			}
			// Moving from index 0 to 1 re-enables previous, which initViews or an earlier click
			// had disabled.
			if ((CellCollectionEEyeOnMap.this.position == 1)
					&& !prevButton.isEnabled()) {
				prevButton.setEnabled(true);
				prevButton.setImageResource(2130837839);
			}
		}
	};
	
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CellCollectionEEyeOnMap.this.finish();
		}
	};
	
	/**
	 * 在指定位置按地图中心点重新绘制
	 */
	protected final void refreshMapCenter() {
		// The center is only moved when position is a valid index into points; otherwise the
		// previous center is redrawn.
		if (points != null && position >= 0
				&& position < points.size()) {
			savedCenter = new GeoPoint(((PointInfo) points.get(position)).location);
		}
		// While savedCenter is null, the map is not moved.
		if (savedCenter != null) {
			centerMapOn(savedCenter);
		}
	}

	/** 地图打开时以当前查看的电子眼为中心 */
	@Override
	protected void ensureDefaultCenter() {
		if (points != null && position >= 0
				&& position < points.size()) {
			// Sets savedCenter before the base call, so super.ensureDefaultCenter sees the
			// location of the e-eye at the current position.
			savedCenter = new GeoPoint(((PointInfo) points.get(position)).location);
		}
		super.ensureDefaultCenter();
	}
	
	protected final void registerListeners() {
		if (mapView != null) {
			MapEventBinder.register(this, mapView);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Open popups are cleared before the base class handles the new configuration.
		clearPopups();
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903177);
		// With no extras, position and totalNum are both 0, and initViews then disables both
		// buttons.
		position = this.getIntent().getIntExtra("position", 0);
		totalNum = this.getIntent().getIntExtra("totalNum", 0);
		groupType = this.getIntent().getIntExtra("groupType", 0);
		firstLoad = true;
		
		// Points are loaded before initViews; later centring and showCurrentPoint index into this
		// list with position.
		points = EEyeManager.getGroup(groupType).getPoints();
		initViews();
	}

	@Override
	protected void onDestroy() {
		MapEventBinder.unregister(mapView);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (null != refreshThread) {
				if (!refreshThread.isInterrupted()) {
					// Interrupting wakes the thread from its sleep with an exception, so a pending
					// recentre is skipped once the screen is paused.
					refreshThread.interrupt();
				}
			}
		} catch (Exception e) {
			// Don't care of it
		}

		// Paired with registerListeners in onResume, so map events are bound only while the screen
		// is in the foreground.
		MapEventBinder.unregister(mapView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerListeners();
		refreshThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The first run after onCreate only clears firstLoad. Later resumes wait 4000
					// ms and then recentre, calling refreshMapCenter from this background thread.
					if (!firstLoad) {
						Thread.sleep(4000);
						refreshMapCenter();
					}
					firstLoad = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		refreshThread.start();
		// 对底图点选中状态的显示
		MapPickPoint point = PickPointHolder.get();
		// A point stored by showCurrentPoint before the pause is shown again after resuming.
		if (point != null) {
			this.showPickPoint(point);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}
	
	/**
	 * 在地图上标识当前的电子眼
	 */
	protected final void showCurrentPoint() {
		// Requires position to be a valid index into points.
		PointInfo info = (PointInfo) points
				.get(position);
		// 在地图上显示该电子眼，并显示该电子眼的相关信息
		MapPickPoint point = new MapPickPoint();
		point.setUserId(info.userId);

		String nameString = info.getName();
		point.setName(nameString);

		point.setLongitude(info.location.getLongitude());
		point.setLatitude(info.location.getLatitude());
		point.setInfoId(info.getInfoId());
		long time = info.time;
		// time is taken as milliseconds since the epoch and formatted as year-month-day
		// hour:minute in the default time zone.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(time));
		point.setTimeText(date);
		point.setType("eeye");
		point.setCategory(2);
		Bitmap bitmap = ((BitmapDrawable) this.getResources().getDrawable(
				2130837851)).getBitmap();
		
		// The negative offset equals the height of the marker drawable, raising the point by that
		// many pixels.
		point.setOffsetY(-bitmap.getHeight());

		// The point is stored in PickPointHolder before its icon is set; onResume reads it back
		// from there.
		PickPointHolder.set(point);
		// The icon is chosen by the table index derived from the e-eye's subtype and speed.
		int index = EEyeTypeTable.indexOf(info.getSubType(),
				info.getSpeed());
		point.setIcon(EEyeTypeTable.icons[index]);
		showPickPoint(point);
	}
}
