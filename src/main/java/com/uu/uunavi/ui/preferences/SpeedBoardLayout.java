/*
 * Displays a speed given in metres per second as a whole number of km/h in the inflated text view.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class SpeedBoardLayout extends FrameLayout {

    private TextView speedText;

    public SpeedBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_speed_board, this, true);
        speedText = (TextView) findViewById(R.id.speed_content_text);
    }

    public void setSpeed(int speed) {
        speedText.setText(formatSpeed(speed));
    }

    // m/s -> km/h
    public String formatSpeed(int speed) {
        // Integer math multiplies by 3600 and then divides by 1000, so the result truncates: 10
        // m/s gives 36 and 1 m/s gives 3. Zero and negative speeds show 0.
        return speed > 0 ? String.valueOf(speed * 60 * 60 / 1000) : String.valueOf(0);
    }
}
