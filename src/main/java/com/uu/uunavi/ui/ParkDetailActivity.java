/*
 * Shows one car park's details: name, address, saved date and rating, phones, a photo, prices,
 * member cards and free spaces. onCreate binds the views, then initData picks the ParkingDetail
 * source: a serialized ParkInfo converted through Gson, the active route from ActiveRouteHolder,
 * or nothing. loadParkInfo fills the shared text fields from the intent or that detail, and the
 * setters and showParkInfo render them. The same fields (name, address, phone, location, cityCode)
 * feed the phone, share, save, nearby-search and route buttons. Saving opens the mark editor for a
 * result; on success onActivityResult ticks the saved box and runs initData again with the
 * returned intent.
 */
package com.uu.uunavi.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ActiveRouteHolder;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.model.ChargeCycles;
import com.uu.uunavi.biz.model.ParkingDetail;
import com.uu.uunavi.common.ExtraKeys;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.view.PriceListDialog;
import com.uu.uunavi.ui.widget.PhoneSelectDialog;
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.Arrays;

/**
 *停车库或停车场的详情页面
 */
public class ParkDetailActivity extends BaseActivity {

	private View parkInfoLayout;
	private ViewPager imagePager;
	private ImageView noImageView;
	
	private TextView nameText; //名称
	private TextView addressText; // 地址
	private TextView collectDateText; // 收藏日期
	private TextView appraiseText; // 评价
	private RelativeLayout phoneLayout; // 电话布局
	private TextView phoneText; // 电话
	private ImageButton phoneButton; // 电话按钮
	private ImageButton shareButton; // 分享
	private CheckBox collectCheck; // 收藏状态
	private Button collectButton; // 收藏按钮
	
	private RelativeLayout priceLayout; //价格布局
	private TextView priceInfoText; // 价格信息
	private TextView priceDetailText; // 价格详情
	private TextView priceDescribeText; // 价格描述
	private View leaguerLayout; // 会员布局
	private ImageView monthImage; // 月卡
	private ImageView seasonImage; // 季卡
	private ImageView halfYearImage; // 半年卡
	private ImageView yearImage; // 年卡
	private TextView vacancyText; // 车位
	private RelativeLayout nearLayout; // 搜索附近
	private RelativeLayout startLayout; // 设为出发地
	private RelativeLayout destLayout; // 设为目的地
	
	/**
	 * Null when no detail came in; the info block is then hidden and tapping the price list does
	 * nothing.
	 */
	public ParkingDetail parkInfo;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Photo scale types: CENTER while the loading or failure drawable shows, CENTER_CROP once the
	 * real bitmap arrives.
	 */
	private SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			((ImageView)view).setScaleType(ScaleType.CENTER);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			((ImageView)view).setScaleType(ScaleType.CENTER);
			// A false tag marks a failed load; the photo's click handler retries only views tagged
			// this way.
			view.setTag(false);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			((ImageView)view).setScaleType(ScaleType.CENTER_CROP);
		}
		
	};
	/**
	 * The price list dialog that is open, kept so onDestroy can dismiss it; cancelling sets it
	 * back to null.
	 */
	private PriceListDialog loadingDialog;
	public String parkName;
	public String parkAddress;
	/**
	 * Set only in the parkInfo branch of loadParkInfo; the extras branch leaves it null or at its
	 * earlier value.
	 */
	public String cityCode;
	public String collectDate;
	public String appraise;
	public String phone;
	/**
	 * Integer coordinates; in the extras branch a missing lat or lon becomes 0.
	 */
	public GeoPoint location;
	
	private void initImageOptions() {
		// RGB_565 takes 2 bytes per pixel instead of 4, power-of-2 sampling decodes a reduced
		// bitmap, and loaded images stay in the memory cache for reuse.
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.image_loading_error)
				.showImageOnLoading(R.drawable.image_loading)
				.build();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_detail);
		// Image options must exist before showParkImages uses imageLoader, and views must be bound
		// before initData writes to them.
		initImageOptions();
		bindViews();
		initData(getIntent());
		setListeners();
	}

	
	/**
	 * A parking the map's park list or popup passed (or the mark editor handed back) comes as
	 * extras: name, address, phones (joined with ";") and position. Phone numbers are joined with
	 * a trailing ";" after each one, so {"123","456"} becomes "123;456;" and an empty array gives
	 * "". The phone click handler splits on the same ";".
	 */
	public void loadParkInfo(Intent intent) {
		collectDate = intent.getStringExtra("collect_date");
		appraise = intent.getStringExtra("appraise");
		// Extras win whenever "name" is present, even if parkInfo is set; collect_date and
		// appraise are read from the extras in both branches.
		if (parkInfo == null || intent.hasExtra("name")) {
			parkName = intent.getStringExtra("name");
			parkAddress = intent.getStringExtra("address");
			phone = intent.getStringExtra("phone_number");
			location = new GeoPoint(intent.getIntExtra("lat", 0), intent.getIntExtra("lon", 0));
			return;
		}
		parkName = parkInfo.getName();
		cityCode = parkInfo.getCity();
		parkAddress = parkInfo.getAddress();
		String[] phones = parkInfo.getTelephones();
		String phoneValue = "";
		for (int i = 0; i < phones.length; i++) {
			phoneValue += phones[i] + ";";
		}
		phone = phoneValue;
		location = new GeoPoint(parkInfo.getLatitude(), parkInfo.getLongitude());
	}
	
	/**
	 * 判定点数是否已满
	 */
	public void addMarkPointIfRoomLeft() {
		// With 1000 or more saved groups only a toast is shown and the editor is not opened.
		if (FavoriteCache.countGroups() >= 1000) {
			ToastUtils.showMessage(this, "标记点数量已满,请删除后再添加");
		}else{
			Intent inte = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("name", parkName);
			bundle.putString("addrName",parkAddress);
			bundle.putString("appraise", appraise);
			bundle.putString("tele", phone);
			// Saved time is the current wall-clock time in milliseconds.
			bundle.putLong("time", System.currentTimeMillis());
			bundle.putInt("lon", location.longitude);
			bundle.putInt("lat", location.latitude);

			bundle.putBoolean("isFromPoiDetail", true);
			inte.putExtras(bundle);
			inte.setClass(this, CollectionMarkPointEditActivity.class);
			// The class hash code is the request code that onActivityResult checks for.
			startActivityForResult(inte, CollectionMarkPointEditActivity.class.hashCode());
		}
	}
	
	/**
	 * 搜索附近
	 */
	public void goToSearchAround(){
		Intent intent = new Intent();
		intent.setClass(this, SearchAroundActivity.class);
		// The park name, not its address, goes in the "address" extra.
		intent.putExtra("address", parkName);
		// GeoUtils turns the integer GeoPoint into the decimal LatLonPoint passed as lat and lon.
		LatLonPoint mLatLng = GeoUtils.toLatLonPoint(location);
		intent.putExtra("lat", mLatLng.getLatitude());
		intent.putExtra("lon", mLatLng.getLongitude());
		intent.putExtra("cityCode", cityCode);
		startActivity(intent);
	}
	/**
	 * 设为起点
	 */
	public void goToRouteStart() {
		Intent intent = new Intent(this, RouteEditorActivity.class);
		intent.putExtra("setStart", true);
		// Without a name the editor still opens with setStart, but no point is preset.
		if(!TextUtils.isEmpty(parkName) && location != null){
			intent.putExtra("poiItem", new PoiItem("", GeoUtils.toLatLonPoint(location), parkName, ""));
		}
		startActivity(intent);
	}
	/**
	 * 设为目的地
	 */
	public void goToRouteDest() {
		Intent intent = new Intent(this, RouteEditorActivity.class);
		if(!TextUtils.isEmpty(parkName) && location != null){
			PoiItem item = new PoiItem("", GeoUtils.toLatLonPoint(location), parkName, "");
			// The source marker is sent only together with a point; with no name the editor opens
			// without either.
			intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_ROUTE);
			intent.putExtra("poiItem", item);
		}
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a price dialog that is still open so it does not outlive the activity.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void bindViews() {
		shareButton = (ImageButton) findViewById(R.id.title_share_btn);
		collectCheck = (CheckBox) findViewById(R.id.title_collect_check);
		collectButton = (Button) findViewById(R.id.title_collect_btn);
		
		nameText = (TextView) findViewById(R.id.detail_name_text);
		addressText = (TextView) findViewById(R.id.detail_address_text);
		collectDateText = (TextView) findViewById(R.id.detail_collect_date_text);
		appraiseText = (TextView) findViewById(R.id.detail_appraise_text);
		phoneLayout = (RelativeLayout) findViewById(R.id.detail_phone_layout);
		phoneText = (TextView) findViewById(R.id.detail_phone_text);
		phoneButton = (ImageButton) findViewById(R.id.detail_phont_button);
		
		parkInfoLayout = findViewById(R.id.park_info_layout);
		imagePager = (ViewPager) findViewById(R.id.detail_image_page);
		noImageView = (ImageView) findViewById(R.id.detail_no_image_view);
		
		priceLayout = (RelativeLayout) findViewById(R.id.detail_park_price_layout);
		priceInfoText = (TextView) findViewById(R.id.detail_price_info_text);		
		priceDetailText = (TextView) findViewById(R.id.detail_price_detail_text);
		priceDescribeText = (TextView) findViewById(R.id.detail_price_describe_text);
		leaguerLayout = findViewById(R.id.detail_price_leaguer_layout);
		monthImage = (ImageView) findViewById(R.id.detail_price_leaguer_month_img);
		seasonImage = (ImageView) findViewById(R.id.detail_price_leaguer_season_img);
		halfYearImage = (ImageView) findViewById(R.id.detail_price_leaguer_half_img);
		yearImage = (ImageView) findViewById(R.id.detail_price_leaguer_year_img);
		vacancyText = (TextView) findViewById(R.id.detail_vacancy_text);
		nearLayout = (RelativeLayout) findViewById(R.id.detail_near_layout);
		startLayout = (RelativeLayout) findViewById(R.id.detail_start_layout);
		destLayout = (RelativeLayout) findViewById(R.id.detail_dest_layout);
		
	}
	
	/**
	 * 设置事件监听
	 */
	private void setListeners() {
		phoneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception, such as no app handling the tel: view intent, is only printed.
				try {
					if(!TextUtils.isEmpty(phone)){
						// Because of the trailing ";" from loadParkInfo, split drops the empty
						// last element, so "a;b;" gives two numbers and opens the chooser. A
						// single number gives one element and that element is dialled.
						String[] phonelist = phone.split(";");
						if(phonelist.length > 1){
							new PhoneSelectDialog(ParkDetailActivity.this, R.style.Dialog, Arrays.asList(phonelist)).show();
						}else{
							// The fallback to phone itself matters only when split yields no
							// elements, e.g. a string made only of ";" characters.
							Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + (phonelist.length > 0 ? phonelist[0] : phone)));
							startActivity(callIntent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 分享到短信
				StringBuilder builder = new StringBuilder();
				// One line per known field: the name always, then address and phone only when
				// present; phone may keep its trailing ";".
				builder.append("名称: ").append(parkName);
				if (!TextUtils.isEmpty(parkAddress)) {
					builder.append("\n").append("地址: ").append(parkAddress);
				}
				if (ValueUtil.isNotBlank(phone)) {
					builder.append("\n").append("电话: ")
							.append(phone);
				}
				// smsto: with no number lets the user choose the recipient in the messaging app.
				Uri uri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra("sms_body", builder.toString());
				startActivity(intent);
			}
		});
		collectButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once the box is checked the button does nothing, so the place is not saved twice
				// from this screen.
				if (!collectCheck.isChecked()) {
					// 收藏
					addMarkPointIfRoomLeft();
				}
			}
		});
		nearLayout.setOnClickListener(navClickListener);
		startLayout.setOnClickListener(navClickListener);
		destLayout.setOnClickListener(navClickListener);
		priceDetailText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(parkInfo != null){
					// The dialog gets the full price list and the description text.
					loadingDialog = new PriceListDialog(ParkDetailActivity.this, parkInfo.getPriceInfos(), parkInfo.getInfo());
					loadingDialog.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							loadingDialog = null;
						}
					});
					loadingDialog.show();
				}
			}
		});
	}
	
	private void initData(Intent intent) {
		// 初始化停车场POI信息：地图上点开的停车场随 intent 传来（价格、会员、空位在 park_info 里），
		// 其余的在 ActiveRouteHolder 里；收藏后回来的结果只带名称等，停车场信息不变
		ParkInfo handed = (ParkInfo) intent.getSerializableExtra("park_info");
		if (handed != null) {
			parkInfo = parkingOf(handed);
		} else if (!intent.hasExtra("name")) {
			parkInfo = ActiveRouteHolder.getActiveRoute();
		}
		loadParkInfo(intent);
		setParkName(parkName);
		setParkAddress(parkAddress);
		setCollectInfo(collectDate, appraise);
		setPhone(phone);
		// A null parkInfo hides the info block and shows the no-image placeholder.
		showParkInfo(parkInfo);
	}

	/** park_info 与 ParkingDetail 出自同一份停车场 JSON：按其字段名读成本页所用的 ParkingDetail */
	private static ParkingDetail parkingOf(ParkInfo handed) {
		// The underscore policy maps camelCase names both ways, e.g. priceInfos to "price_infos",
		// so the tree uses the same key style ParkingDetail is read with.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		JsonObject json = gson.toJsonTree(handed).getAsJsonObject();
		// Two keys are renamed to the names ParkingDetail reads; if one is missing, remove returns
		// null and add stores JSON null, which leaves that field null.
		json.add("price_info", json.remove("price_infos"));
		json.add("rt", json.remove("real_time"));
		// ParkingDetail fields with no matching key keep their defaults.
		return gson.fromJson(json, ParkingDetail.class);
	}
	
	/**
	 * 显示停车场信息
	 * 
	 * @param parkInfo 停车场信息
	 */
	public void showParkInfo(ParkingDetail parkInfo) {
		if(parkInfo != null){
			showParkImages(parkInfo);
			showPriceInfo(parkInfo);
		}else{
			parkInfoLayout.setVisibility(View.GONE);
			noImageView.setVisibility(View.VISIBLE);
		}
	}

	private void showPriceInfo(ParkingDetail parkInfo) {
		// Price text wins over fee text; both branches handle the member cards and description the
		// same way.
		if(!TextUtils.isEmpty(parkInfo.getPrice())){
			priceLayout.setVisibility(View.VISIBLE);
			priceInfoText.setText(parkInfo.getPrice());
			showLeaguerPrice(parkInfo);
			if(TextUtils.isEmpty(parkInfo.getInfo())){
				priceDescribeText.setVisibility(View.GONE);
			}else{
				priceDescribeText.setVisibility(View.VISIBLE);
				priceDescribeText.setText(parkInfo.getInfo());
			}
			// The price-list link needs a non-empty price list, and in this branch TextUtil must
			// also report the park as not free.
			if(parkInfo.getPriceInfos() != null && !parkInfo.getPriceInfos().isEmpty() && !TextUtil.isFreeParking(parkInfo)){
				priceDetailText.setVisibility(View.VISIBLE);
			}else{
				priceDetailText.setVisibility(View.GONE);
			}
		}else if(!TextUtils.isEmpty(parkInfo.getFeeText())){
			priceLayout.setVisibility(View.VISIBLE);
			priceInfoText.setText(parkInfo.getFeeText());
			showLeaguerPrice(parkInfo);
			if(TextUtils.isEmpty(parkInfo.getInfo())){
				priceDescribeText.setVisibility(View.GONE);
			}else{
				priceDescribeText.setVisibility(View.VISIBLE);
				priceDescribeText.setText(parkInfo.getInfo());
			}
			// Unlike the price branch, the fee-text branch does not check for free parking.
			if(parkInfo.getPriceInfos() != null && !parkInfo.getPriceInfos().isEmpty()){
				priceDetailText.setVisibility(View.VISIBLE);
			}else{
				priceDetailText.setVisibility(View.GONE);
			}
		}else{
			// With neither price nor fee text the whole price block is hidden.
			priceLayout.setVisibility(View.GONE);
			priceDescribeText.setVisibility(View.GONE);	
		}
		
		if(parkInfo.getSpaceStatus() != null && 
				parkInfo.getSpaceStatus().getStatus() != null){
			String spaceText = TextUtil.formatSpaceStatus(parkInfo.getSpaceStatus());
			// The formatted "unknown" text counts as no status and hides the vacancy line.
			if(!spaceText.equals("空位：空位不详")){
				vacancyText.setVisibility(View.VISIBLE);
				vacancyText.setText(spaceText);
			}else{
				vacancyText.setVisibility(View.GONE);
			}
		}else{
			vacancyText.setVisibility(View.GONE);
		}
	}

	private void showLeaguerPrice(ParkingDetail parkInfo) {
		ChargeCycles leaguerDiscount = parkInfo.getLeaguerDiscount();
		if(leaguerDiscount != null){
			monthImage.setVisibility(leaguerDiscount.isMonth() ? View.VISIBLE : View.GONE);
			seasonImage.setVisibility(leaguerDiscount.isSeason() ? View.VISIBLE : View.GONE);
			halfYearImage.setVisibility(leaguerDiscount.isHalfYear() ? View.VISIBLE : View.GONE);
			yearImage.setVisibility(leaguerDiscount.isYear() ? View.VISIBLE : View.GONE);
			// The member row shows if at least one card type is on, e.g. only isYear true shows
			// the row with just the year icon.
			leaguerLayout.setVisibility(leaguerDiscount.isMonth() || leaguerDiscount.isSeason() ||
					leaguerDiscount.isHalfYear() || leaguerDiscount.isYear() ? View.VISIBLE : View.GONE);
		}else{
			leaguerLayout.setVisibility(View.GONE);
		}
	}

	private void showParkImages(ParkingDetail parkInfo) {
		final String photoUrl = parkInfo.getPhotoUrl();
		if(!TextUtils.isEmpty(photoUrl)){
			noImageView.setVisibility(View.GONE);
			imagePager.setVisibility(View.VISIBLE);
			imagePager.setAdapter(new PagerAdapter() {
				
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}
				
				@Override
				public int getCount() {
					// Exactly one page, holding the single photo URL.
					return 1;
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					ImageView imageView = new ImageView(ParkDetailActivity.this){
						@Override
						protected void onMeasure(int widthMeasureSpec,
								int heightMeasureSpec) {
							// Height is 5/8 of the width, whatever height spec is passed; e.g. 800
							// px wide gives 500, and 333 gives round(208.125) = 208.
							int width = MeasureSpec.getSize(widthMeasureSpec);
							// 依据宽:高为8:5的比例计算高度
							setMeasuredDimension(width,
									Math.round(width * 5.0f / 8));
						}
					};
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Retries only after a failed load (tag false). The tag is set true
							// first so repeated taps don't start duplicate loads. This retry runs
							// with the listener, so a second failure tags the view false again.
							if(v.getTag() != null && !(Boolean) v.getTag()){
								v.setTag(true);
								imageLoader.displayImage(photoUrl, (ImageView) v, imageOptions, imageLoadingListener);
							}
						}
					});
					// The loader shows the loading drawable first; the listener then sets the
					// scale type and tags a failed load.
					imageLoader.displayImage(photoUrl, imageView, imageOptions, imageLoadingListener);
					container.addView(imageView);
					return imageView;
				}
			});
		}else{
			noImageView.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the pager's space in the layout while the placeholder
			// shows.
			imagePager.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置停车场名称
	 * @param name
	 */
	public void setParkName(String name){
		nameText.setText(name);
	}
	
	/**
	 * 设置停车场地址
	 * @param address
	 */
	public void setParkAddress(String address){
		if(TextUtils.isEmpty(address)){
			addressText.setVisibility(View.GONE);
		}else{
			addressText.setText(address);
			addressText.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * 设置收藏信息
	 * @param date
	 * @param appraise
	 */
	public void setCollectInfo(String date,String appraise){
		if(TextUtils.isEmpty(date)){
			collectDateText.setVisibility(View.GONE);
		}else{
			// The TextView's hint serves as the label, so the shown text is the hint followed by
			// the value.
			collectDateText.setText(collectDateText.getHint() + date);
			collectDateText.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(appraise)){
			appraiseText.setVisibility(View.GONE);
		}else{
			appraiseText.setText(appraiseText.getHint() + appraise);
			appraiseText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setPhone(String phone){
		// Hidden when ValueUtil reports the value as blank; otherwise it is shown as given,
		// including any trailing ";".
		if(!ValueUtil.isNotBlank(phone)){
			phoneLayout.setVisibility(View.GONE);
		}else{
			phoneText.setText(phoneText.getHint() + phone);
			phoneLayout.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 *搜索附近,设为起点,设为终点的监听事件
	 */
	private OnClickListener navClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves three rows and dispatches on the clicked view's id.
			switch (v.getId()) {
			case R.id.detail_near_layout:
				goToSearchAround();
				break;
			case R.id.detail_start_layout:
				goToRouteStart();
				break;
			case R.id.detail_dest_layout:
				goToRouteDest();
				break;
			default:
				break;
			}
		}
	}; 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the editor started by addMarkPointIfRoomLeft is handled; a
		// cancelled result leaves the box unchecked.
		if(requestCode == CollectionMarkPointEditActivity.class.hashCode() && resultCode == RESULT_OK) {
			collectCheck.setChecked(true);
			// initData runs again with the result intent, so the texts refresh from its extras.
			initData(data);
		}
	}
}
