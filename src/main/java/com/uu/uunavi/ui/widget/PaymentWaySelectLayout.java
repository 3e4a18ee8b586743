/*
 * A LinearLayout built from XML that inflates the payment-way selection layout into itself through
 * data binding.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.databinding.PaymentWaySelectBinding;

public class PaymentWaySelectLayout extends LinearLayout {

	public PaymentWaySelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentWaySelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attachToParent true adds the inflated views as children of this layout; the binding
        // object is not kept.
        PaymentWaySelectBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_payment_way_select, this, true);
    }
}
