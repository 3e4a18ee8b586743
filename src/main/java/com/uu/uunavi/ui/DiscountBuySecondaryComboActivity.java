/*
 * Shows a discount count package for a parking site, lets the user pick a start date and cars, and
 * then places and pays an order. onCreate reads the intent extras, builds the views and requests
 * the product. The product callback fills in the details and date bounds, computes the end date
 * and requests the sold count, and the sold-count callback sets the stock figure and enables the
 * buy button. Picking a new date repeats the end-date and stock steps. The buy button posts an
 * order, and the returned order id goes to the pay endpoint for Alipay or WeChat, whose reply is
 * handed to PayHelper.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultListHolder;
import com.uu.uunavi.app.StringHolder;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.dao.CarNumEntityDao;
import com.uu.uunavi.biz.payment.bo.AliOrderInfo;
import com.uu.uunavi.biz.payment.bo.WXOrderInfo;
import com.uu.uunavi.biz.product.api.CountProductApi;
import com.uu.uunavi.biz.product.listener.CompanyCountProductListener;
import com.uu.uunavi.biz.product.model.CompanyCountProduct;
import com.uu.uunavi.biz.product.model.OrderInfo;
import com.uu.uunavi.biz.product.model.ParkingInfo;
import com.uu.uunavi.biz.product.model.SoldCount;
import com.uu.uunavi.common.PayType;
import com.uu.uunavi.common.ProductFormatter;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.payment.PayHelper;
import com.uu.uunavi.ui.preferences.CarPickerDialog;
import com.uu.uunavi.ui.preferences.ParkSelectPayLayout;
import com.uu.uunavi.ui.view.CalendarPickerDialog;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UnprocessableEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the shown product, the chosen dates and the chosen cars between asynchronous callbacks.
 * initViews sets every view field, so it must run before any callback writes to them.
 */
public class DiscountBuySecondaryComboActivity extends BaseActivity implements View.OnClickListener {
	private String productId;
	private String parkName;
	private String parkAddress;
	/**
	 * Number of earlier purchases from the intent, default 0. Only a positive count allows the
	 * last-service-period dialog.
	 */
	private int purchaseCount;
	/**
	 * Bounds of the previous service period in milliseconds. Each is -1 when its extra is absent,
	 * which suppresses the dialog.
	 */
	private long lastStartTime;
	private long lastEndTime;
	/**
	 * Stores that share this package. More than one entry shows the other-stores link.
	 */
	private ArrayList<ParkingInfo> storeList;

	private TextView parkNameView;
	private TextView parkAddressView;
	private TextView moneyView;
	private TextView serviceTimeView;
	private TextView daysView;
	private TextView countView;
	private TextView refundView;
	private TextView remarkView;
	private TextView remarkLabelView;
	private TextView stockCountView;
	private RelativeLayout stockLayout;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView carTypeView;
	private RelativeLayout startTimeSelectLayout;
	private LinearLayout buyButtonLayout;
	private TextView otherParkText;
	private TextView typeView;

	private RelativeLayout selectCarLayout;
	private TextView carNumView;
	/**
	 * Plates read from the local database and offered in the car picker.
	 */
	private ArrayList<String> availableCarNums = new ArrayList<String>();
	/**
	 * Plates the user picked. The picker's list replaces it, and it is joined both for display and
	 * for the order's car_ids parameter.
	 */
	private ArrayList<String> selectedCarNums = new ArrayList<String>();

	private CalendarPickerDialog datePickerDialog;
	private CarPickerDialog carNumDialog;
	private PayHelper<DiscountBuySecondaryComboActivity> payHelper;

	private CountProductApi productManager = new CountProductApi();

	/**
	 * Date bounds in epoch milliseconds. The first three come from the product's start and end
	 * seconds. The selected pair is the service period used for stock queries and for the order
	 * start.
	 */
	private long initialStartMillis;
	private long minStartMillis;
	private long maxEndMillis;
	private long selectedStartMillis;
	private long selectedEndMillis;

	private CompanyCountProduct currentProduct;
	/**
	 * Set on the first opening of the date picker. Bounds and the initial selection are applied
	 * only then, so later openings keep the user's pick.
	 */
	private boolean datePickerInitialized;
	
	/**
	 * Names the product family. company_count_products maps to type 3 and parking_count_products
	 * to type 2 in the load and order requests.
	 */
	private String domain;

	/**
	 * Pay channel sent to the pay endpoint. It stays Alipay until the pay layout reports another
	 * choice.
	 */
	private PayType payType = PayType.ALIPAY;
	private ParkSelectPayLayout payLayout;
	private ParkSelectPayLayout.PaySelectListener paySelectListener = new ParkSelectPayLayout.PaySelectListener() {

		@Override
		public void onPayTypeSelected(PayType paytype) {
			payType = paytype;

		}
	};
	/**
	 * Turns a server validation error into toast text for the Alipay pay request. The failed and
	 * error codes show the error's field text. not_allow with a resource shows "order cannot be
	 * paid". Anything else, including a null error or an empty field, yields an empty string.
	 */
	private NetErrorUtil.ErrorMessageHandler errorMessageHandler = new NetErrorUtil.ErrorMessageHandler() {
		@Override
		public String getMessage(UnprocessableEntity.Error error) {
			if (error != null && error.getCode() != null) {
				if ("failed".equals(error.getCode())) {
					if (!TextUtils.isEmpty(error.getField())) {
						return error.getField();
					}
				} else if ("error".equals(error.getCode())) {
					if (!TextUtils.isEmpty(error.getField())) {
						return error.getField();
					}
				} else if ("not_allow".equals(error.getCode())) {
					if (!TextUtils.isEmpty(error.getResource())) {
						return "订单不可支付";
					}
				}
			}
			return "";
		};
	};

	/**
	 * Receives the product detail and its sold count. A successful detail leads to showProduct,
	 * which requests the sold count that settles the stock view and the buy button.
	 */
	private CompanyCountProductListener productCallback = new CompanyCountProductListener() {

		@Override
		public void onCompanyCountProductListLoaded(ArrayList<CompanyCountProduct> productList, int statusCode) {
		}

		@Override
		public void onCompanyCountProductLoaded(final CompanyCountProduct product, int statusCode) {
			// A non-200 status dismisses the progress dialog and toasts a network error. A 200
			// with no product shows the off-sale dialog, and confirming it closes the activity.
			if (statusCode == 200) {
				if (product != null) {
					// The product is stored and shown inside runOnUiThread, so the views are only
					// touched on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							currentProduct = product;
							Date onSaleDate = null;
							// A non-blank scope id is parsed with the Date string constructor.
							if (ValueUtil.isNotBlank(product.getScopeId())) {
								onSaleDate = new Date(product.getScopeId());
							}
							showProduct(product, onSaleDate);
						}
					});
				} else {
					ProgressDialogUtils.dismissDialog();
					if (!isFinishing()) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								MessageDialog dialog = new MessageDialog(DiscountBuySecondaryComboActivity.this, R.style.Dialog, "该产品已下架");
								dialog.show();
							}
						});
					}
				}
			} else {
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showMessage(DiscountBuySecondaryComboActivity.this, "网路错误");
			}
		}

		@Override
		public void onSoldCountLoaded(SoldCount soldCount, int statusCode) {
			// The progress dialog closes first on every sold-count reply, whatever its status.
			ProgressDialogUtils.dismissDialog();
			// A sales count or sold count of -1 leaves the stock view and buy button untouched.
			// Otherwise remaining = sales − sold. For example, 50 − 48 = 2 shows 2 and enables
			// buying, while 50 − 50 = 0 or any negative result shows 0 and disables it.
			if (statusCode == 200 && currentProduct != null && currentProduct.getSalesCount() != -1) {
				if (soldCount != null && soldCount.getSoldCount() != -1) {
					final int remaining = currentProduct.getSalesCount() - soldCount.getSoldCount();
					if (remaining > 0) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								stockLayout.setEnabled(true);
								stockCountView.setText(String.valueOf(remaining));
								buyButtonLayout.setEnabled(true);
							}
						});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								stockLayout.setEnabled(false);
								stockCountView.setText("0");
								buyButtonLayout.setEnabled(false);
							}
						});
					}
				}
			}
		}
	};

	private CarPickerDialog.CarPickerListener carNumCallback = new CarPickerDialog.CarPickerListener() {

		@Override
		public void onCarsChanged(ArrayList<String> selectedCars) {
			// The picker's list itself becomes the selection. An empty list restores the
			// please-select-plate prompt. A list of only blank entries joins to an empty string
			// and leaves the previous text.
			selectedCarNums = selectedCars;
			if (selectedCarNums.size() > 0) {
				String carNum = joinCarNums(selectedCarNums);
				if (!TextUtils.isEmpty(carNum)) {
					carNumView.setText(carNum);
				}
			} else {
				carNumView.setText("请选择车牌号");
			}
		}

		@Override
		public void onCarRemoved(String carNum) {
			// Deletes only the first stored row whose plate matches, so duplicate rows for the
			// same plate survive.
			CarNumEntityDao carNumEntityDao = getDaoSession().getCarNumEntityDao();
			List<CarNumEntity> list = carNumEntityDao.queryBuilder().list();
			CarNumEntity carNumEntity;
			for (int i = 0, size = list.size(); i < size; i++) {
				carNumEntity = list.get(i);
				if (carNumEntity.getCarNum().equals(carNum)) {
					carNumEntityDao.delete(carNumEntity);
					break;
				}
			}
		}

	};

	private CalendarPickerDialog.OnDateSelectedListener datePickerCallback = new CalendarPickerDialog.OnDateSelectedListener() {

		@Override
		public void onDateSelected(MaterialCalendarView widget, int year, int month, int day) {
			// Opens progress for the stock request at the end of this handler; onSoldCountLoaded
			// dismisses it.
			ProgressDialogUtils.showDialog(widget.getContext(), getResources().getString(R.string.pleawse_wait),
					getResources().getString(R.string.data_downloading), true, false, null);
			// Builds midnight of the chosen day in the device's default zone. The month goes
			// straight into Calendar.MONTH, so it must be zero-based.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			selectedStartMillis = calendar.getTimeInMillis();
			String startTime = DateUtil.formatDate(calendar.getTimeInMillis());
			startTimeView.setText(startTime);
			// The end date follows the new start. The stock text is then cleared and buying
			// disabled until the sold count for the new period arrives.
			updateEndTime(currentProduct);
			stockCountView.setText("");
			buyButtonLayout.setEnabled(false);
			loadStock(productId, selectedStartMillis, selectedEndMillis);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_discount_secondary_combo_layout);
		readIntentExtras();
		initViews();
		showParkInfo();
		datePickerDialog = new CalendarPickerDialog(this, datePickerCallback, R.style.DeleteDialog);
		ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
				getResources().getString(R.string.data_downloading), true, false, null);
		loadProduct();
		loadCarNums();
		carNumDialog = new CarPickerDialog(this, carNumCallback, R.style.DeleteDialog);
		payHelper = new PayHelper<DiscountBuySecondaryComboActivity>(this);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		productId = intent.getStringExtra("productID");
		domain  = intent.getStringExtra("domain");
		parkName = intent.getStringExtra("parkName");
		parkAddress = intent.getStringExtra("parkAddress");
		purchaseCount = intent.getIntExtra("purchaseCount", 0);
		lastStartTime = intent.getLongExtra("lastStartTime", -1);
		lastEndTime = intent.getLongExtra("lastEndTime", -1);
		// The store list comes from the shared ResultListHolder, not from the intent.
		storeList = ResultListHolder.getList();
	}

	private void loadCarNums() {
		// Clears first, so reloading after a car is added does not repeat plates.
		availableCarNums.clear();
		CarNumEntityDao carNumEntityDao = getDaoSession().getCarNumEntityDao();
		List<CarNumEntity> list = carNumEntityDao.queryBuilder().list();
		for (int i = 0, size = list.size(); i < size; i++) {
			availableCarNums.add(list.get(i).getCarNum());
		}
	}

	/**
	 * Each detail is shown only when the product has it. A -1 number or an empty text leaves the
	 * layout's default text in place.
	 */
	private void showProduct(CompanyCountProduct info, Date onSaleDate) {
		if (!TextUtils.isEmpty(info.getProductName())) {
			typeView.setText(info.getProductName());
		}
		if (info.getPrice() != -1) {
			moneyView.setText(String.valueOf(info.getPrice()));
		}
		if (info.getCount() != -1) {
			countView.setText(String.valueOf(info.getCount()) + "次");
		}
		// Duration needs both its amount and its unit; for example 30 with a day unit shows 30
		// followed by the unit name ProductFormatter gives.
		if (info.getDuration() != -1 && info.getDurationUnit() != -1) {
			daysView.setText(info.getDuration() + ProductFormatter.getPeriodName(info.getDurationUnit()));
		}
		if (info.getSingleDuration() != -1) {
			serviceTimeView.setText(info.getSingleDuration() + "分钟");
		}
		if (info.getCarType() != -1) {
			String vechicleType = ProductFormatter.getVehicleTypeName(info.getCarType());
			if (!TextUtils.isEmpty(vechicleType)) {
				carTypeView.setText(vechicleType);
			}
		}
		int[] refundTypes = info.getRefundModes();
		if (refundTypes != null && refundTypes.length > 0) {
			// Known refund names are joined, each followed by a space, so two known modes give "A
			// B ". Unknown modes are skipped, and when none is known the text falls back to "no
			// refund supported".
			StringBuilder refundTypesBuilder = new StringBuilder();
			for (int i = 0; i < refundTypes.length; i++) {
				String name = ProductFormatter.getRefundTypeName(refundTypes[i]);
				if (!TextUtils.isEmpty(name)) {
					refundTypesBuilder.append(name).append(" ");
				}
			}
			if (refundTypesBuilder.length() > 0) {
				refundView.setText(refundTypesBuilder.toString());
			} else {
				refundView.setText("不支持退款");
			}
		} else {
			refundView.setText("不支持退款");
		}
		if (!TextUtils.isEmpty(info.getComments())) {
			remarkView.setText(info.getComments());
		} else {
			// Without comments, both the remark and its label are hidden.
			remarkView.setVisibility(View.GONE);
			remarkLabelView.setVisibility(View.GONE);
		}
		// Both the first start time and the end time must be positive seconds. An end before the
		// start shows an error dialog, and confirming it finishes the activity. A missing, zero or
		// negative value shows the not-yet-on-sale dialog instead.
		if (info.getStartSections() != null && info.getStartSections()[0] > 0 && info.getDistance() > 0) {
			if ((info.getDistance() < info.getStartSections()[0])) {
				ProgressDialogUtils.dismissDialog();
				if (!isFinishing()) {
					MessageDialog dialog = new MessageDialog(this, R.style.Dialog, "产品可购买时间错误");
					dialog.show();
				}
				return;
			}

			// Seconds become milliseconds with the long cast applied before multiplying. In int
			// arithmetic, 1,700,000,000 × 1000 would overflow.
			initialStartMillis = (long) info.getStartSections()[0] * 1000;
			selectedStartMillis = initialStartMillis;
			// The first start is both the picker's initial date and its minimum, and the end
			// second sets the maximum.
			minStartMillis = initialStartMillis;
			maxEndMillis = (long) info.getDistance() * 1000;
			startTimeView.setText(DateUtil.formatDate(selectedStartMillis));

			// On this path the progress dialog stays open until the sold-count reply dismisses it.
			updateEndTime(info);
			if (!isFinishing()) {
				showLastServiceTime();
			}
			loadStock(info.getProductId(), selectedStartMillis, selectedEndMillis);
		} else {
			ProgressDialogUtils.dismissDialog();
			if (!isFinishing()) {
				MessageDialog dialog = new MessageDialog(DiscountBuySecondaryComboActivity.this, R.style.Dialog, "该产品即将开售");
				dialog.show();
			}
		}
	}

	private void showLastServiceTime() {
		// Needs a positive purchase count and both times present.
		if (purchaseCount > 0 && lastStartTime != -1 && lastEndTime != -1) {
			StringBuilder contentBuilder = new StringBuilder();
			contentBuilder.append("您的上次服务时段为：").append("\n\n");
			contentBuilder.append(DateUtil.formatChineseDate(new Date(lastStartTime))).append(" - ")
					.append(DateUtil.formatChineseDateInZone(new Date(lastEndTime - 1), DateUtil.getShanghaiTimeZone()));
			// Passing false makes confirm only dismiss the dialog, keeping the purchase screen
			// open.
			MessageDialog dialog = new MessageDialog(this, R.style.Dialog, contentBuilder.toString(), false);
			dialog.show();
		}
	}

	/**
	 * Computes an inclusive end as start minus 1 ms plus the duration. With the day unit, a start
	 * of 1 Jan 00:00 and 30 days, 31 Dec 23:59:59.999 + 30 days = 30 Jan 23:59:59.999. With the
	 * month unit, one month from 1 Jan gives 31 Jan 23:59:59.999. Any other unit, or a null
	 * product, leaves selectedEndMillis as it was.
	 */
	private void updateEndTime(CompanyCountProduct info) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(selectedStartMillis);
		if (info != null) {
			int duration = info.getDuration();
			int periodeType = info.getDurationUnit();
			// 日
			if (periodeType == 1) {
				calendar.add(Calendar.MILLISECOND, -1);
				calendar.add(Calendar.DAY_OF_MONTH, duration);
				selectedEndMillis = calendar.getTimeInMillis();
				String endTime = DateUtil.formatDateInZone(selectedEndMillis, DateUtil.getShanghaiTimeZone());
				endTimeView.setText(endTime);
				// 月
			} else if (periodeType == 2) {
				calendar.add(Calendar.MILLISECOND, -1);
				calendar.add(Calendar.MONTH, duration);
				selectedEndMillis = calendar.getTimeInMillis();
				String endTime = DateUtil.formatDateInZone(selectedEndMillis, DateUtil.getShanghaiTimeZone());
				endTimeView.setText(endTime);
			}
		}
	}

	private void initViews() {
		initTitleBar();
		parkNameView = (TextView) findViewById(R.id.park_name);
		parkAddressView = (TextView) findViewById(R.id.park_address);
		moneyView = (TextView) findViewById(R.id.buy_discount_money);
		serviceTimeView = (TextView) findViewById(R.id.buy_discount_service_time);
		daysView = (TextView) findViewById(R.id.buy_discount_days);
		countView = (TextView) findViewById(R.id.buy_discount_count);
		refundView = (TextView) findViewById(R.id.buy_discount_refund);
		remarkView = (TextView) findViewById(R.id.buy_discount_remark);
		remarkLabelView = (TextView) findViewById(R.id.buy_discount_remark_lable);
		stockCountView = (TextView) findViewById(R.id.buy_discount_stock_count);
		stockLayout = (RelativeLayout) findViewById(R.id.stock_layout);
		startTimeView = (TextView) findViewById(R.id.buy_discount_start_time);
		endTimeView = (TextView) findViewById(R.id.buy_discount_end_time);
		carTypeView = (TextView) findViewById(R.id.buy_discount_car_type);
		startTimeSelectLayout = (RelativeLayout) findViewById(R.id.buy_discount_start_time_select);
		buyButtonLayout = (LinearLayout) findViewById(R.id.buy_btn);
		otherParkText = (TextView) findViewById(R.id.other_park_text);
		otherParkText.setOnClickListener(this);
		typeView = (TextView) findViewById(R.id.buy_discount_type);
		startTimeSelectLayout.setOnClickListener(this);
		// Buying stays disabled until a sold-count reply shows stock.
		buyButtonLayout.setEnabled(false);
		buyButtonLayout.setOnClickListener(this);
		selectCarLayout = (RelativeLayout) findViewById(R.id.buy_discount_select_car);
		selectCarLayout.setOnClickListener(this);
		// The plate text is looked up inside the select-car row.
		carNumView = (TextView) selectCarLayout.findViewById(R.id.buy_discount_car_num);
		initPayLayout();
	}

	private void initPayLayout() {
		RelativeLayout selectPayLayout = (RelativeLayout) findViewById(R.id.parking_reservation_select_pay);
		payLayout = new ParkSelectPayLayout(this, paySelectListener);
		selectPayLayout.addView(payLayout);
	}

	private void initTitleBar() {
		// The shared title bar gets the discount-package title, and its back view finishes the
		// activity through onClick.
		RelativeLayout buyLayout = (RelativeLayout) findViewById(R.id.buy_discount_title);
		TextView titleText = (TextView) buyLayout.findViewById(R.id.common_title_name);
		titleText.setText("优惠套餐");
		View backView = buyLayout.findViewById(R.id.common_title_back);
		backView.setOnClickListener(this);
	}

	private void showParkInfo() {
		if (!TextUtils.isEmpty(parkName)) {
			parkNameView.setText(parkName);
		}
		if (!TextUtils.isEmpty(parkAddress)) {
			parkAddressView.setText(parkAddress);
		}
		// The other-stores link appears only when more than one store shares the package, and it
		// shows their count.
		if (storeList != null && storeList.size() > 1) {
			otherParkText.setText(storeList.size() + "店通用>");
			otherParkText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_discount_start_time_select:
			// The picker is shown at the bottom, with its width set to the display width.
			if (!datePickerDialog.isShowing()) {
				datePickerDialog.show();
				Window mWindow = datePickerDialog.getWindow();
				Display dm = mWindow.getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams lp = mWindow.getAttributes();
				lp.width = dm.getWidth();
				mWindow.setGravity(Gravity.BOTTOM);
				// Bounds come from the values showProduct set and are applied only on this first
				// opening.
				if (!datePickerInitialized) {
					datePickerInitialized = true;
					datePickerDialog.setSelectedDate(new Date(initialStartMillis));
					datePickerDialog.setMinDate(new Date(minStartMillis));
					datePickerDialog.setMaxDate(new Date(maxEndMillis));
				}
			}
			break;
		case R.id.buy_discount_select_car:
			// With no stored plates, the add-car screen opens with request code 1, which
			// onActivityResult handles.
			if (availableCarNums != null && availableCarNums.size() > 0) {
				showCarNumDialog();
			} else {
				Intent intent = new Intent(this, AddCarActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.buy_btn:
			// An order needs at least one selected plate. Its start goes out as seconds in a
			// string, e.g. 1,700,000,000,000 ms becomes "1700000000".
			if (selectedCarNums.size() == 0) {
				ToastUtils.showMessage(DiscountBuySecondaryComboActivity.this,
						getResources().getString(R.string.please_select_car_num));
			} else {
				// A domain other than the two known ones sends no order.
				if(domain.equals("company_count_products")){
					createOrder(3, productId, joinSelectedCarIds(), selectedStartMillis / 1000 + "");//企业套餐
				}else if(domain.equals("parking_count_products")){
					createOrder(2, productId, joinSelectedCarIds(), selectedStartMillis / 1000 + "");//停车场套餐
				}
			}
			break;
		case R.id.other_park_text:
			// Opens the store list screen, which takes no extras from here.
			Intent mapIntent = new Intent(this, GeneralStoreActivity.class);
			startActivity(mapIntent);
			break;
		case R.id.common_title_back:
			finish();
			break;
		}

	}

	/**
	 * Sends the order parameters. A reply with a non-empty order id goes straight to payOrder, an
	 * empty id toasts a payment-parameter error, and a reply without data does nothing. Network
	 * errors toast the default message.
	 */
	private void createOrder(int productType, String productId, String carIds, String startTime) {
		RequestConfig request = new RequestConfig();
		request.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/product_orders");
		request.setMethod(1);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_type", String.valueOf(productType));
		params.put("product_id", productId);
		params.put("car_ids", carIds);
		params.put("start_date", startTime);
		// The user id from AccountModule is sent as the telephone parameter.
		params.put("telephone", AccountModule.getInstance().getUserId());
		request.setParams(params);
		JsonRequest<OrderInfo> jsonRequest = new JsonRequest<OrderInfo>(request, OrderInfo.class, new ResponseWrapper.ResponseCallback<OrderInfo>() {
			@Override
			public void onResponse(ResponseWrapper<OrderInfo> rootNode) {
				final OrderInfo order = rootNode.getData();
				if (order != null) {
					final String orderId = order.getOrderId();
					if (!TextUtils.isEmpty(orderId)) {
						payOrder(orderId);
					} else {
						ToastUtils.showMessage(DiscountBuySecondaryComboActivity.this, "支付参数错误");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showMessage(DiscountBuySecondaryComboActivity.this, NetErrorUtil.getErrorMessage(error, null));
			}
		});
		// The tag lets onDestroy cancel this request.
		jsonRequest.setTag("discountProductCreateOrder");
		RequestQueueManager.getInstance().addToRequestQueue(jsonRequest);
		// The park name and address are stored in StringHolder as soon as the request is queued,
		// before any reply.
		StringHolder.setPrimaryToken(parkName);
		StringHolder.setSecondaryToken(parkAddress);
	}

	/**
	 * Requests the pay parameters for the order on the chosen channel and hands them to PayHelper.
	 * A pay type matching neither Alipay nor WeChat sends nothing.
	 */
	private void payOrder(final String orderId) {
		RequestConfig request = new RequestConfig();
		request.setMethod(1);
		request.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/product_orders/" + orderId + "/pay");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pay_type", payType.code);
		request.setParams(params);
		if (payType.code == PayType.ALIPAY.code) {
			JsonRequest<AliOrderInfo> jsonRequest = new JsonRequest<AliOrderInfo>(request, AliOrderInfo.class, new ResponseWrapper.ResponseCallback<AliOrderInfo>() {
				@Override
				public void onResponse(ResponseWrapper<AliOrderInfo> rootNode) {
					AliOrderInfo aliOrder = rootNode.getData();
					payHelper.payWithAlipay(aliOrder, payHelper.buildPayForJson(2));
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					String message = NetErrorUtil.getErrorMessage(error, errorMessageHandler);
					// Only the Alipay path uses errorMessageHandler. A "no online payment" message
					// opens a dialog whose confirm closes the activity; other messages are
					// toasted.
					if ("不支持在线支付".equals(message)) {
						MessageDialog dialog = new MessageDialog(DiscountBuySecondaryComboActivity.this, R.style.Dialog, "该产品无法购买，请选择其他产品。");
						dialog.show();
					} else {
						ToastUtils.showMessage(DiscountBuySecondaryComboActivity.this, message);
					}
				}
			});
			jsonRequest.setTag("discountProductSingeOrder");
			RequestQueueManager.getInstance().addToRequestQueue(jsonRequest);
		} else if (payType.code == PayType.WXPAY.code) {
			JsonRequest<WXOrderInfo> jsonRequest = new JsonRequest<WXOrderInfo>(request, WXOrderInfo.class, new ResponseWrapper.ResponseCallback<WXOrderInfo>() {
				@Override
				public void onResponse(ResponseWrapper<WXOrderInfo> rootNode) {
					WXOrderInfo wxOrder = rootNode.getData();
					payHelper.payWithWechat(wxOrder, orderId, 2);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// The WeChat path toasts the default error text.
					ToastUtils.showMessage(DiscountBuySecondaryComboActivity.this, NetErrorUtil.getErrorMessage(error, null));
				}
			});
			jsonRequest.setTag("discountProductSingeOrder");
			RequestQueueManager.getInstance().addToRequestQueue(jsonRequest);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both tags stops Volley from delivering order and pay replies to a destroyed
		// activity.
		RequestQueueManager.getInstance().cancelAll("discountProductCreateOrder");
		RequestQueueManager.getInstance().cancelAll("discountProductSingeOrder");

	}

	private void showCarNumDialog() {
		// Fills the picker with the stored plates in multi-choice mode, restores the current
		// selection after showing it, and stretches it to full width at the bottom.
		if (!carNumDialog.isShowing()) {
			carNumDialog.setCars(availableCarNums);
			carNumDialog.setMultiChoice(true);
			carNumDialog.show();
			carNumDialog.setChoiceMode(2);
			carNumDialog.updateView();
			carNumDialog.restoreSelection(selectedCarNums);
			DisplayMetrics d = getResources().getDisplayMetrics();
			int width = d.widthPixels;
			Window mWindow = carNumDialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.width = width;
			mWindow.setAttributes(lp);
			mWindow.setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// After a car is added, the plates are reloaded and the picker's current selection
				// is kept. The returned carId is appended when non-empty, and the picker reopens.
				String carId = data.getExtras().getString("carId");
				loadCarNums();
				selectedCarNums = carNumDialog.getSelectedCars();
				if (!TextUtils.isEmpty(carId)) {
					selectedCarNums.add(carId);
				}
				showCarNumDialog();
				break;
			default:
				break;
			}
			break;
		}
	}

	public void loadProduct() {
		// Nothing is requested without a product id or for an unknown domain.
		if (!TextUtils.isEmpty(productId)) {
			if(domain.equals("company_count_products")){
				productManager.loadCountProductDetail(3, productId, productCallback);//企业
			}
			else if(domain.equals("parking_count_products")){
				productManager.loadCountProductDetail(2, productId, productCallback);//停车场套餐
			}
		}
	}

	public void loadStock(String productId, long startTime, long endTime) {
		if (!TextUtils.isEmpty(productId) && startTime > 0 && endTime > 0) {
			// Times go to the server in seconds. Any domain other than company_count_products,
			// null included, is queried as type 2.
			productManager.loadSoldCount("company_count_products".equals(domain) ? 3 : 2, productId, startTime / 1000, endTime / 1000, productCallback);
		}
	}

	/**
	 * Pads each plate with two spaces on each side and starts a new line before every even index
	 * after 0, so two plates share a line. For example, [A, B, C] gives "  A    B  ", a line
	 * break, then "  C  ". Blank entries are skipped but still count toward the index.
	 */
	public String joinCarNums(ArrayList<String> carNums) {
		StringBuilder carNumTextBuilder = new StringBuilder();
		if (carNums != null) {
			for (int i = 0; i < carNums.size(); i++) {
				if (!TextUtils.isEmpty(carNums.get(i))) {
					if (i != 0) {
						if (i % 2 == 0) {
							carNumTextBuilder.append("\n");
						}
					}
					carNumTextBuilder.append("  ").append(carNums.get(i)).append("  ");
				}
			}
		}
		return carNumTextBuilder.toString();
	}

	/** 获取选中的车ids */
	private String joinSelectedCarIds() {
		StringBuilder carIdsBuilder = new StringBuilder();// 车ids
		for (int i = 0; i < selectedCarNums.size(); i++) {
			String carId = selectedCarNums.get(i);
			if (!TextUtils.isEmpty(carId)) {
				carIdsBuilder.append(carId).append(",");
			}
		}
		// Drops the trailing comma, so [x, blank, y] gives "x,y". With no non-empty entries, the
		// result is null.
		String carIds = null;
		int index = carIdsBuilder.lastIndexOf(",");
		if (index != -1) {
			carIds = carIdsBuilder.substring(0, carIdsBuilder.length() - 1);
		}
		return carIds;
	}

	/**
	 * One-button message dialog that neither back nor an outside tap can dismiss. By default,
	 * confirming finishes the whole activity. The four-argument form with false only closes the
	 * dialog.
	 */
	private class MessageDialog extends Dialog {
		private Context context;
		private String message;
		private boolean finishOnConfirm = true;

		public MessageDialog(Context context, int theme, String message) {
			super(context, theme);
			this.context = context;
			this.message = message;
			this.setCanceledOnTouchOutside(false);
			this.setCancelable(false);
		}
		public MessageDialog(Context context, int theme, String message, boolean finishOnConfirm) {
			this(context, theme, message);
			this.finishOnConfirm = finishOnConfirm;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			TextView contentTip = (TextView) findViewById(R.id.contentTip);
			if (!TextUtils.isEmpty(message)) {
				contentTip.setText(message);
			}
			ViewUtil.limitTextHeight(context, contentTip);
			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			sureBtn.setText(context.getResources().getString(R.string.i_known));
			// The cancel button and divider are hidden, leaving confirm as the only way out.
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
			cancelBtn.setVisibility(View.GONE);
			View dividerLine = findViewById(R.id.divideLine);
			dividerLine.setVisibility(View.GONE);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (finishOnConfirm) {
						finish();
					} else {
						dismiss();
					}
				}
			});
		}
	}
}
