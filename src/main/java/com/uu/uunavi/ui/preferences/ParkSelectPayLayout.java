/*
 * Lets the user pick one of two payment types, the ali and the wx option, each shown as a row
 * holding a radio button. initViews inflates the layout and sends clicks on both rows and both
 * radios to onClick. onClick checks one radio, unchecks the other, stores the type and reports it
 * to the listener. payType starts as ALIPAY.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.common.PayType;

public class ParkSelectPayLayout extends RelativeLayout implements View.OnClickListener{

	private PayType payType = PayType.ALIPAY;
	private double money;
    private Context context;
    
	private RelativeLayout aliPayLayout;
	private RelativeLayout wxPayLayout;
	private RadioButton aliPayRadio;
	private RadioButton wxPayRadio;
	private PaySelectListener listener;

	/**
	 * Built from XML, the layout has no listener, so choices are stored in payType but not
	 * reported.
	 */
	public ParkSelectPayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ParkSelectPayLayout(Context context, PaySelectListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		initViews();
	}

	public void setMoneyText(double money) {
		this.money = money;
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.park_select_pay_layout, this, true);
		aliPayLayout = (RelativeLayout)findViewById(R.id.ali_pay_layout);
		aliPayRadio = (RadioButton)aliPayLayout.findViewById(R.id.ali_pay_radio);
		wxPayLayout = (RelativeLayout)findViewById(R.id.wx_pay_layout);
		wxPayRadio = (RadioButton)wxPayLayout.findViewById(R.id.wx_pay_radio);
		wxPayRadio.setOnClickListener(this);
		aliPayRadio.setOnClickListener(this);
		aliPayLayout.setOnClickListener(this);
		wxPayLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click on a row and a click on its own radio take the same path, so either one selects
		// the option. Both radios are set by hand each time, which keeps exactly one of them
		// checked.
		switch (v.getId()){
		case R.id.ali_pay_layout:
		case R.id.ali_pay_radio:
			aliPayRadio.setChecked(true);
			wxPayRadio.setChecked(false);
			payType = PayType.ALIPAY;
			if (listener != null){
				listener.onPayTypeSelected(payType);
			}
			break;
		case R.id.wx_pay_layout:
		case R.id.wx_pay_radio:
			aliPayRadio.setChecked(false);
			wxPayRadio.setChecked(true);
			payType = PayType.WXPAY;
			if (listener != null){
				listener.onPayTypeSelected(payType);
			}
			break;
		default:
			break;
		}
	}

	public interface PaySelectListener {
		public void onPayTypeSelected(PayType type);
	}
}
