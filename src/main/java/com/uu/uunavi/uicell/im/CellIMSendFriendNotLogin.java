/*
 * Reads a message and a location (longitude, latitude, address, name) from the starting intent
 * into package-visible fields, then sets up a title bar. It wires three click listeners that each
 * receive this screen: one on the send button, one on the title text and one on the back button.
 */
package com.uu.uunavi.uicell.im;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellIMSendFriendNotLogin extends CellIMBase {

    private Button sendButton;
    private RelativeLayout titleBar;
    private TextView titleText;
    private TextView locationLabel;
    private ImageButton backButton;

    String message;
    int longitude;
    int latitude;
    String address;
    String poiName;

    private void initViews() {
        sendButton = (Button) findViewById(2131559904);
        titleBar = (RelativeLayout) findViewById(2131559902);
        titleText = (TextView) titleBar.findViewById(2131559938);
        titleText.setText(2131427796);
        titleText.setTextColor(getResources().getColor(2131230786));
        titleText.setVisibility(View.VISIBLE);
        locationLabel = (TextView) titleBar.findViewById(2131558807);
        locationLabel.setText("发送位置");
        backButton = (ImageButton) titleBar.findViewById(2131558805);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903337);

        // Missing coordinate extras default to 0, and missing string extras come back null.
        message = getIntent().getStringExtra("message");
        longitude = getIntent().getIntExtra("locationLon", 0);
        latitude = getIntent().getIntExtra("locationLat", 0);
        address = getIntent().getStringExtra("locationAddress");
        poiName = getIntent().getStringExtra("locationName");
        // initViews must run before the listeners below are attached, because it assigns those
        // views.
        initViews();

        sendButton.setOnClickListener(new SendFriendClickListener(this));
        backButton.setOnClickListener(new FinishActivityClickListener(this));
        titleText.setOnClickListener(new LocationClickListener(this));
    }
}
