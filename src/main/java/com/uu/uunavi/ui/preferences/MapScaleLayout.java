/*
 * Provides map zoom controls: a zoom-in button, a zoom-out button and a scale bar label tied to a
 * CommonMapView. A tap zooms one step through the map's status controller. A long press starts a
 * ZoomAnimation toward the min or max zoom level and raises a flag, and the shared touch listener
 * ends that mode when the finger lifts. updateScale sizes and labels the scale bar from the
 * current scale level and enables or disables the buttons, and updateColor sets the label color
 * from the map_color setting. setMapView must be called before any button is used, since every
 * handler dereferences mapView.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.view.ViewModule;
import com.uu.view.animation.ZoomAnimation;
import com.uu.view.animation.element.ScaleElement;
import com.uu.view.animation.handler.UniformSpeedHandler;

/**
 * 地图比例尺控制所用Layout
 */
public class MapScaleLayout extends FrameLayout {

	private MapActivity activity;
	/**
	 * 标记放大键正在发生连续放大
	 */
	private Boolean zoomingIn = false;
	/**
	 * 标记缩小键正在发生连续缩小
	 */
	private Boolean zoomingOut = false;
	private CommonMapView mapView;
	private ImageButton addButton = null;
	private ImageButton subButton = null;
	private TextView scaleText = null;
	private int scaleMeters;
	/**
	 * -1 means no color has been applied yet, so the first updateColor call always sets one.
	 */
	private int lastMapColor = -1;
	public MapScaleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.fragment_map_scale, this, true);
		activity = (MapActivity) context;
		addButton = (ImageButton) findViewById(R.id.scale_add_btn);
		subButton = (ImageButton) findViewById(R.id.scale_sub_btn);
		scaleText = (TextView) findViewById(R.id.scale_num_text);
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mapView.getStatusController().zoomIn();
			}

		});
		addButton.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press on the add button animates from the current level toward
				// getMinZoomLevel. The handler is given 400 times the level-index difference, end
				// minus start; for example indices 2 and 5 give 1200. Returning true consumes the
				// long click, so no single-step click follows it.
				zoomingIn = true;
				float startLevel = (float) mapView.drawParams.scaleLevel;
				int startLevelIndex = ViewModule.getInstance().toLevelIndex(startLevel);
				float endLevel = CommonMapView.getMinZoomLevel();
				int endLevelIndex = ViewModule.getInstance().toLevelIndex(endLevel);
				ZoomAnimation animation = new ZoomAnimation(startLevel,
						endLevel, new UniformSpeedHandler((endLevelIndex - startLevelIndex) * 400), mapView.getController());
				mapView.startAnimation(animation);
				mapView.requestRedraw();
				return true;
			}

		});
		subButton.setOnClickListener(new OnClickListener() {

			@Override
			
			public void onClick(View v) {
				mapView.getStatusController().zoomOut();
			}
		});
		subButton.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Mirrors the add button: it animates toward getMaxZoomLevel and uses start minus
				// end for the index difference.
				zoomingOut = true;
				float startLevel = (float) mapView.drawParams.scaleLevel;
				int startLevelIndex = ViewModule.getInstance().toLevelIndex(startLevel);
				float endLevel = CommonMapView.getMaxZoomLevel();
				int endLevelIndex = ViewModule.getInstance().toLevelIndex(endLevel);
				ZoomAnimation animation = new ZoomAnimation(startLevel,
						endLevel, new UniformSpeedHandler((startLevelIndex - endLevelIndex) * 400), mapView.getController());
				mapView.startAnimation(animation);
				mapView.requestRedraw();
				return true;
			}
		});
		// One touch listener serves both buttons, so releasing either one ends whichever
		// continuous zoom is running.
		subButton.setOnTouchListener(touchListener);
		addButton.setOnTouchListener(touchListener);
	}
	/**
	 * 注意触摸事件的消费,比例尺发生变化后发起动画取消连续放大和缩小状态
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On ACTION_UP during a continuous zoom, the handler starts the scale element
			// animation, takes one more zoom step in the same direction, clears both flags and
			// unpresses both buttons. Returning true keeps the button from handling that release
			// itself, while every other event returns false so normal click and long-click
			// detection goes on.
			if ((zoomingIn || zoomingOut)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				mapView.startElementAnimation(ScaleElement.class);
				if (zoomingIn) {
					mapView.getStatusController().zoomIn();
				} else if (zoomingOut) {
					mapView.getStatusController().zoomOut();
				}
				zoomingIn = false;
				zoomingOut = false;
				subButton.setPressed(false);
				addButton.setPressed(false);
				return true;
			}
			return false;
		}
	};//注意触摸事件的消费

	/**
	 * Stores the map and draws the scale right away; mapView is null until this runs.
	 */
	public final void setMapView(CommonMapView mapView) {
		this.mapView = mapView;
		this.updateScale();
	}

	/**
	 * 根据地图当前缩放等级更新比例尺
	 */
	public final void updateScale() {
		// The meter value comes from the ZoomLevel for the current scale level, and the label is
		// made as wide as that distance in screen pixels.
		scaleMeters = ViewModule.toZoomLevel(mapView.drawParams.scaleLevel).scale;
		int scaleLength = (int) mapView.getProjection().toPixelDistance(scaleMeters);
		scaleText.getLayoutParams().width = scaleLength;
		// Text and button state are applied later through the view's message queue on the UI
		// thread.
		this.post(new Runnable() {
			@Override
			public void run() {
				// Integer division drops the remainder, so 2500 shows "2km" and 800 shows "800m".
				scaleText.setText(scaleMeters >= 1000 ? scaleMeters / 1000 + "km"
						: scaleMeters + "m");
				// When scaleMeters is at or above getMaxZoomLevel, the zoom-out button is disabled
				// and both continuous-zoom flags are cleared, which stops the touch listener from
				// stepping further.
				if (scaleMeters >= CommonMapView.getMaxZoomLevel()) {
					subButton.setPressed(false);
					subButton.setEnabled(false);
					zoomingIn = false;
					zoomingOut = false;
					if (scaleMeters > CommonMapView.getMaxZoomLevel())// 仅当比例尺值大于最大等级才发起动画
				        	mapView.startElementAnimation(ScaleElement.class);
				} else {
					subButton.setEnabled(true);
				}
				// The same rule applies at getMinZoomLevel for the zoom-in button, and the
				// animation starts only when the value is strictly below it.
				if (scaleMeters <= CommonMapView.getMinZoomLevel()) {
					addButton.setPressed(false);
					addButton.setEnabled(false);
					zoomingIn = false;
					zoomingOut = false;
					if (scaleMeters < CommonMapView.getMinZoomLevel()) 
						mapView.startElementAnimation(ScaleElement.class);
				} else {
					addButton.setEnabled(true);
				}
			}
		});
		updateColor();
	}
	/**
	 * 更新比例尺颜色
	 */
	public final void updateColor(){
		int currentMapColor = UserSettingManager.getInt("map_color");
		// Example: last 0 and current 1 counts as changed and sets white; last 1 and current 1
		// does nothing. A setting of -1 stores -1 again, so every later call reapplies black.
		boolean isChanged = (lastMapColor == -1 || (lastMapColor != -1 && lastMapColor != currentMapColor));
		if(isChanged){
			// A value other than -1, 0 or 1 leaves the current color in place but is still stored
			// as the last color.
			switch(currentMapColor){
			case -1:
			case 0:
				scaleText.setTextColor(getResources().getColor(R.color.BlackColor));
				break;
			case 1:
				scaleText.setTextColor(getResources().getColor(R.color.whiteColor));
				break;
			}
			lastMapColor = currentMapColor;
		}
	}
}
