package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.uu.uunavi.databinding.ParkingPrepayBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The exit prepay page (opened by name: the car dialog that would open it is made nowhere) finds the parked car's
 * record and its fee order; its pay button ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkingPrepayActivityTest {

    @Test
    public void aParkedCarsFeeIsFoundAndItsPaymentEndsUnpaid() throws Exception {
        MainActivity hub = FromLauncher.login("80000003", "uu123456");
        ParkingPrepayActivity prepay = Robolectric.buildActivity(ParkingPrepayActivity.class,
                new Intent(hub, ParkingPrepayActivity.class).putExtra("carLicense", "京A12345")).setup().get();
        ParkingPrepayBinding page = DataBindingUtil.getBinding(
                ((ViewGroup) prepay.findViewById(android.R.id.content)).getChildAt(0));
        // the fee order is made: its tip tells the minutes left to leave after paying
        FromLauncher.idleUntil(() -> "15".equals(page.mboundView6.getText().toString()));
        assertEquals("15", page.mboundView6.getText().toString());
        assertEquals("国贸商城停车场", page.mboundView1.getText().toString());

        ShadowToast.reset();
        page.submitButton.performClick();
        FromLauncher.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }
}
