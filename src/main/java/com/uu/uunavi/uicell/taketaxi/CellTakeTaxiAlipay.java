/*
 * Screen for paying a taxi fare. onCreate takes the current order from the BookingRequest
 * singleton, then bindViews finds the views and attaches listener objects built with this
 * activity. fillOrderInfo then writes the car type, fee, surcharge, route and time, plus either a
 * voice bubble or a text block. This order is required, because fillOrderInfo uses view fields
 * that bindViews assigns. The package-visible fields can be reached by the same-package listener
 * classes.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.taxi.TaxiManager;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.engine.user.taxi.model.OrderRequest;
import com.uu.lib.util.VoiceLengthUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.DensityUtil;

public class CellTakeTaxiAlipay extends UIActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_takeaxi_alipay);
		
		// Requires a current order, since both calls below read it.
		this.order = BookingRequest.getInstance().getCurrentOrder();
		this.surcharge = this.order.getSurcharge();
		
		bindViews();
		fillOrderInfo();
	}
	
	private void fillOrderInfo() {
		// A surcharge of zero or less leaves the surcharge text as it is in the layout.
		if (this.surcharge > 0) {
			this.surchargeText.setText("(含加价" + this.surcharge + "元)");
		}
		
		this.carTypeText.setText(this.order.getCarType());
		this.feeText.setText(this.order.getFee());
		
		// For start "A" and end "B" the text is "从 A 到 B", 7 characters long. The spans color
		// [2,3) and [6,7), so only the two place names turn orange.
		String layout = "从 " + this.order.getStartName() + " 到 " + this.order.getEndName();
		SpannableString s = new SpannableString(layout);
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#fb8c00")), "从 ".length(), "从 ".length() + this.order.getStartName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#fb8c00")), "从 ".length() + this.order.getStartName().length()
				+ " 到 ".length(), layout.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		this.routeText.setText(s);
		
		// The order time is multiplied by 1000 and truncated to a long before formatting.
		this.durationText.setText(DensityUtil.formatTime((long) (this.order
				.getOrderTime() * 1000.0)));
		
		// A null or empty voice path hides the voice bubble and shows the text block. Otherwise
		// the bubble width follows the voice length and the seconds label gets a '' suffix.
		if (this.order.getVoicePath() == null || this.order.getVoicePath().equals("")) {
			this.voiceLayout.setVisibility(View.GONE);
			this.textLayout.setVisibility(View.VISIBLE);
		} else {
			this.voiceLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.voiceLayout.getLayoutParams();
			params.width = VoiceLengthUtil.getBubbleWidth(this, this.order.getVoiceLength());
			this.voiceLayout.setLayoutParams(params);
			this.voiceSecondsText.setText(this.order.getVoiceLength() + "''");
			this.textLayout.setVisibility(View.GONE);
		}
	}
	
	private void bindViews() {
		this.voiceSecondsText = (TextView) this.findViewById(R.id.voice_seconds_text); 
		this.titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		
		TextView title = (TextView) this.titleBar.findViewById(R.id.title_text_view);
		title.setText("支付打车费");
		
		this.backButton = (ImageButton) this.titleBar.findViewById(R.id.back_btn_image_button);
		// Besides navigation, this button is the view whose window token hideKeyboard uses.
		this.backButton.setOnClickListener(new BackClickListener(this));
		
		// The shared title layout has a search button that this screen hides.
		this.findViewById(R.id.search_btn).setVisibility(View.GONE);
		
		this.surchargeText = (TextView) this.findViewById(R.id.surcharge_text);
		this.routeText = (TextView) this.findViewById(R.id.route_text);
		this.durationText = (TextView) this
				.findViewById(R.id.duration_text);
		this.carTypeText = (TextView) this
				.findViewById(R.id.car_type_text);
		this.feeText = (TextView) this.findViewById(R.id.fee_text);

		this.priceInput = (EditText) this.findViewById(R.id.price_input);
		this.priceInput.addTextChangedListener(new PriceTextWatcher(this));
		
		this.voiceLayout = (RelativeLayout) this.findViewById(R.id.voice_layout);
		this.textLayout = (RelativeLayout) this.findViewById(R.id.order_layout);
		this.confirmButton = (TextView) this.findViewById(R.id.apply_tv);
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		
		this.payButton = (TextView) this.findViewById(R.id.pay_btn);
		this.payButton.setOnClickListener(new PaymentClickListener(this));
		
		this.voiceLayout.setOnClickListener(new VoiceClickListener(this));
		
		// Replaces the AudioPlayer made by the field initializer. voiceListener is already set,
		// because field initializers run before onCreate.
		this.voiceRecorder = new AudioPlayer();
		this.voiceRecorder.setListener(voiceListener);
		
		this.voiceIcon = (ImageView) this.findViewById(R.id.voice_icon);
	}
	
	public void refreshVoiceAnimation() {
		// While playing, swaps in the animated drawable and starts it. When stopped, it restores
		// the static bubble and stops the last animation, which stays null until playback has
		// started once.
		if (this.voicePlaying) {
			this.voiceIcon.setImageResource(R.drawable.anim_voice_listening);
			this.voiceAnimation = (AnimationDrawable) this.voiceIcon.getDrawable();
			this.voiceAnimation.start();
		} else {
			this.voiceIcon.setImageResource(R.drawable.voice_bubble);
			if (this.voiceAnimation != null)
				this.voiceAnimation.stop();
		}
	}
	
	/**
	 * Any view attached to the window can supply the token. backButton is assigned in bindViews,
	 * so this works only after onCreate.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) backButton.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(backButton
                .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private RelativeLayout titleBar;
	
	private ImageButton backButton;
	
	TextView surchargeText;
	private TextView routeText;
	private TextView durationText;
	private TextView carTypeText;
	private TextView feeText;
	EditText priceInput;
	private RelativeLayout voiceLayout;
	private TextView voiceSecondsText;
	private RelativeLayout textLayout;
	private TextView confirmButton;
	private TextView payButton;
	private ImageView voiceIcon;
	
	/**
	 * Copied from the order in onCreate and read only to decide whether to show the surcharge
	 * note.
	 */
	private int surcharge;
	BookingRequest order;
	
	private AnimationDrawable voiceAnimation;

	TaxiManager userEngine = TaxiManager.getInstance();
	PaymentManager payment;
	PaymentResultHandler paymentResultHandler = new PaymentResultHandler(this);

	/**
	 * refreshVoiceAnimation reads this to pick the animated or the static icon.
	 */
	boolean voicePlaying = false;

	public AudioPlayer voiceRecorder = new AudioPlayer();

	OrderRequest orderRequest = new OrderRequest();

	private AudioPlayerListener voiceListener = new VoiceListener(
			this);

	DialogInterface.OnCancelListener cancelListener = new CancelListener(this);

}
