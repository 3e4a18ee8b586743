/*
 * Shows one hotel order in detail and leads to the hotel's map location. onCreate reads the
 * serialized order, plus the hotel's id, name, address, coordinates and phone, from the starting
 * intent into order and hotelInfo. initViews then fills the text views from both. The location
 * row's listener leads to openLocation, which forwards the hotel fields to
 * CellHotelMyOrderLocation.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.hotel.bean.HotelOrder;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.user.HomePageClickListener;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

public class CellHotelMyOrderDetialInfo extends UIActivity {
	private ImageButton backButton;
	private LinearLayout locationLayout;
	private LinearLayout navigationLayout;
	
	private TextView titleView;
	private TextView orderIdView;
	private TextView orderDateView;
	private TextView priceView;
	private TextView hotelNameView;
	private TextView addressView;
	private TextView nightsView;
	private TextView checkInView;
	private TextView checkOutView;
	
	
	private HotelOrder order;
	/**
	 * Holds the POI fields from the intent; it is created with the field so onCreate can fill it
	 * before initViews reads it.
	 */
	HotelResult hotelInfo = new HotelResult();
	final void openLocation() {
		Intent intent = new Intent();
		intent.setClass(this, CellHotelMyOrderLocation.class);
		// These keys match what CellHotelMyOrderLocation.onCreate reads; lat and lon are taken
		// back out of the GeoPoint built in onCreate.
		intent.putExtra("id", hotelInfo.getId());
        intent.putExtra("hotelName", hotelInfo.getName());
        intent.putExtra("hotelAddress", hotelInfo.getAddress());
        intent.putExtra("lat", hotelInfo.getLocation().getLatitude());
        intent.putExtra("lon", hotelInfo.getLocation().getLongitude());
        startActivity(intent);
	}
	private void initViews(){
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.cell_titlelayout);
		backButton = (ImageButton)titleLayout.findViewById(R.id.btn_back);
		TextView title = (TextView)this.findViewById(R.id.title);
		title.setText("详细信息");
		backButton.setOnClickListener(new FinishActivityClickListener(this));
		
		ImageButton rightButton = (ImageButton)titleLayout.findViewById(R.id.right_btn);
		rightButton.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_home_bg));
		rightButton.setOnClickListener(new HomePageClickListener(this));
		
		
		locationLayout = (LinearLayout)findViewById(R.id.location_layout);
		locationLayout.setOnClickListener(new LocationClickListener(this));
		
		navigationLayout = (LinearLayout)findViewById(R.id.navigation_layout);
		navigationLayout.setOnClickListener(new NavigateClickListener(this));
		
		titleView = (TextView)this.findViewById(R.id.status);
		// order is dereferenced throughout, so a missing "hotelOrder" extra would throw here.
		titleView.setText(order.getStatus());
		
		orderIdView = (TextView)this.findViewById(R.id.id);
		orderIdView.setText(order.getOrderId());
		
		orderDateView = (TextView)this.findViewById(R.id.date);
		orderDateView.setText(DensityUtil.formatDate(order.getOrderDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		
		priceView = (TextView)this.findViewById(R.id.price);
		priceView.setText(DensityUtil.formatPrice(order.getPrice()));
		
		hotelNameView = (TextView)this.findViewById(R.id.hotel_name);
		hotelNameView.setText(hotelInfo.getName());
		
		addressView = (TextView)this.findViewById(R.id.hotel_address);
		addressView.setText(hotelInfo.getAddress());
		
		nightsView = (TextView)this.findViewById(R.id.nights);
		// Shows the order's room count with a unit suffix.
		nightsView.setText(order.getRoomCount()+"间");
		
		checkInView = (TextView)this.findViewById(R.id.check_in);
		checkInView.setText(DensityUtil.formatDate(order.getCheckInDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		
		checkOutView = (TextView)this.findViewById(R.id.check_out);
		checkOutView.setText(DensityUtil.formatDate(order.getCheckOutDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		
		// The tip and its divider line are shown only for orders with one literal source value;
		// otherwise both keep their layout visibility.
		if(!TextUtils.isEmpty(order.getSource()) && order.getSource().equals("ctrip")){
			TextView orderTipView = (TextView)findViewById(R.id.order_detail_tip);
			String spanString = this.getResources().getString(R.string.order_detail_tip);
			SpannableString spannableString = new SpannableString(spanString);
			// the last 12 characters hold the hotline number
			spannableString.setSpan(new URLSpan("tel:400-008-6666"), orderTipView.length()-12, orderTipView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Both spans cover the same range, measured from the tip view's current text length,
			// so the linked part is also colored; LinkMovementMethod makes the link respond to
			// taps.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fb8c00")), orderTipView.length()-12, orderTipView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderTipView.setText(spannableString);
			orderTipView.setMovementMethod(LinkMovementMethod.getInstance());
			orderTipView.setVisibility(View.VISIBLE);
			View line = (View)this.findViewById(R.id.order_tip_line);
			line.setVisibility(View.VISIBLE);
		}
		
		
	}
	@Override
	protected void onActivityFinished() {
		super.onActivityFinished();
	}
	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);	
		setContentView(R.layout.cell_hotel_myorder_detailinfo);
		// The order is read first and hotelInfo is filled before initViews, which reads both.
		order = (HotelOrder)getIntent().getSerializableExtra("hotelOrder");
		
		hotelInfo.setId(getIntent().getStringExtra("id"));
		hotelInfo.setName(getIntent().getStringExtra("name"));
		hotelInfo.setAddress(getIntent().getStringExtra("address"));
		// Coordinates arrive as int extras that default to 0, and GeoPoint takes latitude first.
		hotelInfo.setLocation(new GeoPoint(getIntent().getIntExtra("lat", 0), getIntent().getIntExtra("lon", 0)));
		hotelInfo.setPhone(getIntent().getStringExtra("phone"));
		initViews();
	}

}
