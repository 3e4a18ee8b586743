/*
 * Lets the user pick a new position for an eye by dragging the map. Saved eyes are drawn as an
 * overlay, and the map is centred on the eye at the incoming "position" index. Confirm returns the
 * map centre as int "lat" and "lon" extras with RESULT_OK, but is refused with a toast while
 * scaleLevel, truncated to int, is above 50. Back finishes without a result, and the right button
 * goes home.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.AddUueeyeOverlayBo;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.widget.popup.PopupContent;

public class EeyeChangeLocationActivity extends MapActivity {
	private ImageButton backButton;
	private ImageButton rightButton;
	private Button confirmButton;
	private PopupContent<UserEEyeInfoBo> eeyeList;
	public AddUueeyeOverlayBo overlayBo;
	/**
	 * Index of the chosen eye: it comes from the "position" extra and is updated by overlay taps,
	 * but it is only read to centre the map at start.
	 */
	int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eeye_choose_direction);
		
		selectedPosition = getIntent().getIntExtra("position",0);
		//确定按钮
		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((int)getMapView().drawParams.scaleLevel)>50){
					Toast.makeText(EeyeChangeLocationActivity.this,getResources().getString(R.string.add_eeye_sacle),Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("lat", getMapView().drawParams.center.latitude);
					bundle.putInt("lon", getMapView().drawParams.center.longitude);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		// 页面最上面的标题名称
		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText("滑地图选位置");

		// 返回按钮的点击事件
		backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 右侧按钮的点击事件
		rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		// Resets the static angle on MyUUEeyeMapActivity before this map is shown.
		MyUUEeyeMapActivity.angle=0;
		showMapCenter();
		setCenterBottomSpaceHeight(60);
		
		eeyeList = new PopupContent<UserEEyeInfoBo>(
				MarkDataVo.SaveCollectionData.getEeyeInfos());
		
		// 电子眼显示
		overlayBo = new AddUueeyeOverlayBo(this,
				new AddUueeyeOverlayBo.EEyeOnTapListener() {

					@Override
					public final void onTap(int position) {
						selectedPosition = position;
					}
				});
		
		if (eeyeList != null && eeyeList.getCount() > 0) {
			// The overlay is filled only when the saved list has items; otherwise it is added
			// empty.
			overlayBo.replaceEyes((eeyeList.getItems()));
		}
		getMapView().getOverlayManager().addOverlay(overlayBo);
		
		getMapView().setDragEnabled(true);
		int index=selectedPosition;
		selectedPosition = index;
		// An out-of-range index, including a negative one, leaves the map where showMapCenter put
		// it.
		if (index >= 0 && index < eeyeList.getCount()) {
			UserEEyeInfoBo eeyeInfoBo = eeyeList.getItem(index);
			GeoPoint point = eeyeInfoBo.location.copy();
			getMapView().getController().centerOn(point, true);

		}
		getMapView().refresh();
	}
	
	@Override
	protected void onResume() {
		// Hides the location status and turns off rotation and traffic before the base class
		// resumes.
		setLocationStatusVisible(false);
		getMapView().setRotateEnabled(false);
		getMapView().setTrafficEnabled(false);
		super.onResume();
	}
}
