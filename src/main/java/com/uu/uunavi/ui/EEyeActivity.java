/*
 * Shows a live electronic-eye panel: the eye ahead and its distance, current and top speed, trip
 * distance, location status and accuracy, a compass and an overspeed image. Two guide observers
 * from GuideManager and two listeners from the location and sensor managers feed it; they are
 * registered in onCreate and removed in onDestroy, and most of them post their view changes to the
 * UI thread. refreshInfo pulls the same values on demand, both at creation and after rotation
 * re-inflates the layout. The user can start adding an eye at the GPS position or report the
 * current eye as wrong, and limit-speed reports are finished in onActivityResult.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.DenotationUtil;
import com.uu.guide.EEyeGuideBusiness;
import com.uu.guide.OSGuideBusiness;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.business.eeye.EEyeNRGuideObserver;
import com.uu.guide.business.overspeed.OSGuideObserver;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.location.LocationChangeListener;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.location.SensorChangeListener;
import com.uu.uunavi.biz.location.SensorManager;
import com.uu.uunavi.biz.location.SpeedManager;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.domains.LocationStatusType;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.EEyeHelper;
import com.uu.uunavi.ui.view.OverspeedSettingDialog;
import com.uu.uunavi.ui.vo.EeyeVo;
import com.uu.uunavi.util.UICommonUtil;

import java.util.UUID;

/**
 * 电子眼信息界面
 */
public class EEyeActivity extends BaseActivity {

	/**
	 * 处理从外部的UI引入的业务逻辑
	 */
	private EEyeHelper eeyeHelper = new EEyeHelper(this);

	/**
	 * 标题栏父容器
	 */
	private LinearLayout titleLayout;

	/**
	 * 添加电子眼按钮
	 */
	public ImageButton addEeyeButton;

	/**
	 * 返回按钮
	 */
	public ImageButton returnButton;
	
	/**
	 * 设置按钮
	 */
	public ImageButton settingButton;
	
	/**
	 * 超速提示图片
	 */
	private ImageView overspeedImage; 

	/**
	 * 指南针图片
	 */
	private ImageView compassImage;

	/**
	 * 误报图标父容器
	 */
	public RelativeLayout eeyeReportLayout;

	/**
	 * 电子眼图标
	 */
	private ImageView eeyeImage;

	/**
	 * 误报进度条图标
	 */
	private ImageView eeyeProgressImage;

	/**
	 * 电子眼和误报的短提示信息
	 */
	private TextView eeyeText;

	/**
	 * 当前定位状态
	 */
	private TextView positioningText;

	/**
	 * 当前定位精度
	 */
	private TextView positioningScopeText;

	/**
	 * 当前速度
	 */
	private TextView currentSpeedText;

	/**
	 * 当前最高速度
	 */
	private TextView maxSpeedText;

	/**
	 * 本次行程
	 */
	private TextView localLimitText;

	/**
	 * 电子眼详细提示信息
	 */
	private TextView eeyeTextMsg;
	
	/**
	 * Taken from GuideManager in onCreate and kept so that onDestroy removes the same observer it
	 * added.
	 */
	private EEyeGuideBusiness eeyeGuideBusiness;
	
	/**
	 * Kept for the same reason as eeyeGuideBusiness, so onDestroy can remove
	 * overspeedGuideObserver.
	 */
	private OSGuideBusiness  overspeedGuideBusiness;
	
	/**
	 * Copy of the last wrong-eye report built by reportClickListener; onActivityResult completes
	 * and submits it when the limit-speed screen returns.
	 */
	private UserEEyeInfoBo userEEyeInfoBo;
	
	/**
	 * Whether the overspeed image may be shown. It is set from the stored setting in onCreate and
	 * from the setting dialog, and read by refreshInfo and onGuideStart.
	 */
	private boolean overspeedEnabled;
	
	/**
	 * Receives eye-guide events. Every callback except onInfoChanged posts its own view work,
	 * while onInfoChanged relies on updateEEyeInfo to post.
	 */
	private EEyeNRGuideObserver eeyeGuideObserver = new EEyeNRGuideObserver() {

		@Override
		public final void onStarted() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					EEyeActivity.this.showDetectingState();
				}
			});
		}

		@Override
		public final void onInfoChanged(EEyeInfo eeyeInfo) {
			EEyeActivity.this.updateEEyeInfo(eeyeInfo);
		}

		@Override
		public final void onStopped() {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Shows the same passed text that showDistance shows for a distance of 0.
					eeyeText.setText("已通过");
				}
			});
		}

		@Override
		public final void onProgress(final int distance) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// The distance is shown raw in metres, so 350 gives "350m".
					eeyeText.setText(distance + "m");
				}
			});
			
		}
	};
	
	/**
	 * Guide start shows the overspeed image only when overspeedEnabled is true, while guide end
	 * hides it whatever the setting.
	 */
	private OSGuideObserver overspeedGuideObserver = new OSGuideObserver() {
		
		@Override
		public final void onGuideStart() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(overspeedEnabled){
						overspeedImage.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		@Override
		public final void onGuideEnd() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					overspeedImage.setVisibility(View.GONE);
				}
			});
		}
	};
	
	/**
	 * Each fix refreshes speed, top speed and trip distance from SpeedManager rather than from the
	 * Location itself. It then turns the compass to the fix bearing and redraws the status text.
	 */
	private LocationChangeListener locationListener = new LocationChangeListener() {
		
		@Override
		public void onLocationChanged(final Location location) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					currentSpeedText.setText(UICommonUtil.formatSpeed((long) SpeedManager.getInstance().getSpeed()));
					maxSpeedText.setText(UICommonUtil.formatSpeed((long) SpeedManager.getInstance().getMaxSpeed())+"km/h");
					localLimitText.setText(UICommonUtil.formatDistanceKm(SpeedManager.getInstance().getDistance())+"km");
					EEyeActivity.this.updateCompass(location.getBearing());
					EEyeActivity.this.refreshLocationStatus();
				}
			});
			
		}
	};
	
	/**
	 * Sensor headings also drive the compass, so whichever of a fix bearing or a heading arrives
	 * last sets the icon.
	 */
	private SensorChangeListener sensorListener = new SensorChangeListener() {
		
		@Override
		public final void onHeadingChanged(int azimuth) {
			EEyeActivity.this.updateCompass((float) azimuth);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is chosen by orientation; both layouts must hold every id that initViews
		// looks up, or initViews throws.
		Configuration configuration = getResources().getConfiguration();
		// 横屏
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_eeye_land);
		} else {
			setContentView(R.layout.activity_eeye);
		}
		this.initViews();
		// Overspeed alerts stay off unless the stored "over_speed" setting is exactly 1;
		// overspeedEnabled starts false. It is read before refreshInfo, so a user already
		// overspeeding sees the overspeed image on first display.
		if(UserSettingManager.getInt("over_speed") == 1){
			overspeedEnabled = true;
		}
		// Fills the views from the managers' current state before any listener is added, so the
		// screen is complete before the first callback.
		refreshInfo();
		// Observers and listeners are added only after the views exist, because every callback
		// writes to those views.
		eeyeGuideBusiness = GuideManager.getInstance().getEEyeGuideBusiness();
		eeyeGuideBusiness.addObserver(eeyeGuideObserver);
		overspeedGuideBusiness = GuideManager.getInstance().getOSGuideBusiness();
		overspeedGuideBusiness.addObserver(overspeedGuideObserver);
		LocationManager.getInstance().addLocationListener(locationListener);
		SensorManager.getInstance().addListener(sensorListener);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation is handled here, so the matching layout is inflated again. Every view field and
		// click listener must then be rebound, since the old references point into the discarded
		// layout.
		Configuration configuration = getResources().getConfiguration();
		// 横屏
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_eeye_land);
		} else {
			setContentView(R.layout.activity_eeye);
		}
	    initViews();
	    // Refills the new views, including the known eye and its distance, from the managers'
	    // current state.
	    refreshInfo();
	    if(GuideManager.getInstance().getEEyeInfo()!=null){
	    	updateEEyeInfo(GuideManager.getInstance().getEEyeInfo());
	    	showDistance(GuideManager.getInstance().getEEyeIndex());
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes exactly the four listeners added in onCreate, so the shared managers stop
		// calling into this finished activity.
		eeyeGuideBusiness.removeObserver(eeyeGuideObserver);
		overspeedGuideBusiness.removeObserver(overspeedGuideObserver);
		LocationManager.getInstance().removeLocationListener(locationListener);
		SensorManager.getInstance().removeListener(sensorListener);
	}

	/**
	 * 初始化各界面按钮，为其添加要处理的监听器
	 */
	private void initViews() {
		Configuration configuration = getResources().getConfiguration();
		// The background drawable follows the same orientation test as the layout choice.
		findViewById(R.id.root_layout).setBackgroundResource(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 
				R.drawable.eeye_background_land : R.drawable.eeye_background);
		// 标题栏
		titleLayout = (LinearLayout) findViewById(R.id.map_info_title_layout);
		// 添加电子眼按钮
		addEeyeButton = (ImageButton) this
				.findViewById(R.id.map_info_add_eeye_btn);
		addEeyeButton.setOnClickListener(addEeyeClickListener);
		// 返回按钮
		returnButton = (ImageButton) this.findViewById(R.id.map_info_return_btn);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置按钮
		settingButton = (ImageButton) this.findViewById(R.id.map_info_setting_btn);
		settingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OverspeedSettingDialog dialog = new OverspeedSettingDialog(EEyeActivity.this, new OverspeedSettingDialog.OverSpeedCheckListener() {
					
					@Override
					public final void onOverSpeedChecked(boolean check) {
						overspeedEnabled = check;
						if(!check){
							overspeedImage.setVisibility(View.GONE);
						}
					}
				});
				dialog.show();
			}
		});
		//超速提示图片
	    overspeedImage = (ImageView)findViewById(R.id.overspeed_image);
		// 指南针图片
		compassImage = (ImageView) this.findViewById(R.id.map_info_compass);
		// 误报图标父容器
		eeyeReportLayout = (RelativeLayout) this
				.findViewById(R.id.map_info_eeye_report_layout);
		// The report area starts disabled, and only showReportState(true) enables it, so taps
		// before a reportable eye do nothing.
		eeyeReportLayout.setEnabled(false);
		eeyeReportLayout.setOnClickListener(reportClickListener);
		// 电子眼图标
		eeyeImage = (ImageView) this.findViewById(R.id.map_info_eeye_img);
		// 误报进度条图标
		eeyeProgressImage = (ImageView) this
				.findViewById(R.id.map_info_eeye_progress);
		// 误报进度条设置动画效果
		Animation eeyeAnim = AnimationUtils.loadAnimation(this,
				R.anim.main_map_eeye_progress);
		eeyeAnim.setInterpolator(new LinearInterpolator());
		// The detecting spinner runs from the start until showReportState stops it.
		eeyeProgressImage.startAnimation(eeyeAnim);

		// 电子眼短提示
		eeyeText = (TextView) this.findViewById(R.id.map_info_eeye_text);
		// 电子眼详细提示
		eeyeTextMsg = (TextView) this.findViewById(R.id.map_info_eeye_text_msg);
		// 定位状态
		positioningText = (TextView) this
				.findViewById(R.id.map_info_dingwei_text);

		// 定位精度
		positioningScopeText = (TextView) this
				.findViewById(R.id.map_info_dingwei_text_scope);
		// 当前速度
		currentSpeedText = (TextView) this
				.findViewById(R.id.map_info_dangqiansudu_text);
		// 最高速度
		maxSpeedText = (TextView) this
				.findViewById(R.id.map_info_zuigaosudu_text);
		// 本次里程
		localLimitText = (TextView) this
				.findViewById(R.id.map_info_bencilicheng_text);
	}

	/**
     * 更新电子眼信息
     * @param eEyeInfo 电子眼信息
     */
    private void updateEEyeInfo(final EEyeInfo eEyeInfo) {
        if (eEyeInfo != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-positive resource id leaves the previous icon in place.
                    int rId = EeyeVo.getIconRes(eEyeInfo.getKind(), eEyeInfo.getSequence());
                    if (rId > 0) {
                    	EEyeActivity.this.eeyeImage.setBackgroundResource(rId);
                    }
                    // A flag of 1 offers the wrong-eye report; any other value hides the message
                    // and disables the report area.
                    if(eEyeInfo.getFlag() == 1) {
                    	EEyeActivity.this.showReportState(true);
                    }else{
                    	EEyeActivity.this.showReportState(false);
                    }
                }
            });
        }
    }
    
    /**
     * 显示距离信息
     * @param distance
     */
    private void showDistance(final int distance){
		// A negative distance leaves the text untouched. A distance of 0 shows the passed text,
		// and 350 shows "350m".
		if(distance>=0){
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(distance==0){
						eeyeText.setText("已通过");
					}else{
						eeyeText.setText(distance + "m");
					}

				}
			});
		}
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断在电子眼添加界面是否点击了确定按钮，如果是才做处理
		if (resultCode != RESULT_OK) {
			return;
		}
		// Only request code 1 is handled; it comes from the limit-speed screen that
		// reportClickListener opens.
		switch (requestCode) {

		case 1:
			// A returnType of 0, which is also the default when the extra is missing, means there
			// is nothing to submit.
			int type = data.getIntExtra("returnType", 0); // 判断限速电子眼还是其他
			if (type == 0) {
				return;
			}
			try {
				// For type 1 the returned speed overrides the report copied from the reported eye,
				// so a speed of 60 gives the title "限速60公里" and sequence 60. The byte cast keeps
				// only the low eight bits of the speed.
				if(type==1){//限速电子眼
					int rid = data.getIntExtra("DrawbleRid", 0);
					int speed = data.getIntExtra("speed", 0);
					userEEyeInfoBo.setTitle("限速"+speed+"公里");
					userEEyeInfoBo.setSequence((byte)speed);
					userEEyeInfoBo.setCategory(2);
					userEEyeInfoBo.setDistance(rid);
				
				}
				// The nearby check runs before the add so that an existing eye gets a toast
				// instead of a second record; each toast differs only by whether type is 1.
				if (CloudEeyeService.getInstance().hasNearbyEeye(userEEyeInfoBo)) {
					if(type==1){//限速电子眼
						eeyeHelper.showToast(getString(R.string.eeye_exist));
					}else{
						eeyeHelper.showToast(getString(R.string.error_eeye_exist));
					}
	
				} else if (CloudEeyeService.getInstance().addEeye(userEEyeInfoBo)) {
					if(type==1){//限速电子眼
						eeyeHelper.showToast(getString(R.string.eeye_data_add_succee));
					}else{
						eeyeHelper.showToast(getString(R.string.error_eeye_add_succee));
					}
					if(type==1){//限速电子眼
						// After a successful add, an eye sync is requested through
						// CloudDataSynServer.
						CloudDataSynServer.getInstance().syncEeyes();
						CloudDataSynServer.getInstance();
					}else{
						CloudDataSynServer.getInstance().syncEeyes();
						CloudDataSynServer.getInstance();
					}
				} else {
					if(type==1){//限速电子眼
						eeyeHelper.showToast(getString(R.string.eeye_data_add_fail));
					}else{
						eeyeHelper.showToast(getString(R.string.error_eeye_add_fail));
					}
				}
	
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
	
			break;
		}
	}

	/**
	 * 添加电子眼点击监听
	 */
	private View.OnClickListener addEeyeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Adding needs location status 1, the status that refreshLocationStatus labels with
			// the GPS string; any other status only shows a toast.
			if (LocationManager.getInstance().getStatus() != 1) {
				eeyeHelper.showToast(getString(R.string.gps_not_succee_toast));
				return;
			}
			UserEEyeInfoBo eeyeInfoBo = new UserEEyeInfoBo();
			LocationInt position = LocationManager.getInstance().getLocationInt();
			// With no current location, the click does nothing.
			if (position != null) {
				eeyeInfoBo.setDirection(position.bearing);
				eeyeInfoBo.location = new GeoPoint(position.latitude, position.longitude);
				// The candidate eye takes the current position and bearing; if an eye already
				// exists nearby, the add screen is not opened.
				if (CloudEeyeService.getInstance().hasNearbyEeye(eeyeInfoBo)) {
					eeyeHelper.showToast(getString(R.string.eeye_exist));
				} else {
					Intent intent = new Intent();
					intent.setClass(EEyeActivity.this, AddEeyeActivity.class);
					intent.putExtra("lon", eeyeInfoBo.location.longitude);
					intent.putExtra("lat", eeyeInfoBo.location.latitude);
					intent.putExtra("angle", eeyeInfoBo.getDirection());
					intent.putExtra("from", "CellEeyeMap");
					// The add screen is started without a result code, so nothing from it reaches
					// onActivityResult.
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * 显示误报图标
	 * @param flag
	 */
	public final void showReportState(boolean flag) {
		try {
			
			// Switches the eye area from the detecting view to the result view: the icon and short
			// text are shown, and the spinner is stopped and hidden with its image and background.
			eeyeImage.setVisibility(View.VISIBLE);
			eeyeText.setVisibility(View.VISIBLE);
			eeyeProgressImage.clearAnimation();
			eeyeProgressImage.setVisibility(View.GONE);
			findViewById(R.id.map_info_eeye_progress_img).setVisibility(View.GONE);
			findViewById(R.id.map_info_eeye_progress_bg).setVisibility(View.GONE);
			if (flag) {
				eeyeTextMsg.setText(getResources().getString(
						R.string.map_info_error_report));
				eeyeTextMsg.setVisibility(View.VISIBLE);
				eeyeReportLayout.setEnabled(true);

			} else {
				eeyeTextMsg.setVisibility(View.GONE);
				eeyeTextMsg.setText("");
				eeyeReportLayout.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新信息
	 */
	private void refreshInfo() {
		try {
			// Writes the same values as the location listener, so the screen is filled even before
			// the first fix arrives.
			currentSpeedText.setText(UICommonUtil.formatSpeed(
					(long) SpeedManager.getInstance().getSpeed()));
			maxSpeedText.setText(UICommonUtil.formatSpeed((long) SpeedManager.getInstance()
					.getMaxSpeed()) + "km/h");
			localLimitText.setText(UICommonUtil.formatDistanceKm(SpeedManager.getInstance().getDistance())+"km");
			refreshLocationStatus();
			
			// An eye that GuideManager already knows is redrawn together with its distance.
			EEyeInfo eeyeInfo = GuideManager.getInstance().getEEyeInfo();
			if (eeyeInfo != null) {
	                updateEEyeInfo(eeyeInfo);
	                showDistance(GuideManager.getInstance().getEEyeIndex());
			}
			LocationInt currentLocatePoint = LocationManager.getInstance().getLocationInt();
			// The current point's bearing is used only when its provider is the precise one;
			// otherwise the sensor heading is used.
			if (currentLocatePoint != null
			        && currentLocatePoint.provider
			        .equals(LocationStatusType.preciseProvider)) {
			    updateCompass((float) currentLocatePoint.bearing);
			} else {
			    updateCompass((float) SensorManager.getInstance().getHeading());
			}
			// The overspeed image needs both an active overspeed and the setting turned on;
			// otherwise it is hidden.
			if(GuideManager.getInstance().isOverspeeding() && overspeedEnabled){
				overspeedImage.setVisibility(View.VISIBLE);
			}else{
				overspeedImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示定位
	 */
	public final void refreshLocationStatus() {

		try {
			LocationInt locPoint = LocationManager.getInstance().getLocationInt();
			// Accuracy is capped at 2000 m and defaults to 2000 when there is no point, so an
			// accuracy of 3500 shows "2000m".
			short accuracy = 2000;
			if (locPoint != null) {
				accuracy = locPoint.accuracy <= 2000 ? locPoint.accuracy : 2000;
			}
			String desc = "";
			int type = LocationManager.getInstance().getStatus();
			// Statuses 1, 2 and 4 show a label plus the accuracy, and 0 and 3 show a label alone.
			// Any other value leaves desc empty and the accuracy view as it was.
			switch (type) {
			case 2:

				desc = getResources().getString(R.string.locationNet) + "：";
				positioningScopeText.setVisibility(View.VISIBLE);
				positioningScopeText.setText(accuracy + "m");
				break;
			case 1:
				desc = getResources().getString(R.string.locationGPS) + "：";
				positioningScopeText.setVisibility(View.VISIBLE);
				positioningScopeText.setText(accuracy + "m");
				break;
			case 0:
				desc = getResources().getString(R.string.locationNo);
				positioningScopeText.setVisibility(View.GONE);
				break;
			case 3:
				desc = getResources().getString(R.string.locationing);
				positioningScopeText.setVisibility(View.GONE);
				break;
			case 4:
				desc = getResources().getString(R.string.locationNet) + "：";
				positioningScopeText.setVisibility(View.VISIBLE);
				positioningScopeText.setText(accuracy + "m");
				break;

			}

			positioningText.setText(desc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>显示电子眼检测中状态</p>
	 */
	public final void showDetectingState() {
		try {
			// Reverses showReportState: it hides and clears the icon and text, restarts the
			// spinner and keeps reporting disabled until the next eye result.
			eeyeImage.setVisibility(View.GONE);
			eeyeText.setVisibility(View.GONE);
			eeyeImage.setBackgroundDrawable(null);
			eeyeText.setText("");
			eeyeProgressImage.clearAnimation();
			eeyeProgressImage.setVisibility(View.VISIBLE);
			Animation eeyeAnim = AnimationUtils.loadAnimation(this, R.anim.main_map_eeye_progress);
			eeyeAnim.setInterpolator(new LinearInterpolator());
			eeyeProgressImage.startAnimation(eeyeAnim);
			eeyeReportLayout.setEnabled(false);
			findViewById(R.id.map_info_eeye_progress_img).setVisibility(View.VISIBLE);
			findViewById(R.id.map_info_eeye_progress_bg).setVisibility(View.VISIBLE);
			eeyeTextMsg.setText(getResources().getString(R.string.map_info_detection_eeye));
			eeyeTextMsg.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 *误报电子眼点击监听
	 */
	private View.OnClickListener reportClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			try {
				// Reports the eye that GuideManager currently holds; a missing eye, or a position
				// whose isPositive() is false, gives the failure toast.
				EEyeInfo eeyeType = GuideManager.getInstance().getEEyeInfo();
				
				if (eeyeType != null && eeyeType.getPosition().isPositive()) {
					UserEEyeInfoBo eeyeInfoBo = new UserEEyeInfoBo();
	
					eeyeInfoBo.setDirection(eeyeType.getDirection());
					eeyeInfoBo.setKind(eeyeType.getKind());
					eeyeInfoBo.setTitle("误报电子眼");
					eeyeInfoBo.setCategory(4);
					eeyeInfoBo.location = eeyeType.getPosition();
					eeyeInfoBo.setSequence(eeyeType.getSequence());
					// The record id is a random UUID with the hyphens removed, and uuid holds this
					// device's user UUID, as on the add screen.
					eeyeInfoBo.setStatus(2);
					eeyeInfoBo.setEeyeUuid(UUID.randomUUID().toString().replace(DenotationUtil.HYPHEN, DenotationUtil.EMPTY));
					eeyeInfoBo.uuid = UserUUIDFileService.getInstance().getUuid();
					// A copy is kept for onActivityResult. Kinds 4, 5 and 6 open
					// LimitSpeedEEyeActivity with the eye's sequence as the speed and finish
					// there, while other kinds are submitted here at once.
					userEEyeInfoBo=eeyeInfoBo.copy();
					if(eeyeType.getKind()==4 ||eeyeType.getKind()==5 ||eeyeType.getKind()==6 ){
						Intent intent = new Intent();
						intent.setClass(EEyeActivity.this,LimitSpeedEEyeActivity.class);
						intent.putExtra("speed", eeyeType.getSequence());
						startActivityForResult(intent,1);
					}else{
						
						// Same order as onActivityResult: nearby check, then add, then sync on
						// success.
						if (CloudEeyeService.getInstance()
								.hasNearbyEeye(eeyeInfoBo)) {
							eeyeHelper.showToast(getString(R.string.error_eeye_exist));
			
						} else if (CloudEeyeService.getInstance()
								.addEeye(eeyeInfoBo)) {
							eeyeHelper
									.showToast(getString(R.string.error_eeye_add_succee));
							
							CloudDataSynServer.getInstance().syncEeyes();
						} else {
							eeyeHelper
									.showToast(getString(R.string.error_eeye_add_fail));
						}
					}
				} else {
					eeyeHelper.showToast(getString(R.string.error_eeye_add_fail));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 根据方位角更新指南针图标
	 */
	public final void updateCompass(float degreesToNorth) {
		int icon = 0;
		// 上北方向
		if (degreesToNorth <= 22.5) {
			icon = R.drawable.map_info_n;
		} else if (22.5 < degreesToNorth && degreesToNorth < 67.5) {
			icon = R.drawable.map_info_e_n;
		} else if (67.5 <= degreesToNorth && degreesToNorth <= 112.5) {
			icon = R.drawable.map_info_e;
		} else if (112.5 < degreesToNorth && degreesToNorth < 157.5) {
			icon = R.drawable.map_info_e_s;
		} else if (157.5 <= degreesToNorth && degreesToNorth <= 202.5) {
			icon = R.drawable.map_info_s;
		} else if (202.5 < degreesToNorth && degreesToNorth < 247.5) {
			icon = R.drawable.map_info_w_s;
		} else if (247.5 <= degreesToNorth && degreesToNorth <= 292.5) {
			icon = R.drawable.map_info_w;
		} else if (292.5 < degreesToNorth && degreesToNorth < 337.5) {
			icon = R.drawable.map_info_w_n;
		} else if (337.5 <= degreesToNorth) {
			icon = R.drawable.map_info_n;
		}
		compassImage.setBackgroundResource(icon);
	}

}
