/*
 * Applies each quick map setting the moment its checkbox changes. onCreate finds the views and
 * attaches the day/night listener, then syncCheckStates sets the boxes from stored values. Only
 * after that does it attach the layer and track listener, so restoring a checked layer or track
 * box does not call showLayer or startRecording again. The color listener is attached before
 * syncing, so the initial check runs it too: it rewrites the stored color, locks the checked box
 * and calls colorModeListener if one was already set. Owners learn of changes through the two
 * listener interfaces.
 */
package com.uu.uunavi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.track.TrackRecorder;

/**
 * Quick-settings dialog whose checkboxes map to the map's mark and destination layers, track
 * recording and day/night map color, and which writes the color and track choices to user
 * preferences. The layer boxes go through MapLayerManager, which keeps their states in
 * UserSettingManager.
 */
public class FastSettingDialog extends Dialog {

	private CheckBox markPointCheck;
	private CheckBox historyDestinationCheck;
	private CheckBox trackPointCheck;
	private CheckBox dayColorCheck;
	private CheckBox nightColorCheck;

	/**
	 * Optional callbacks, each checked for null before use, so they may be set before or after the
	 * dialog is shown.
	 */
	private ColorModeListener colorModeListener;
	private TrackCheckListener trackListener;

	public FastSettingDialog(Context context) {
		super(context, R.style.DeleteDialog);
		// The cast requires an Activity; any other Context throws ClassCastException here.
		setOwnerActivity((Activity) context);
	}

	private UserPreferences getSettings() {
		return UserConfigManager.getInstance().getUserPreferences();
	}

	private CompoundButton.OnCheckedChangeListener trackCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A checked mark or destination box shows its layer through MapLayerManager, and an
			// unchecked one hides it.
			switch (buttonView.getId()) {
			case R.id.mark_point_check:
				if(isChecked) {
					MapLayerManager.getInstance().showLayer(LayerType.MARK_POINT);
				} else {
					MapLayerManager.getInstance().hideLayer(LayerType.MARK_POINT);
				}
				break;
			case R.id.history_destination_check:
				if(isChecked) {
					MapLayerManager.getInstance().showLayer(LayerType.HISTORY_DEST);
				} else {
					MapLayerManager.getInstance().hideLayer(LayerType.HISTORY_DEST);
				}
				break;
			case R.id.track_point_check:
				// Track state is stored as 1 for recording and 0 for stopped, the same values
				// syncCheckStates compares against.
				if(isChecked) {
					TrackRecorder.getInstance().startRecording();
					getSettings().setTrackNode(1);
				} else {
					TrackRecorder.getInstance().stopRecording();
					getSettings().setTrackNode(0);
				}
				if(trackListener != null) {
					trackListener.onTrackChecked(isChecked);
				}
				break;
			}
		}
	};


	private CompoundButton.OnCheckedChangeListener colorCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Keeps exactly one color box checked. Checking one stores its color (0 day, 1 night),
			// unchecks the other and makes the checked box unclickable so a tap cannot clear it.
			// The other box's unchecked event falls through with no effect because only isChecked
			// true is handled.
			switch (buttonView.getId()) {
				case R.id.day_color_check :
					if(isChecked) {
						getSettings().setMapColor(0);
						nightColorCheck.setChecked(false);
						nightColorCheck.setClickable(true);
						buttonView.setClickable(false);
						if(colorModeListener != null) {
							colorModeListener.onColorModeChanged(0);
						}
					}
					break;
				case R.id.night_color_check :
					if(isChecked) {
						getSettings().setMapColor(1);
						dayColorCheck.setChecked(false);
						dayColorCheck.setClickable(true);
						buttonView.setClickable(false);
						if(colorModeListener != null) {
							colorModeListener.onColorModeChanged(1);
						}
					}
					break;
			}
		}
	};



		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fast_setting);
		
		initViews();

		syncCheckStates();

		attachTrackListeners();
	}

	protected void attachTrackListeners() {
		historyDestinationCheck.setOnCheckedChangeListener(trackCheckedListener);
		markPointCheck.setOnCheckedChangeListener(trackCheckedListener);
		trackPointCheck.setOnCheckedChangeListener(trackCheckedListener);
	}

	protected void initViews() {
		markPointCheck = (CheckBox) findViewById(R.id.mark_point_check);
		historyDestinationCheck = (CheckBox) findViewById(R.id.history_destination_check);
		trackPointCheck = (CheckBox) findViewById(R.id.track_point_check);
		dayColorCheck = (CheckBox) findViewById(R.id.day_color_check);
		dayColorCheck.setTag(0);
		dayColorCheck.setOnCheckedChangeListener(colorCheckedListener);
		nightColorCheck = (CheckBox) findViewById(R.id.night_color_check);
		nightColorCheck.setTag(1);
		nightColorCheck.setOnCheckedChangeListener(colorCheckedListener);
	}

	protected void syncCheckStates() {
		// Boxes start unchecked, so only a stored 1 needs setChecked; any other value leaves the
		// box off.
		if(UserSettingManager.getInt("mark_point") == 1) {
			markPointCheck.setChecked(true);
		}

		if(UserSettingManager.getInt("histroy_dest") == 1) {
			historyDestinationCheck.setChecked(true);
		}
		
		if(getSettings().getTrackNode() == 1) {
			trackPointCheck.setChecked(true);
		}

		// Any stored color other than 1 selects day.
		if(getSettings().getMapColor() == 1) {
			nightColorCheck.setChecked(true);
		} else {
			dayColorCheck.setChecked(true);
		}

	}
	
	public void setColorModeListener(ColorModeListener newListener) {
		colorModeListener = newListener;
	}

	public void setTrackListener(TrackCheckListener newTrackListener) {
		this.trackListener = newTrackListener;
	}



	/**
	 * Receives 0 when day color is chosen and 1 for night.
	 */
	public interface ColorModeListener {
		public void onColorModeChanged(int colorMode);
	}


	/**
	 * Receives the new track state after recording was started or stopped and the stored value
	 * updated.
	 */
	public interface TrackCheckListener {
		public void onTrackChecked(boolean isChecked);
	}

}
