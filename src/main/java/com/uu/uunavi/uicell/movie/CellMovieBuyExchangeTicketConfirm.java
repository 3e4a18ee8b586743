/*
 * Shows a confirmation screen for buying exchange movie tickets. onCreate inflates the layout, and
 * initViews then looks up the rating, title, date, price and ticket list views. The title bar gets
 * a back button that finishes the activity and a fixed title. This code only looks the detail
 * views up and puts no data into them.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieBuyExchangeTicketConfirm extends UIActivity {

	/** 匹配度 */
	private RatingBar ratingBar;
	
	/** 标题 */
	private TextView titleView;
	
	/** 播出日期 */
	private TextView dateView;
	
	/** 价格信息 */
	private TextView priceView;
	
	/** 座位列表 */
	private ListView ticketList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, or every findViewById there returns null.
		setContentView(R.layout.movie_exchangeticketinfo);
		this.initViews();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		initTitleBar();
		titleView = (TextView) findViewById(R.id.movie_info_title);
		ratingBar = (RatingBar) findViewById(R.id.cell_cinema_rating);
		dateView = (TextView) findViewById(R.id.cinema_date);
		priceView = (TextView) findViewById(R.id.cinema_timeinfo_price);
		ticketList = (ListView)findViewById(R.id.selectedticketlist);
		

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.uu01010101_toolbar);
		// The back button and the title are searched inside the toolbar layout, not across the
		// whole window.
		ImageButton backBtn = (ImageButton) layout
				.findViewById(R.id.toolbar_button1);
		backBtn.setOnClickListener(new FinishActivityClickListener(this));

		TextView tView = (TextView) layout
				.findViewById(R.id.toolbar_title_textview);
		tView.setText("购买通兑电影票");

	}

}
