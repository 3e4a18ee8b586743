/*
 * Runs the screen for booking a taxi in advance: the user sets start and end points, picks a day,
 * hour and ten-minute slot from three scrolling lists, and submits. refreshTimeSelection reads the
 * current choice from the label arrays and rebuilds day, hour and minute labels from the clock.
 * bindAdapters then turns those labels into row items and scrolls each list back to the chosen
 * index. Each label array carries two blank rows at each end, so a chosen index i maps to label i
 * + 2. Picked places come back through LocationPicker's static fields when the activity restarts.
 * A booking either goes to a background runnable or is checked and sent through the shared
 * TaxiManager with a registered TaxiCallback.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.taxi.TaxiManager;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.PageNavigator;

import java.util.ArrayList;
import java.util.List;

public class CellTakeTaxiBooking extends UIActivity
{
	TextView loginPromptText, bookingInfoText, bookingTimeText;
	Button loginButton, bookButton, cancelButton;
	RelativeLayout bookingLayout, mainPanel;
	/**
	 * Booking time copied into the request; fillBookingRequest refuses to send while it is null or
	 * empty.
	 */
	String bookingTime;
	/**
	 * Phone number copied into the request; an empty value stops the booking with a toast.
	 */
	String phoneNumber;
	/**
	 * initPoints replaces a null or nameless point with a new PlaceInfo, so later calls on either
	 * point have an object to work on.
	 */
	PlaceInfo startPoint, endPoint;
	private TextView startText, endText;

	private LinearLayout dayLayout, hourLayout;
	private ImageButton startPickButton;
	TextView timeHintText;
	RelativeLayout timePickerPanel;
	private Button pickerConfirmButton; 
	ListView dayListView, hourListView, minuteListView;
	private SimpleModeAdapter dayAdapter, hourAdapter, minuteAdapter;
	/**
	 * 24 hour rows per day and 6 ten-minute slots per hour set how many labels buildHourLabels and
	 * buildMinuteLabels produce.
	 */
	private final int hoursPerDay = 24, slotsPerHour = 6;
	private final byte todayType = 0, tomorrowType = 1, dayAfterType = 2;
	 
	/**
	 * Chooses which point a returning pick fills: 1 sets the start, 2 the end, and any other value
	 * discards it; applyPickedLocation resets it to 0 on every return.
	 */
	byte pickMode = 0;

	boolean pending = false;

	/**
	 * Shared manager; sendBookingRequest registers taxiCallback with it and onDestroy removes it.
	 */
	TaxiManager taxiManager = TaxiManager.getInstance();
	TaxiCallback taxiCallback = new TaxiCallback(this);
	/**
	 * One request object, refilled field by field on each send.
	 */
	BookingRequest bookingRequest = new BookingRequest();

	/**
	 * Item lists are cleared and refilled in place rather than replaced, so adapters built on them
	 * once only need notifyDataSetChanged.
	 */
	private List dayItems = new ArrayList();
	private List hourItems = new ArrayList();
	private List minuteItems = new ArrayList();
	/**
	 * Two blank rows before and after the real labels let the first and last label reach the
	 * selection spot; hourLabels starts null, which refreshTimeSelection reads as no earlier
	 * choice.
	 */
	String[] dayLabels = { "", "", "今天", "明天", "后天", "", "" };
	String[] hourLabels, minuteLabels = { "", "", "0分", "10分", "20分",
			"30分", "40分", "50分", "", "" };
	/**
	 * Chosen row indices, not counting the padding: the chosen label sits at index + 2 in its
	 * array.
	 */
	int dayIndex, hourIndex, minuteIndex;
	Time now = new Time();
	/**
	 * False once the first bookable hour would pass 23; the day list then starts at tomorrow.
	 */
	boolean canBookToday = true;

	/**
	 * Builds hour rows from startHour to 23 plus padding. For example, startHour 20 gives 4 hours
	 * and an 8-entry array: two blanks, 20点 to 23点, two blanks. startHour 28 gives -4 + 4 = 0
	 * entries.
	 */
	private void buildHourLabels(int startHour)
	{
		//前后各补 2 个空行
		int actual = hoursPerDay - startHour;
		hourLabels = new String[actual + 4];

		//初始化
		for (int i = 0; i < hourLabels.length; ++i)
		{
			hourLabels[i] = "";
		}

		//列出时间
		for (int i = 0; i < actual; ++i)
		{
			// Each label is the hour followed by 点; refreshTimeSelection strips that suffix to
			// parse the number back.
			hourLabels[2 + i] = "" + (startHour + i) + "点";
		}
	}

	/**
	 * Builds ten-minute slot rows from startMinute to 50 plus padding; startMinute 30 gives 6 - 3
	 * = 3 slots (30分, 40分, 50分) in a 7-entry array. Every value refreshTimeSelection passes is a
	 * multiple of 10.
	 */
	private void buildMinuteLabels(int startMinute)
	{
		//前后各补 2 个空行
		int actual = slotsPerHour - (startMinute / 10);
		minuteLabels = new String[actual + 4];

		//初始化
		for (int i = 0; i < minuteLabels.length; ++i)
		{
			minuteLabels[i] = "";
		}

		//列出时间
		for (int i = 0; i < actual; ++i)
		{
			minuteLabels[2 + i] = "" + (startMinute + i * 10) + "分";
		}
	}

	/**
	 * Looks views up in the layout set by onCreate, so it must run after setContentView;
	 * initListViews also builds the first set of labels.
	 */
	private void initViews()
	{
		initTitleBar();
		initListViews();
		dayLayout = (LinearLayout) findViewById(R.id.cell_taxi_booking_btn_day);
		hourLayout = (LinearLayout) findViewById(R.id.cell_taxi_booking_btn_hour);
		startText = (TextView) findViewById(R.id.cell_location_startPoint_txt_addr);
		endText = (TextView) findViewById(R.id.cell_location_endPoint_txt_addr);
		startPickButton = (ImageButton) findViewById(R.id.cell_taxi_booking_btn_start_pick);
		timeHintText = (TextView) findViewById(R.id.cell_taxi_booking_time_txt);
		timeLayout = (LinearLayout) findViewById(R.id.cell_taxi_booking_time);
		timeLayout.setOnClickListener(new HourLayoutClickListener(this));
		findViewById(R.id.cell_taxi_booking_time_picker_txt_title)
			.setOnClickListener(new HidePickerListener(this));
		loginPromptText = (TextView) findViewById(R.id.cell_taxi_booking_login_tip_txt);
		bookingInfoText = (TextView) findViewById(R.id.cell_taxi_booking_info_txt);
		bookingTimeText = (TextView) findViewById(R.id.cell_taxi_booking_time_info_txt);
		loginButton = (Button) findViewById(R.id.cell_taxi_booking_login_btn);
		bookButton = (Button) findViewById(R.id.cell_taxi_booking_book_btn);
		cancelButton = (Button) findViewById(R.id.cell_taxi_booking_cancel);
		bookingLayout = (RelativeLayout) findViewById(R.id.cell_taxi_booking_layout);
		mainPanel = (RelativeLayout) findViewById(R.id.cell_taxi_main);
	}

	private LinearLayout timeLayout;

	/**
	 * Does nothing if the picker is absent or already hidden.
	 */
	final void hideTimePicker()
	{
		if (timePickerPanel != null
				&& timePickerPanel.getVisibility() == View.VISIBLE)
		{
			timePickerPanel.setVisibility(View.GONE);
			mainPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds the three lists inside the picker panel, attaches the scroll and confirm listeners,
	 * and fills the lists once through refreshTimeSelection.
	 */
	private void initListViews()
	{
		timePickerPanel = (RelativeLayout) findViewById(R.id.cell_taxi_booking_time_picker);
		pickerConfirmButton = (Button) timePickerPanel.findViewById(R.id.cell_taxi_booking_time_confirm);
		dayListView = (ListView) timePickerPanel.findViewById(R.id.cell_taxi_booking_time_day);
		hourListView = (ListView) timePickerPanel.findViewById(R.id.cell_taxi_booking_time_hour);
		minuteListView = (ListView) timePickerPanel.findViewById(R.id.cell_taxi_booking_time_minute);
		dayListView.setOnScrollListener(dayScrollListener);
		hourListView.setOnScrollListener(hourScrollListener);
		minuteListView.setOnScrollListener(minuteScrollListener);
		pickerConfirmButton.setOnClickListener(confirmClickListener);
		refreshTimeSelection();
	}

	/**
	 * Today stays bookable until the rounded hour passes 23: at 23:15 the hour stays 23, while at
	 * 23:25 it becomes 24 and canBookToday turns false.
	 */
	private void updateCurrentTime()
	{
		//检查是否今天可以预约
		now.setToNow();
		int currentHour = now.hour;
		//当分钟大于20分钟，小时数+1，配合选择的下标位置
		if (now.minute > 20)
		{
			currentHour = currentHour + 1;
		}
		if (currentHour > 23)
		{
			canBookToday = false;
		}
		else
		{
			canBookToday = true;
		}
	}

	/**
	 * create date and time row list
	 */
	final void refreshTimeSelection()
	{
		// Order matters: the old choice is read from the current label arrays before they are
		// rebuilt. It is then turned into indices for the new arrays, whose first rows may start
		// at another hour and minute.
		updateCurrentTime();
		int h0 = 0, m0 = 0;
		// Only today's list starts at the current time; on other days, or when dayIndex 0 means
		// tomorrow, hours and minutes start at 0.
		if (dayIndex == 0 && this.canBookToday == true)
		{
			now.setToNow();
			h0 = now.hour;
			//当分钟大于20分钟，小时数+1，配合选择的下标位置
			if (now.minute > 20)
			{
				// After minute 20 the current hour is skipped, as in updateCurrentTime.
				h0 = h0 + 1;
			}
			// The minute offset applies only while the first hour row is chosen; any other hour
			// lists all six slots.
			if (hourIndex == 0)
			{
				m0 = now.minute;
				//当前所在分钟数不为10的整倍数时顺延
				if (m0 % 10 != 0)
				{
					// Rounds down to the ten and adds 40: at 14:13 the first slot is 50, and at
					// 14:25 it is 60 mod 60 = 0, which falls in hour 15 because h0 was already
					// raised.
					m0 = 40 + ((m0 / 10) * 10);
					m0 = m0 % 60;
				}
				else
				{
					// On an exact ten the lead is 30: 14:10 gives 40, 14:20 gives 50, and 14:30
					// gives 0 in hour 15.
					m0 = 30 + m0;
					m0 = m0 % 60;
				}
			}
			if (h0 > 23)
			{
				//past the last hour of the day: no hour row remains for today
				h0 = 28;
				// With h0 at 28, buildHourLabels computes 24 - 28 = -4 rows, so the hour array is
				// empty.
				m0 = 10;
			}
		}
		int actualHour = 0, actualMinute = 0;
		try
		{
			// On the first call hourLabels is null, so the earlier hour counts as 0. A blank or
			// out-of-range label throws and is caught, which leaves both values at 0.
			if (hourLabels != null && minuteLabels != null)
			{
				// Reads the label at the chosen row, two places past the index because of the
				// padding, and strips the unit, turning 16点 into 16.
				actualHour = Integer.valueOf(hourLabels[hourIndex + 2].replace("点", ""));
				actualMinute = Integer.valueOf(minuteLabels[minuteIndex + 2].replace("分", ""));
			}
			else
			{
				actualHour = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Turns the remembered hour into a row index in the new list. Other days start at hour 0,
		// so the index equals the hour; today it is offset by h0, so 16点 with h0 14 gives index 2.
		if (dayIndex != 0)
		{
			hourIndex = actualHour;
		}
		else
		{
			hourIndex = actualHour - h0;
		}
		// Only the first hour row has a shortened minute list; for example, 30分 with m0 50 gives 3
		// - 5 = -2, which bindAdapters clamps to 0.
		if (hourIndex > 0)
		{
			minuteIndex = actualMinute / 10;
		}
		else
		{
			minuteIndex = (actualMinute / 10) - (m0 / 10);
		}
		// Labels are rebuilt from the new start values and then pushed to the lists.
		updateDayLabels();
		buildHourLabels(h0);
		buildMinuteLabels(m0);
		bindAdapters();
	}

	/**
	 * refresh all date and time adapter
	 */
	private void bindAdapters()
	{
		// Adapters are created once on the item lists and later only notified, because the fill
		// methods refill the same list objects.
		fillDayItems();
		fillHourItems();
		fillMinuteItems();
		if (dayAdapter == null)
		{
			dayAdapter = new SimpleModeAdapter(this, dayItems);
			dayListView.setAdapter(dayAdapter);
		}
		else
		{
			dayAdapter.notifyDataSetChanged();
		}
		if (hourAdapter == null)
		{
			hourAdapter = new SimpleModeAdapter(this, hourItems);
			hourListView.setAdapter(hourAdapter);
		}
		else
		{
			hourAdapter.notifyDataSetChanged();
		}
		if (minuteAdapter == null)
		{
			minuteAdapter = new SimpleModeAdapter(this, minuteItems);
			minuteListView.setAdapter(minuteAdapter);
		}
		else
		{
			minuteAdapter.notifyDataSetChanged();
		}
		// setSelection brings the given row to the top, so with two blank rows above it, the label
		// at index + 2 is the one read back as chosen.
		dayListView.setSelection(dayIndex);
		// A negative index, where the old choice falls before the new first row, is clamped to the
		// first row.
		if (hourIndex < 0)
		{
			hourIndex = 0;
		}
		if (minuteIndex < 0)
		{
			minuteIndex = 0;
		}
		hourListView.setSelection(hourIndex);
		minuteListView.setSelection(minuteIndex);
	}

	private void updateDayLabels()
	{
		// Without today the list holds two days plus padding, so dayIndex 0 then stands for
		// tomorrow.
		if (this.canBookToday == true)
		{
			dayLabels = new String[]
			{ "", "", "今天", "明天", "后天", "", "" };
		}
		else
		{
			dayLabels = new String[]
			{ "", "", "明天", "后天", "", "" };
		}
	}

	private void fillDayItems()
	{
		// Each label becomes a group item with one text cell in the shared day-row layout; the
		// hour and minute fills below differ only in their label array.
		ListGroupItem item = null;
		ListCell cell = null;
		List subItemArray = null;
		dayItems.clear();
		for (int i = 0; i < dayLabels.length; ++i)
		{
			item = new ListGroupItem();
			item.setLayoutId(R.layout.cell_taxi_booking_day_row);
			item.setViewType(2);
			subItemArray = new ArrayList();
			cell = new ListCell();
			cell.setViewId(R.id.cell_taxi_booking_time_item_spring);
			cell.setCellType(0);
			cell.setText(dayLabels[i]);
			subItemArray.add(cell);
			item.setCells(subItemArray);
			dayItems.add(item);
		}
	}

	private void fillHourItems()
	{
		ListGroupItem item = null;
		ListCell cell = null;
		List subItemArray = null;
		hourItems.clear();
		// Reads hourLabels directly, so buildHourLabels must have run before this.
		for (int i = 0; i < hourLabels.length; ++i)
		{
			item = new ListGroupItem();
			item.setLayoutId(R.layout.cell_taxi_booking_day_row);
			item.setViewType(2);
			subItemArray = new ArrayList();
			cell = new ListCell();
			cell.setViewId(R.id.cell_taxi_booking_time_item_spring);
			cell.setCellType(0);
			cell.setText(hourLabels[i]);
			subItemArray.add(cell);
			item.setCells(subItemArray);
			hourItems.add(item);
		}
	}

	private void fillMinuteItems()
	{
		ListGroupItem item = null;
		ListCell cell = null;
		List subItemArray = null;
		minuteItems.clear();
		for (int i = 0; i < minuteLabels.length; ++i)
		{
			item = new ListGroupItem();
			item.setLayoutId(R.layout.cell_taxi_booking_day_row);
			item.setViewType(2);
			subItemArray = new ArrayList();
			cell = new ListCell();
			cell.setViewId(R.id.cell_taxi_booking_time_item_spring);
			cell.setCellType(0);
			cell.setText(minuteLabels[i]);
			subItemArray.add(cell);
			item.setCells(subItemArray);
			minuteItems.add(item);
		}
	}

	/**
	 * title bar setup
	 */
	private void initTitleBar()
	{
		RelativeLayout bar = (RelativeLayout) findViewById(R.id.cell_title_bar);
		((TextView) bar.findViewById(R.id.cell_topbar_txt_title)).setText((String) getResources()
				.getString(R.string.cell_title_Booking_order));
		ImageButton backBtn = (ImageButton) bar.findViewById(R.id.cell_topbar_btn_return);
		backBtn.setImageDrawable(getResources().getDrawable(R.drawable.cell_return_button));
		// The title-bar back button uses a CancelClickListener, the same type that is bound to the
		// cancel button.
		backBtn.setOnClickListener(new CancelClickListener(this));
		ImageButton myUUBtn = (ImageButton) bar.findViewById(R.id.cell_topbar_btn_myuu);
		myUUBtn.setOnClickListener(new MyUUClickListener(this));
	}

	private void bindClickListeners()
	{
		// The day row, hour row and booking layout each get their own HourLayoutClickListener
		// instance.
		dayLayout.setOnClickListener(dayClickListener);
		hourLayout.setOnClickListener(hourLayoutClickListener);
		startPickButton.setOnClickListener(startPickClickListener);
		loginButton.setOnClickListener(loginClickListener);
		bookButton.setOnClickListener(bookClickListener);
		bookingLayout.setOnClickListener(timeLayoutClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
	}

	@Override
	protected void onActivityFinished()
	{
		super.onActivityFinished();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initViews and the listener bindings need this layout first, and initPoints needs
		// startText and endText from initViews.
		this.setContentView(R.layout.cell_taxi_booking);
		initViews();
		bindClickListeners();
		initPoints();
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters the callback that sendBookingRequest last stored in taxiCallback.
		taxiManager.removeListener(taxiCallback);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back first closes an open time picker and consumes the key; only a second back leaves
		// through onActivityFinished.
		if (keyCode == KeyEvent.KEYCODE_BACK && timePickerPanel != null
				&& timePickerPanel.getVisibility() == View.VISIBLE)
		{
			timePickerPanel.setVisibility(View.GONE);
			mainPanel.setVisibility(View.VISIBLE);
			ret = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onActivityFinished();
			ret = true;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Applies any place left in LocationPicker's static fields by the screen the user came
		// back from.
		applyPickedLocation();
	}

	@Override
	protected void onResume()
	{
		// refreshLoginState runs here only while this page is the recorded current page, and runs
		// again unconditionally below after the current page is switched.
		if (PageNavigator.getCurrentPage() == "com.uu.uunavi.uicell.taketaxi.CellTakeTaxiBooking")
		{
			refreshLoginState();
		}
		// Only records the user-center page name in PageNavigator; nothing is started here.
		openUserCenter();

		//重新进来也刷新登录状态
		refreshLoginState();

		super.onResume();
	}
	/**
	 * These listener fields are declared after the methods that use them, but Java runs every
	 * field initializer at construction, so they are set before onCreate.
	 */
	private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);
	private AbsListView.OnScrollListener dayScrollListener = new DayScrollListener(this);
	
	private AbsListView.OnScrollListener hourScrollListener = new HourScrollListener(this);
	
	private AbsListView.OnScrollListener minuteScrollListener = new MinuteScrollListener(this);
	
	private View.OnClickListener dayClickListener = new HourLayoutClickListener(this);
	
	private View.OnClickListener hourLayoutClickListener = new HourLayoutClickListener(this);
	
	private View.OnClickListener startPickClickListener = new StartPickClickListener(this);
	
	private View.OnClickListener loginClickListener = new LoginClickListener(this);
	
	private View.OnClickListener bookClickListener = new BookClickListener(this);
	
	private View.OnClickListener timeLayoutClickListener = new HourLayoutClickListener(this);
	
	private View.OnClickListener cancelClickListener = new CancelClickListener(this);
	
	private void requestBooking(boolean flag, boolean flag1)
	{
		try
		{
			Resources resources = getResources();
			// Used when a point is still the placeholder. The two flags say whether start and end
			// are unset, and the work runs on a new thread while a wait dialog with
			// dialogCancelListener is shown.
			UIActivity.showDialog(this, 
					resources.getString(R.string.cell_app_name), 
					resources.getString(R.string.cell_dlg_message_wait), 
					true, 
					true, 
					dialogCancelListener);
			(new Thread(new RequestBookingRunnable(this,flag,flag1))).start();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private boolean isUnsetLocation(PlaceInfo placeInfo)
	{
		// A point counts as unset when its name equals the placeholder string resource; a null
		// name gives false.
		if(getString(R.string.cell_txt_location_Choice_point).equals(placeInfo.getName()))
		{
			return true;
		}
		return false;
	}
	
	private DialogInterface.OnCancelListener dialogCancelListener = new DialogCancelListener(this);
	
	public void initPoints()
	{
		// A missing or nameless point is replaced before its name is shown.
		if (startPoint == null || startPoint.getName() == null
				|| "".equals(startPoint.getName()))
		{
			startPoint = new PlaceInfo();
		}
		startText.setText(startPoint.getName());

		if (endPoint == null || endPoint.getName() == null
				|| "".equals(endPoint.getName()))
		{
			endPoint = new PlaceInfo();
		}
		endText.setText(endPoint.getName());
	}

	/** 
	 * @Title: swapPoints 
	 * @Description: swap start and end point
	 */
	public void swapPoints()
	{
		PlaceInfo temp = startPoint;
		startPoint = endPoint;
		endPoint = temp;

		// A null point shows as empty text after the swap.
		if (startPoint != null)
		{	
			startText.setText(startPoint.getName());
		}
		else
		{
			startText.setText("");
		}

		if (endPoint != null)
		{
			endText.setText(endPoint.getName());
		}
		else
		{
			endText.setText("");
		}
	}
	
	/**
	 * apply the location picked by the user
	 */
	private void applyPickedLocation()
	{
		if (LocationPicker.pickedPlace != null)
		{
			PlaceInfo info = LocationPicker.pickedPlace;
			// A picked place is used only when its location has non-zero latitude and longitude;
			// otherwise it is dropped.
			if (info.getLocation() != null
					&& info.getLocation().getLatitude() != 0
					&& info.getLocation().getLongitude() != 0)
			{
				switch (pickMode)
				{
				case 1:
					startPoint = info;
					startText.setText(startPoint.getName());
					break;
				case 2:
					endPoint = info;
					endText.setText(endPoint.getName());
					break;
				default:
					break;
				}
			}
		}
		// The pick mode and LocationPicker's static results are cleared every time, so a later
		// restart does not apply an old pick again.
		pickMode = 0;
		LocationPicker.pickedPlace = null;
		LocationPicker.pickedPoint = null;
	}

	private boolean fillBookingRequest()
	{
		// Fills the shared bookingRequest step by step and returns false with a toast at the first
		// missing field. Fields set before that point stay in the request, and any exception is
		// printed and yields false.
		boolean valid = false;
		try
		{
			bookingRequest.setRequestType(1);
			bookingRequest.setStartLocation(this.startPoint.getLocation());
			String locationName = "";
			// The address is preferred over the display name, here for the start and below for the
			// end.
			if (!TextUtils.isEmpty(startPoint.getAddress()))
			{
				locationName = startPoint.getAddress();
			}
			else if (!TextUtils.isEmpty(startPoint.getName()))
			{
				locationName = startPoint.getName();

			}
			else
			{
				UIActivity.showToast("请选择起点");
				return false;
			}
			bookingRequest.setStartAddress(locationName);

			//地址
			locationName = "";
			if (!TextUtils.isEmpty(endPoint.getAddress()))
			{
				locationName = endPoint.getAddress();
			}
			else if (!TextUtils.isEmpty(endPoint.getName()))
			{
				locationName = endPoint.getName();
			}
			else
			{
				UIActivity.showToast("请选择目的地");
				return false;
			}
			bookingRequest.setEndAddress(locationName);

			if (bookingTime == null || bookingTime.equals(""))
			{
				UIActivity.showToast("请选择预约时间");
				return false;
			}
			else
			{
				bookingRequest.setBookingTime(bookingTime);
			}

			if (TextUtils.isEmpty(phoneNumber))
			{
				UIActivity.showToast("请绑定手机号");
				return false;
			}
			else
			{
				bookingRequest.setPhoneNumber(phoneNumber);
			}

			valid = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return valid;
	}

	final void openThisScreen()
	{
		// Records this screen as current; onResume checks this before its first login refresh.
		PageNavigator.setCurrentPage("com.uu.uunavi.uicell.taketaxi.CellTakeTaxiBooking");
	}

	final void submitBooking()
	{
		try
		{
			// If either point still shows the placeholder, the booking goes through requestBooking
			// with a flag for each point; otherwise it is checked and sent directly.
			if (isUnsetLocation(startPoint) || isUnsetLocation(endPoint))
			{
				this.requestBooking(isUnsetLocation(startPoint), isUnsetLocation(endPoint));

			}
			else
			{
				this.sendBookingRequest();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return;
	}

	final void sendBookingRequest()
	{
		// Nothing is sent when the checks fail.
		if (fillBookingRequest())
		{
			Resources resources = getResources();
			UIActivity.showDialog(this, 
					resources.getString(R.string.cell_app_name), 
					resources.getString(R.string.cell_dlg_message_wait), 
					true, 
					true, 
					dialogCancelListener);
			// A fresh callback is registered for each request and kept in taxiCallback.
			taxiCallback = new TaxiCallback(this);
			taxiManager.addListener(taxiCallback);
			taxiManager.requestBooking(bookingRequest);
		}
	}

	/** 
	 * @Title: refreshLoginState 
	 * @Description:check if user have login 
	 */
	private void refreshLoginState()
	{
		Resources resources = getResources();
		// Shows a dialog first. When logged out it switches to the login prompt and closes the
		// dialog; when logged in it starts LoginStateRunnable on a new thread and leaves the
		// dialog open here.
		UIActivity.showDialog(this, 
				resources.getString(R.string.cell_app_name), 
				resources.getString(R.string.cell_app_name), 
				true, 
				false, 
				null);
		if (AccountManager.getInstance().isLoggedIn() == false)//未登录
		{
			loginPromptText.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			bookingInfoText.setVisibility(View.GONE);
			bookButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			bookingLayout.setVisibility(View.GONE);
			UIActivity.closeDialog();
		}
		else//已登录
		{
			(new Thread(new LoginStateRunnable(this))).start();
		}
	}

	private void openUserCenter()
	{
		PageNavigator.setCurrentPage("com.uu.uunavi.uicell.user.CellUserMyUU");
	}
}
