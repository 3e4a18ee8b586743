/*
 * Shows the details of one exchange ticket read from CityManager. onCreate sets the layout,
 * fetches the ticket, fills the detail fields and then wires the title bar's back button to close
 * the screen; fillTicketInfo needs the ticket fetched first.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.movie.model.ExchangeTicket;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 兑换券界面.
 */
public class CellMovieOrderExchangeTicketInfo extends UIActivity {
	private TextView titleText;
	private TextView movieNameText;
	private TextView seatText;
	private TextView countText;
	private TextView dateText;
	private TextView cinemaText;
	private TextView priceText;
	private TextView timeText;
	private TextView addressText;
	private ImageView qrImage;
	private TextView hintText;
	private ExchangeTicket ticket;

	private void fillTicketInfo() {
		titleText = (TextView) findViewById(R.id.tv_orderticket_title);
		// The title appends the exchange-ticket label to the ticket name; the count gets a unit
		// suffix and the price a currency sign, so a price of 35 shows as ￥35.
		titleText.setText(ticket.getTicketName() + " 通兑票");

		movieNameText = (TextView) findViewById(R.id.tv_movieorder_moviename_value);
		movieNameText.setText(ticket.getMovieName());

		seatText = (TextView) findViewById(R.id.tv_movieorder_seat_value);
		seatText.setText(ticket.getSeatInfo());

		countText = (TextView) findViewById(R.id.tv_movieorder_count_value);
		countText.setText(ticket.getCount() + "张");

		dateText = (TextView) findViewById(R.id.tv_movieorder_date_value);

		cinemaText = (TextView) findViewById(R.id.tv_movieorder_cinema_value);
		cinemaText.setText(ticket.getCinema());

		priceText = (TextView) findViewById(R.id.tv_movieorder_price_value);
		priceText.setText("￥" + ticket.getPrice());

		timeText = (TextView) findViewById(R.id.tv_movieorder_time_value);
		timeText.setText(ticket.getTime());

		addressText = (TextView) findViewById(R.id.tv_movieorder_address_value);
		addressText.setText(ticket.getAddress());

		qrImage = (ImageView) findViewById(R.id.iv_movieorder_qr);

		hintText = (TextView) findViewById(R.id.tv_movieorder_hint4);
	}

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_movieorder_ticket_title);

		// This local titleText is the title bar's own view, separate from the field filled in
		// fillTicketInfo, and it always shows the fixed detail title.
		TextView titleText = (TextView) titleBar.findViewById(R.id.titleText);
		titleText.setText("通兑票详情");

		ImageButton backBtn = (ImageButton) titleBar.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(backClickListener);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_order_exchangeorder);
		// Expects CityManager to hold the ticket to show; fillTicketInfo calls its getters right
		// away, so a null ticket fails there.
		ticket = CityManager.getExchangeTicket();
		fillTicketInfo();
        initTitleBar();
    }
}
