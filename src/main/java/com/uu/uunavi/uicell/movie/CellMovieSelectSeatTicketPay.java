/*
 * Shows the payment page for a seat order, built only from intent extras: cinema, film, show time,
 * seats, phone, total price and a trade number. The time left before the show is worked out once
 * from the parsed show time. The seat string is turned into readable text in the same row:seat
 * form as the confirmation page. The pay button goes to PayButtonClick with this activity, and a
 * user listener is registered with EngineUser on each resume.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.movie.EngineUser;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieSelectSeatTicketPay extends UIActivity {
	private TextView cinemaView, movieNameView, showTimeView, seatsView,
			phoneView, priceView, payButton,remainingTimeView;
	private String showTime;
	private String seatsRaw;
	private String movieSeatNum; 
	private long remainingMillis;
	/**
	 * Set when the activity object is constructed, slightly before onCreate runs. This is the base
	 * the remaining time is measured from.
	 */
	private long startMillis = System.currentTimeMillis();
	private PayUserListener userListener = new PayUserListener(this);
	EngineUser engineUser = EngineUser.getInstance();
	String phoneNum, cinemaName, movieName, payCode;
	String outTradeNo;
	private String seatsDisplayText = "";
	double totalPrice;

	private void bindViews() {
		cinemaView = (TextView) findViewById(R.id.text_cinema);
		cinemaView.setText(cinemaName);
		movieNameView = (TextView) findViewById(R.id.text_film_name);
		movieNameView.setText(movieName);
		showTimeView = (TextView) findViewById(R.id.text_show_time);
		showTimeView.setText(showTime);
		seatsView = (TextView) findViewById(R.id.text_seats);
		// movieSeatNum comes straight before the seat text, with no separator between them.
		seatsView.setText(movieSeatNum + seatsDisplayText);
		phoneView = (TextView) findViewById(R.id.text_phone_number);
		phoneView.setText(phoneNum);
		priceView = (TextView) findViewById(R.id.text_price);
		// The total uses Java's default double text. For example, 35 gives "￥35.0", and a missing
		// extra gives "￥0.0".
		priceView.setText("\uffe5" + totalPrice);
		remainingTimeView = (TextView) findViewById(R.id.text_phone_number_discription);
		// remainingMillis is computed once in onCreate, so this text doesn't change while the page
		// stays open.
		remainingTimeView.setText("剩余支付时间："+CommonGeoUtils.formatDuration(remainingMillis));
		payButton = (TextView) findViewById(R.id.button_movie_pay);
		payButton.setOnClickListener(new PayButtonClick(this));
	}

	private void setupTitleBar() {
		RelativeLayout titleView;
		titleView = (RelativeLayout) findViewById(R.id.movie_title_bar);
		((TextView) titleView.findViewById(R.id.title_text_tv)).setText("支付");

		ImageButton backView = (ImageButton) titleView
				.findViewById(R.id.navi_home);
		backView.setOnClickListener(backClickListener);

	}

	private View.OnClickListener backClickListener = new FinishActivityClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_movie_select_seat_ticket_pay);
		showTime = getIntent().getStringExtra("showTime");
		// Milliseconds between construction time and the parsed show time, shown as days, hours
		// and minutes.
		remainingMillis = CommonGeoUtils.parseTimeMillis(showTime) - startMillis;
		// The default of 0 is used when the previous page passed no total.
		totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
		phoneNum = getIntent().getStringExtra("phoneNum");
		seatsRaw = getIntent().getStringExtra("seats");
		cinemaName = getIntent().getStringExtra("cinemaName");
		movieName = getIntent().getStringExtra("movieName");
		movieSeatNum = getIntent().getStringExtra("movieSeatNum");
		outTradeNo = getIntent().getStringExtra("out_trade_no");
		// The "seats" extra must be present and every entry must contain a colon. For example,
		// "25:6" becomes "25排6座  ".
		String[] seats = seatsRaw.split("\\|");
		for (int i = 0; i < seats.length; i++) {
			String[] seat = seats[i].split(":");
			seatsDisplayText += seat[0] + "排" + seat[1] + "座" + "  ";
		}
		// All extras are read first because bindViews copies the fields into the views.
		bindViews();
		setupTitleBar();
	}

	@Override
	protected void onResume() {
		// The listener is added again on each resume.
		engineUser.addListener(userListener);
		super.onResume();
	}
}
