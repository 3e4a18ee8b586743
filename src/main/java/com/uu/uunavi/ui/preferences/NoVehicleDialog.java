/*
 * Tells the user that no vehicle is registered and offers to add one. onCreate fills the
 * dual-button layout with a fixed title, a resource message and two button labels. The update
 * button closes the dialog and starts AddCarActivity from the stored context, while the cancel
 * button only closes it.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.AddCarActivity;
import com.uu.uunavi.util.display.ViewUtil;

/**
 * 没有车辆弹窗
 */
public class NoVehicleDialog extends Dialog {

    protected Context context;

    /**
     * No cancel flags are set, so the default cancelable Dialog still closes on back press.
     */
    public NoVehicleDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_button_msg_dialog);
        TextView tvTitle = (TextView) findViewById(R.id.dual_button_msg_title);
        tvTitle.setText("提示");
        TextView tvMessage = (TextView) findViewById(R.id.dual_button_msg_description1);
        // New wrap-content, left-aligned parameters replace the message view's layout parameters,
        // which drops any rules the layout file gave it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Converts 15 dp to pixels for the screen density, for example 30 px at density 2.0, and
        // uses it as the left margin only.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        params.setMargins(px, 0, 0, 0);
        tvMessage.setLayoutParams(params);
        tvMessage.setText(context.getResources().getString(R.string.no_vehicle_tip));
        ViewUtil.limitTextHeight(context, tvMessage);

        Button btnUpdate = (Button) findViewById(R.id.dual_button_msg_updateBtn);
        btnUpdate.setText("马上添加");
        Button btnIgnore = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
        btnIgnore.setText("暂不添加");

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent = new Intent(context, AddCarActivity.class);
                context.startActivity(intent);
            }
        });

        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
