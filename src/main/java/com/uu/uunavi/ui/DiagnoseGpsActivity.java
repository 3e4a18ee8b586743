/*
 * Shows a GPS diagnosis screen. It plots the satellites used in the current fix on a round sky
 * panel, coloured by signal strength, and lists their count, accuracy, heading, fix status and
 * speed. Two inputs drive it: the system GpsStatus listener feeds updateSatellites, and
 * handleLocation from the base activity feeds the precision, status and speed updates. Most view
 * changes are posted to the Handler as messages whose code selects the view to set. onCreate must
 * size the circle before initViews uses it. onResume shows GpsDialog while GPS is off, until the
 * user has dismissed it by the button or the back key.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.uu.common.codec.CompactLocation;
import com.uu.uunavi.R;
import com.uu.uunavi.app.MapViewState;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DiagnoseGpsActivity extends BaseActivity{
	
	/**
	 * Message codes read by the handler's switch; codes 1 to 3 are declared further down, and all
	 * six must stay distinct.
	 */
	private static final int UPDATE_CURRENTSPEED = 4;
	private static final int UPDATE_COUNT = 5;

	private static final int UPDATE_PRECISION = 6;

	/**
	 * Asks the user to turn GPS on; its settings button and the back key both clear the outer
	 * dialogEnabled so onResume stops reopening it.
	 */
	class GpsDialog extends Dialog{
		private Context context;
		public GpsDialog(Context context){
			super(context, R.style.Dialog);
			this.context = context;
			
			// Touching outside closes the dialog without clearing dialogEnabled, so it comes back
			// on the next onResume while GPS is still off.
			setCanceledOnTouchOutside(true);			
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.diagnose_gps_dialog);
			bindViews();
		}
		
		private void bindViews(){
			//提示GPS未打开
			RelativeLayout GPSLayout = (RelativeLayout)findViewById(R.id.diagnose_gps_dialog_gps_Layout);
			TextView tip1 = (TextView) GPSLayout.findViewById(R.id.tip_text);
			tip1.setText(R.string.gpsState);
			TextView tip2_1 = (TextView) GPSLayout.findViewById(R.id.tip_describe_text);
			tip2_1.setText(R.string.gpsStateDescribe);
			Button btn1 = (Button)GPSLayout.findViewById(R.id.set_btn);
			btn1.setOnClickListener(clickListener);
			
		}
		
		
		//-------------------------按钮监听-------------------------
		private View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(context!=null){
					NetworkUtil.openGpsSettings(context);
					// Clearing the flag here keeps onResume from reopening the dialog when the
					// user returns from the settings screen.
					dialogEnabled = false;//用户手动关闭弹窗
				}
				
			}
		};
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:{
				// Only the flag is changed; the super call below still handles the key, so the
				// dialog closes as usual.
				dialogEnabled = false;//用户手动关闭弹窗
			}
				break;
			default:
				break;
			}
			return super.onKeyDown(keyCode, event);
		}

	}    //DiagnoseGpsActivity 的内部类
	
	//---------------------  properties --------------------------------------
	private LocationManager locationManager;

	//查到的卫星
	ArrayList<SatelliteInfo> satellites=new ArrayList<SatelliteInfo>();
	//卫星数量
	private TextView countText;
	
	/**
	 * Passed back into getGpsStatus on each callback so the platform refills the same object
	 * instead of allocating a new one.
	 */
	private GpsStatus gpsStatus;
	//连续没有找到卫星的次数
	private int noSatelliteCount = 0;
	
	private TextView currentSpeedText; //当前速度
	private TextView precisionText; //精度
	private TextView directionText;
	private TextView locationStatusText;
	
	private ImageView ufoImage;
	
	private Bitmap ufoBitmap;
	private Bitmap rotatedBitmap;
	
	/**
	 * Taken from the width of the yellow marker and used for both sides of every marker's layout
	 * params.
	 */
	private int satelliteIconSize;
	/**
	 * The UFO bitmap's size gives both the rotation pivot and the size of rotatedBitmap in
	 * updateDirection.
	 */
	private int ufoWidth;
	private int ufoHeight;
	
	/**
	 * Pool of marker views owned by gpsPointLayout; obtainSatelliteViews reuses, hides or adds to
	 * it so views are not rebuilt on each update.
	 */
	private List<ImageView> satelliteViews = new LinkedList<ImageView>();
	private RelativeLayout gpsPointLayout;
	
	private DisplayMetrics metrics = new DisplayMetrics();
	private double circleDiameter = 0;
	/**
	 * A quarter of the diameter, set in onCreate; a satellite on the horizon is drawn this far
	 * from the centre.
	 */
	private double circleRadius = 0;

	private Paint paint=new Paint();

	private GpsDialog gpsDialog;//提示设置gps的对话框

	/**
	 * Starts true and is only cleared by the dialog's settings button or back key, so later
	 * resumes skip the prompt.
	 */
	private boolean dialogEnabled = true;//对话框限制重复打开

	//-------------------------about activity-------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnose_gps_layout);
		
		//获取屏幕的宽和高
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);	
		
		int statusBarHeight = ViewUtil.getStatusBarHeight(this);		
		// A fallback height in pixels when the status bar height comes back as 0.
		if(statusBarHeight==0 )
			statusBarHeight = 35;
		
		//减去中间布局 上下左右的间距
		int widthAvailable = metrics.widthPixels - ViewUtil.dipToPx(this, 80.0F);
		// Example on a 1080x1920 screen with a 75 px status bar, if dipToPx gives 240 and 660:
		// width 840, height 1185, so the smaller value 840 becomes the diameter and the radius is
		// 210.
		int heightAvailable = metrics.heightPixels - statusBarHeight - ViewUtil.dipToPx(this, 220.0F);
		
		circleDiameter = widthAvailable>heightAvailable ? heightAvailable : widthAvailable;
		circleRadius = circleDiameter * 0.5 / 2;		
		
		registerGpsStatusListener();
		// initViews reads circleDiameter to size the panel, so the diameter must be computed
		// first.
		initViews();		
		
		// The bitmap sizes are read after initViews; updateDirection depends on ufoBitmap and its
		// size being set here.
		satelliteIconSize = ((BitmapDrawable)(BitmapDrawable) getResources().getDrawable(R.drawable.gps_yellow)).getBitmap().getWidth();
		ufoBitmap = ((BitmapDrawable)(BitmapDrawable) getResources().getDrawable(R.drawable.diagnose_gps_ufo_gps)).getBitmap();
		ufoWidth = ufoBitmap.getWidth();
		ufoHeight = ufoBitmap.getHeight();
	}
	
	//注册GPS状态监听
	private void registerGpsStatusListener(){
		// Any failure is printed and swallowed, so the screen then gets no satellite updates.
		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locationManager.addGpsStatusListener(gpsStatusListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleLocation(AMapLocation location) {
		super.handleLocation(location);
		
		// The three updates run in order inside one try, so an exception in one skips the ones
		// after it.
		try {
			updatePrecision(location);
			updateLocationStatus(location);
			updateSpeedStats(location);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Stores the new speed, maximum speed, mileage and last position in MapViewState, then posts a
	 * new speed text only when it differs enough from the previous speed; currentSpeed is read
	 * before setCurrentSpeed overwrites it.
	 */
	private void updateSpeedStats(AMapLocation location) {
		if(location==null)
			return ;
		double lng = location.getLongitude();
		double lat = location.getLatitude();
		// Truncated to whole metres per second, so 4.9 m/s counts as 4.
		int speed = (int)location.getSpeed();//m/s
		
		double tmp_lat = MapViewState.getLastLatitude();
		double tmp_lng = MapViewState.getLastLongitude();
		
		int currentSpeed = MapViewState.getCurrentSpeed();
		int currentMileage = MapViewState.getMileage();
		
		if(MapViewState.getMaxSpeed()<speed){
			MapViewState.setMaxSpeed(speed);
		}
		MapViewState.setCurrentSpeed(speed);
		
		// Distance in metres from the position stored by the previous call to this one, added to
		// the running mileage.
		int distance = DistanceFormatter.calculateDistance(new LatLng(tmp_lat, tmp_lng), new LatLng(lat, lng)); //m
		currentMileage += distance;
		
		//限制最大累计路程到9999000
		if(currentMileage>=9999000)
			currentMileage = 9999000;
		
		MapViewState.setMileage(currentMileage);//米
		MapViewState.setLastLongitude(lng);
		MapViewState.setLastLatitude(lat);
		

		// Integer arithmetic truncates: 5 m/s gives 18000/1000 = 18 km/h, and 3 m/s gives 10 km/h.
		speed =  speed * 3600 / 1000;//km/h
		currentSpeed =  currentSpeed * 3600 / 1000;
		
		boolean changed = false;//有明显差别
		
		//0--10km/h 差别超过1km/h 才刷新
		 
		if(currentSpeed<=10){
			// Example: the previous speed is 3 m/s (10 km/h) and the new one is 4 m/s (14 km/h);
			// 10 falls in the low band and the gap of 4 is at least 1, so the text is updated.
			// From 5 m/s (18) to 6 m/s (21) the gap of 3 also meets the higher threshold.
			changed = Math.abs(speed - currentSpeed)>=1;			
		}else{//10km/h 以上，差别超过3km/h 才刷新
			if(currentSpeed > 10)
				changed = Math.abs(speed - currentSpeed)>=3;
		}

		try {
			
			if(changed){
				// Returns before posting when the views are not bound yet, so the handler never
				// sets a null view.
				if(currentSpeedText==null)
					return;
				
				Message msg = new Message();
				msg.what = UPDATE_CURRENTSPEED;
				// The text is built from the km/h value used for the comparison.
				String distanceStr = speed + "km/h";				
				msg.obj = distanceStr;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public void onResume(){
		super.onResume();
		
		boolean gpsEnabled = NetworkUtil.isGpsEnabled(this);
		if(!gpsEnabled && dialogEnabled) {//带if的弹窗
			// A new dialog is built only when none is showing, which keeps repeated resumes from
			// stacking dialogs.
			if(gpsDialog==null || !gpsDialog.isShowing()){
			gpsDialog = new GpsDialog(this);
			gpsDialog.show();
			}
		
		}else{
			if(gpsDialog!=null && gpsDialog.isShowing()){
				gpsDialog.dismiss();  //消失
			}
			// Reached when GPS is on or the user opted out; any open dialog is closed and dropped.
			gpsDialog=null;
			
		}
		
		String provider = AMapLocationManager.getInstance().getProvider();
		// Accuracy and heading are refreshed here only when GPS is on and the location source is
		// GPS.
		if(!gpsEnabled
				|| !CompactLocation.PROVIDER_GPS.equals(provider)) {
			return;
		}
		//获取精度(GPS)		
		AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
		if(location!=null){
				String accuString = location.getAccuracy()+"";//精度
				// Set directly because onResume runs on the main thread; unlike updatePrecision
				// this shows the raw accuracy with no 2000 cap.
				precisionText.setText(accuString);
				
				updateDirection(location.getBearing());
		}
			
	}
	
	@Override
	public void onDestroy() {
		
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity's
		// window.
		if(gpsDialog!=null && gpsDialog.isShowing()){
			gpsDialog.dismiss();
		}
		gpsDialog=null;
		super.onDestroy();
		// Removing the listener relies on locationManager having been set in registerGpsStatusListener; if
		// getting the service failed there, this call throws.
		locationManager.removeGpsStatusListener(gpsStatusListener);
	}
	
	//-------------------------------------- inner class ------------------------------
	public class SatelliteInfo {
		/**
		 * Values are copied from GpsSatellite: azimuth and elevation in degrees, and the
		 * signal-to-noise ratio that picks the marker colour.
		 */
		public float azimuth; // 卫星的方位角
		public float elevation;// 卫星的高度角
		public float snr;// 信号的噪声比
	}
	
	//GPS卫星情况listener
	private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			try {
				// Called by the platform on each GPS status event; the refreshed status is turned
				// into markers at once.
				gpsStatus = locationManager.getGpsStatus(gpsStatus);
				updateSatellites(gpsStatus);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	//处理ui
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs on the thread that created the activity, so messages posted from location
			// callbacks update views there; each code sets exactly one view.
			switch (msg.what) {
			case DIRECTION_UPDATE:
				String direction = (String) msg.obj;
				directionText.setText(direction);
				break;
			case DIRECTION_UPDATE_ICON:
				Bitmap bitmap = (Bitmap) msg.obj;
				ufoImage.setImageBitmap(bitmap);
				break;
			case UPDATE_LOCATIONSTATUS:
				String status = (String) msg.obj;
				locationStatusText.setText(status);
				break;
			case UPDATE_CURRENTSPEED:
				String distanceStr = (String) msg.obj;
				currentSpeedText.setText(distanceStr);
				break;
			case UPDATE_COUNT:
				String countStr = (String) msg.obj;
				setCountText(countStr);
				break;
			case UPDATE_PRECISION:
				String precisionStr = (String) msg.obj;
				precisionText.setText(precisionStr);
				break;
			default:
				break;
			}
		}
	};
	
	private static final int DIRECTION_UPDATE = 1;
	private static final int DIRECTION_UPDATE_ICON = 2;
	private static final int UPDATE_LOCATIONSTATUS = 3;
	
	/**初始化Views*/
	private void initViews() {
		
		//后退
		ImageButton backImageButton = (ImageButton)findViewById(R.id.common_title_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView titleNameTextView = (TextView)findViewById(R.id.common_title_name);
		titleNameTextView.setText("诊断GPS");
		
		
		currentSpeedText = (TextView) findViewById(R.id.diagnose_gps_bottom_current_speed_text);
		precisionText = (TextView) findViewById(R.id.diagnose_gps_bottom_precision_text);
		countText = (TextView) findViewById(R.id.diagnose_gps_count_text);
		directionText = (TextView) findViewById(R.id.diagnose_gps_bottom_direction_text);
		locationStatusText = (TextView) findViewById(R.id.diagnose_gps_location_status_text);		
		gpsPointLayout = (RelativeLayout) findViewById(R.id.diagnose_gps_gps_point);
		ufoImage = (ImageView) findViewById(R.id.diagnose_gps_gps_ufo);
		
		// The satellite panel becomes a square of circleDiameter pixels, centred horizontally,
		// which matches the coordinates computed in layoutSatelliteViews.
		LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams((int)circleDiameter,(int)circleDiameter);
		layoutParams.width = (int)circleDiameter;
		layoutParams.height = (int)circleDiameter;
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		View gpsSatellitePanelLayout = findViewById(R.id.diagnose_gps_center_layout);
		gpsSatellitePanelLayout.setLayoutParams(layoutParams);
	}
	
	/**更新卫星*/
	private void updateSatellites(GpsStatus gpsStatus) {
		// The list is cleared first; with a null status the method returns before the count
		// message and the layout step, so the old count and markers stay on screen.
		satellites.clear();
		
		if (gpsStatus == null) {
			return;
		}
		
		int maxSatellites = gpsStatus.getMaxSatellites();
		Iterator<GpsSatellite> itr = gpsStatus.getSatellites().iterator();
		SatelliteInfo info;
		int count = 0;
		GpsSatellite gpsSatellite;
		
		// Only satellites used in the fix are kept, so the count shown is the number used, not the
		// number visible.
		while (itr.hasNext() && count <= maxSatellites) {
			count++;
			gpsSatellite = itr.next();
			
			//找到
			if (gpsSatellite.usedInFix()) {
				info = new SatelliteInfo();
				info.azimuth = gpsSatellite.getAzimuth();
				info.elevation = gpsSatellite.getElevation();
				info.snr = gpsSatellite.getSnr();
				satellites.add(info);
			}
		}
		//找到卫星颗数count
		Message msg = new Message();
		msg.what = UPDATE_COUNT;
		msg.obj = Integer.toString(satellites.size());
		handler.sendMessage(msg);
		
		// Counts the updates in a row that found no satellite in use; any update that finds one
		// resets it to 0.
		if(satellites.isEmpty()){
			noSatelliteCount++;
		}else{
			noSatelliteCount = 0;
		}
		
		layoutSatelliteViews();
	}
	
	public void setCountText(String text) {
		countText.setText(text);
	}

	/**
	 * Places one marker per satellite in use. The distance from the centre is cos(elevation) times
	 * circleRadius, so a satellite straight overhead sits at the centre. x is the top margin and y
	 * the left margin, with north at the top and east to the right. Example: diameter 840, radius
	 * 210, elevation 60 and azimuth 90 give a distance of 105, a top margin of 420 and a left
	 * margin of 525.
	 */
	private void layoutSatelliteViews() {
		List<ImageView> views = obtainSatelliteViews(this, satellites.size());
		
		for (int i = 0; i < satellites.size(); i++) {
			double distanceFromCenter = Math.cos(satellites
					.get(i).elevation * Math.PI / 180) * circleRadius;
			double x = 0, y = 0;
			ImageView imageView = views.get(i);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(satelliteIconSize, satelliteIconSize);
			
			
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			
			
			//以圆心(直径*0.5)为原点，按方位角和高度角算出图标的上边距x和左边距y
			
			if (satellites.get(i).azimuth >= 0&&satellites.get(i).azimuth<90) {
				
				x = circleDiameter * 0.5F - Math.cos(satellites.get(i).azimuth * Math.PI / 180) * distanceFromCenter;
				y = circleDiameter * 0.5F + Math.sin(satellites.get(i).azimuth * Math.PI / 180) * distanceFromCenter;
				
				
			} else if (satellites.get(i).azimuth >= 90
					&& satellites.get(i).azimuth < 180) {
				x = circleDiameter * 0.5F + Math.sin((satellites.get(i).azimuth - 90) * Math.PI / 180) * distanceFromCenter;
				y = circleDiameter * 0.5F + Math.cos((satellites.get(i).azimuth - 90) * Math.PI / 180) * distanceFromCenter;
				
			} else if (satellites.get(i).azimuth >= 180
					&& satellites.get(i).azimuth < 270) {
				x = circleDiameter * 0.5F + Math.cos((satellites.get(i).azimuth - 180) * Math.PI / 180) * distanceFromCenter;
				y = circleDiameter * 0.5F - Math.sin((satellites.get(i).azimuth - 180) * Math.PI / 180) * distanceFromCenter;
				
			} else if (satellites.get(i).azimuth >= 270
					&& satellites.get(i).azimuth < 360) {
				x = circleDiameter * 0.5F - Math.sin((satellites.get(i).azimuth - 270) * Math.PI / 180) * distanceFromCenter;
				y = circleDiameter * 0.5F - Math.cos((satellites.get(i).azimuth - 270) * Math.PI / 180) * distanceFromCenter;
			}
			
			
			// The margins place the marker's top-left corner, not its centre; an azimuth outside 0
			// to 360 leaves both at 0, the panel's corner.
			lp.setMargins((int)y, (int)x, 0, 0);
			imageView.setLayoutParams(lp);
			// A signal-to-noise ratio above 30 gives green, above 20 up to 30 gives yellow, and 20
			// or lower gives red.
			if (satellites.get(i).snr > 30) {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gps_green));
				
			} else if (satellites.get(i).snr > 20
					&& satellites.get(i).snr <= 30) {
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gps_yellow));
			} else
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gps_red));
		}
	}
	
	/**更新精度*/
	private void updatePrecision(AMapLocation gpsLocation) {
		// Accuracy is capped at 2000: 3500.7 shows 2000 and 12.8 shows 12; it is posted, together
		// with a heading update, only for GPS-sourced locations.
		int accuracy = 2000;//精度最大取2000
		if(gpsLocation!=null&&(int)gpsLocation.getAccuracy() <= 2000){
			accuracy = (int) gpsLocation.getAccuracy();
		}
		
		try {

			if(gpsLocation!=null
					&& CompactLocation.PROVIDER_GPS.equals(gpsLocation.getProvider())){
			updateDirection(gpsLocation.getBearing());
			Message msg = new Message();
			msg.what = UPDATE_PRECISION;
			msg.obj = accuracy+"";
			handler.sendMessage(msg);			
			}
		

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**更新定位状态  location listener*/
	private void updateLocationStatus(AMapLocation location) {
		final int STATE_NO_FIX = 3;
		final int STATE_FIXING = 2;
		final int STATE_GPS_FIXED = 4;

		// A null location or a non-zero error code means no fix, a GPS source means fixed, and any
		// other source counts as still locating.
		int state = STATE_NO_FIX;
		if (location==null||location.getErrorCode()!=0) {
			state = STATE_NO_FIX; 
		}else if (CompactLocation.PROVIDER_GPS.equals(location.getProvider())){
			state = STATE_GPS_FIXED;
		}else{
			state = STATE_FIXING;
		}

		String provider = "未定位";

		switch (state) {
		case STATE_FIXING: 
			provider = "正在定位";
			break;
		case STATE_NO_FIX:		
			provider = "未定位";
			break;
		case STATE_GPS_FIXED:
			provider = "定位成功";
			break;
		default:
			break;
		}
		

		Message msg = new Message();
		msg.what = UPDATE_LOCATIONSTATUS;
		msg.obj = provider;
		handler.sendMessage(msg);
		
	}

	/**更新方向文字和方向图标*/
	public void updateDirection(float direction) {
		// Maps the bearing into eight 45-degree sectors. North covers 22.5 or less, which includes
		// negative values, and also 337.5 or more. A boundary value such as 67.5 goes to the
		// cardinal direction.
		String directionStr = "";
		if (direction<=22.5) {
			directionStr = "北";
		} else if (direction > 22.5 && direction < 67.5) {
			directionStr = "东北";
		} else if (direction >= 67.5 && direction <= 112.5) {
			directionStr = "东";
		} else if (direction > 112.5 && direction < 157.5) {
			directionStr = "东南";
		} else if (direction >= 157.5 && direction <= 202.5) {
			directionStr = "南";
		} else if (direction > 202.5 && direction < 247.5) {
			directionStr = "西南";
		} else if (direction >= 247.5 && direction <= 292.5) {
			directionStr = "西";
		} else if (direction > 292.5 && direction < 337.5) {
			directionStr = "西北";
		} else if (direction >= 337.5) {
			directionStr = "北";
		}
		Message msg = new Message();
		msg.what = DIRECTION_UPDATE;
		msg.obj = directionStr;
		handler.sendMessage(msg);
		
		
		try{
				Matrix matrix = new Matrix();
				matrix.preRotate(direction, ufoWidth/2, ufoHeight/2);	
				
				// One bitmap is reused across calls: it is cleared to transparent and redrawn, and
				// the same object is posted each time, so the ImageView shows the latest drawing.
				if(rotatedBitmap==null || rotatedBitmap.isRecycled()){
					rotatedBitmap = Bitmap.createBitmap(ufoWidth, ufoHeight, Bitmap.Config.ARGB_8888);
				}
				if(paint==null){
					paint = new Paint();
					paint.setFilterBitmap(true);
				}
				Canvas tempCanvas=new Canvas(rotatedBitmap);
				tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				tempCanvas.drawBitmap(ufoBitmap, matrix, paint);
				
				Message msg2 = new Message();
				msg2.what = DIRECTION_UPDATE_ICON;
				msg2.obj = rotatedBitmap;
				
				handler.sendMessage(msg2);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		}
		

	//获取卫星view，多出的隐藏，不够的新建
	private List<ImageView> obtainSatelliteViews(Context mContext, int size) {
		// Shows the first size pooled views and hides the rest, then creates and adds only the
		// missing ones. Example: with a pool of 5, size 3 shows 3 and hides 2, while size 7 reuses
		// all 5 and adds 2.
		List<ImageView> views = new ArrayList<ImageView>(size);
		
		for(int i=0,c=satelliteViews.size();i<c;i++){
			ImageView imageView = satelliteViews.get(i);
			if(views.size()<size){

				imageView.setVisibility(View.VISIBLE);
				views.add(imageView);
			}else{

				imageView.setVisibility(View.GONE);
			}
		}

		int tmpSize = size-views.size();
		for(int i=0;i<tmpSize;i++){
			ImageView imageView = new ImageView(mContext);
			satelliteViews.add(imageView);
			views.add(imageView);
			gpsPointLayout.addView(imageView);
		}
		
		return views;		
	}


}
