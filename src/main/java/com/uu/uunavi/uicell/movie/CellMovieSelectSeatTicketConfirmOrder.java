/*
 * Shows the confirmation page for a seat order before payment. onCreate reads the order held by
 * CityManager and the count, film name and raw seat string from the intent, then turns the seats
 * into readable text. It then fills the views, loads a verified phone number and sets up the title
 * bar. The pay button is handed to ConfirmOrderPayClick with this activity, and a user listener is
 * kept on EngineUser from each resume until destroy.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.UserAccount;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.PriceFormatter;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 确认电影票订单
 */
public class CellMovieSelectSeatTicketConfirmOrder extends UIActivity {
	/**
	 * Taken from CityManager in onCreate. It supplies the hall name, show time and unit price, so
	 * it must be set before bindViews runs.
	 */
	SeatOrder seatOrder;
	private ConfirmOrderUserListener userListener = new ConfirmOrderUserListener(this);
	EngineUser engineUser = EngineUser.getInstance();
	/**
	 * phoneNum stays null unless loadPhoneNumber finds a suitable account; cinemaName holds
	 * whatever CityManager.getCityName returns.
	 */
	String phoneNum,cinemaName,hallName;
	String showTime; //影片上映时间
	private String seatsDisplay = ""; //显示影票行座
	String seatsRaw; //原始行座信息：25:6|25:7|25:8 
	int ticketCount;
	String filmName;
	
	private TextView cinemaView,filmNameView,showTimeView,seatsView,priceView,phoneView,submitButton;

	/**
	 * 获取电话号码
	 */
	private void loadPhoneNumber() {
    	UserAccount userAccount = AccountManager.getInstance().getCurrentUser();
    	// All four checks must pass. If any fails, the phone view keeps its layout text and
    	// phoneNum stays null.
    	if(userAccount != null && userAccount.isLoggedIn() && userAccount.hasPhone() && userAccount.isVerified()){
    		phoneNum = userAccount.getProfile().getPhone();
    		// phoneView is only assigned in bindViews, so this method must run after it.
    		phoneView.setText(phoneNum);
    	}
	}
	  
	private void bindViews(){
		cinemaView = (TextView)findViewById(R.id.text_cinema);
		cinemaView.setText(cinemaName);
		filmNameView = (TextView)findViewById(R.id.text_film_name);
		filmNameView.setText(filmName);
		showTimeView = (TextView)findViewById(R.id.text_show_time);
		showTimeView.setText(showTime);
		seatsView = (TextView)findViewById(R.id.text_seats);
		seatsView.setText(hallName+" "+seatsDisplay);
		priceView = (TextView)findViewById(R.id.text_price);
		priceView.setText("\uffe5" + PriceFormatter.format(
                Double.parseDouble(seatOrder.getPrice()), ticketCount));
		phoneView = (TextView)findViewById(R.id.text_phone_number);
		submitButton = (TextView)findViewById(R.id.button_movie_pay);
		submitButton.setOnClickListener(new ConfirmOrderPayClick(this));	
    } 
    /**
     * 设置标题栏
     */
    private void setupTitleBar() {		
		RelativeLayout titleView;
		titleView = (RelativeLayout) findViewById(R.id.movie_title_bar);
		((TextView)titleView.findViewById(R.id.title_text_tv)).setText("提交订单");
		
		ImageButton backView = (ImageButton) titleView.findViewById(R.id.navi_home);
		backView.setOnClickListener(backClickListener);
		
	} 
    private View.OnClickListener backClickListener = new FinishActivityClickListener(this);
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_movie_select_seat_ticket_confirmorder);
		cinemaName = CityManager.getInstance().getCityName();
		seatOrder = CityManager.getSeatOrder();
		hallName = seatOrder.getHallName();
		showTime = seatOrder.getShowTime();
		// A missing "count" extra gives 0 tickets.
		ticketCount = getIntent().getIntExtra("count", 0);
		filmName = getIntent().getStringExtra("filmName");
		seatsRaw = getIntent().getStringExtra("seats");
		// The pipe is escaped because split takes a regex. Each entry must hold a colon, or
		// seat[1] throws. For example, "25:6|25:7" becomes "25排6座  25排7座  ", trailing spaces
		// included.
		String[] seats = seatsRaw.split("\\|");
		for (int i = 0; i < seats.length; i++) {
			String[] seat = seats[i].split(":");
			seatsDisplay += seat[0]+"排"+seat[1]+"座"+"  ";
		}
		
		// Order matters here: bindViews creates phoneView before loadPhoneNumber writes to it.
		bindViews();
	    loadPhoneNumber();
	    setupTitleBar();
		}
	   @Override
	protected void onResume() {
		// The listener is added on every resume but removed only in onDestroy.
		engineUser.addListener(userListener);
		super.onResume();
	} 

	@Override
	protected void onDestroy() {
		engineUser.removeListener(userListener);
		super.onDestroy();
	}
}
