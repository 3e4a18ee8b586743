/*
 * Shows the GPS diagnosis page. The state line is read from the app-wide GpsManager and is
 * refreshed on resume, on each location update, and when the provider is switched on or off.
 * Accuracy, speed and direction come only from the Location passed to onLocationChanged, so they
 * stay blank until the first update arrives.
 */
package com.uu.uunavi.uicell;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.uu.engine.util.AppConfig;
import com.uu.engine.util.GpsManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * GPS诊断页面：GPS的状态（未打开、正在定位、定位成功），GPS定位报来的精度、速度和方向
 */
public class CellDiagnoseGps extends GpsFixPage {

	private TextView stateText;
	private TextView accuracyText;
	private TextView speedText;
	private TextView directionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_diagnose_gps);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_diagnose_gps_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		stateText = (TextView) findViewById(R.id.gps_state);
		accuracyText = (TextView) findViewById(R.id.gps_accuracy);
		speedText = (TextView) findViewById(R.id.gps_speed);
		directionText = (TextView) findViewById(R.id.gps_direction);
	}

	/**
	 * Maps the GpsManager state to one of three texts. Any state other than located or searching
	 * falls to the default and shows the closed text.
	 */
	private void showState() {
		switch (AppConfig.getInstance().getGpsManager().getGpsState()) {
		case GpsManager.STATE_LOCATED:
			stateText.setText(R.string.cell_gps_located);
			break;
		case GpsManager.STATE_SEARCHING:
			stateText.setText(R.string.cell_gps_searching);
			break;
		default:
			stateText.setText(R.string.cell_gps_closed);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showState();
	}

	@Override
	public void onLocationChanged(Location location) {
		showState();
		// Accuracy is a float in metres and is rounded to a whole number, so 7.6 is shown as 8.
		accuracyText.setText(getString(R.string.cell_gps_accuracy, Math.round(location.getAccuracy())));
		// Location speed is in metres per second, and multiplying by 3.6 gives km/h. For example,
		// 10 m/s gives 36.
		speedText.setText(getString(R.string.cell_speed_current, Math.round(location.getSpeed() * 3.6f)));
		// 八个方位，各占45度，正北在 337.5 到 22.5 度之间
		String[] directions = getResources().getStringArray(R.array.cell_gps_directions);
		// Dividing the bearing by 45 and rounding picks one of eight sectors, and % 8 folds index
		// 8 back to 0. For example, 350° gives 7.78, which rounds to 8 and then becomes 0; 100°
		// gives 2.22, which rounds to 2.
		directionText.setText(getString(R.string.cell_gps_direction,
				directions[Math.round(location.getBearing() / 45f) % 8]));
	}

	@Override
	public void onProviderEnabled(String provider) {
		showState();
	}

	@Override
	public void onProviderDisabled(String provider) {
		showState();
	}
}
