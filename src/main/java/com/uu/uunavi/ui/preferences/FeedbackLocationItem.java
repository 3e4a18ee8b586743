/*
 * Fills one location message row of the feedback conversation from a FeedbackMessage: the
 * timestamp, the place name and address, a status mark, and the bubble background with its side
 * margins. setViewData does all the work. In both isSelf branches it sets or resets every view it
 * touches, so the same row can later be filled with another message. isSelf decides which mark and
 * which margin view are shown, and state picks the mark image.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.model.FeedbackMessage;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.util.AnimationUtil;
import com.uu.uunavi.util.TextUtil;

/**
 * 用户反馈中发送/回复位置信息显示的自定义布局文件.
 *
 */
public class FeedbackLocationItem extends LinearLayout {
    /**
     * Left and right status marks. They are looked up again from the layout on every setViewData
     * call.
     */
    public ImageView leftMark;
    public ImageView rightMark;

    public FeedbackLocationItem(Context context) {
        super(context);
        inflate(context, R.layout.feedback_conversation_item_location, this);
    }

    /**
     * 设置ViewData
     *
     * @param item item
     */
    public void setViewData(FeedbackMessage item) {
        //设置发表或回复的时间
        TextView time = (TextView) findViewById(R.id.feedback_location_time);
        // When the time is hidden, its text is also cleared, so an earlier message's time does not
        // stay in the view.
        if (item.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.time);
        } else {
            time.setText("");
            time.setVisibility(View.GONE);
        }

        //设置名称
        TextView name = (TextView) findViewById(R.id.feedback_location_name);
        // The name is hidden when it is null, empty or identical to the address, so a place whose
        // name equals its address shows that text only once. A null address makes equals return
        // false, so a non-empty name still shows.
        if (item.name == null || "".equals(item.name)
                || item.name.equals(item.address)) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(TextUtil.toDisplayText(item.name));
        }

        //设置地址
        TextView address = (TextView) findViewById(R.id.feedback_location_address);
        if (item.address != null && !"".equals(item.address)) {
            address.setVisibility(View.VISIBLE);
            address.setText(TextUtil.toDisplayText(item.address));
        } else {
            // INVISIBLE, unlike GONE, keeps the address line's space in the layout.
            address.setVisibility(View.INVISIBLE);
        }

        leftMark = (ImageView) findViewById(R.id.feedback_location_mark_left);
        rightMark = (ImageView) findViewById(R.id.feedback_location_mark_right);
        //自己发送的消息时在左边，回复的消息时在右边
        if (item.isSelf) {
            // Own messages show the left mark, and only the three send states below change it. Any
            // other state leaves the mark visible with its previous image and animation.
            leftMark.setVisibility(View.VISIBLE);
            rightMark.setImageResource(0);
            rightMark.setVisibility(View.GONE);

            //发送状态：正在发送显示加载标记，已经发送隐藏标记，发送失败显示错误标记
            if (item.state == AppState.STATE_SENDING) {
                leftMark.setImageResource(R.drawable.progress_loading_icon);
                AnimationUtil.startRotateAnimation(leftMark, 0f, 359f, 0.5f, 0.5f);
            } else if (item.state == AppState.STATE_SENT) {
                leftMark.setImageResource(0);
                leftMark.setVisibility(View.GONE);
                leftMark.clearAnimation();
            } else if (item.state == AppState.STATE_SEND_FAILED) {
                leftMark.setImageResource(R.drawable.neterror_notice);
                leftMark.clearAnimation();
            }
        } else {
            leftMark.setImageResource(0);
            leftMark.clearAnimation();
            leftMark.setVisibility(View.GONE);
            rightMark.setVisibility(View.VISIBLE);

            // For replies, every state other than STATE_RECEIVED shows the network error mark.
            if (item.state == AppState.STATE_RECEIVED) { //回复成功时不显示标记
                rightMark.setImageResource(0);
                rightMark.setVisibility(View.GONE);
            } else {
                rightMark.setImageResource(R.drawable.neterror_notice);
            }
        }

        RelativeLayout voiceLayout = (RelativeLayout) findViewById(R.id.feedback_location_analyse_bubble_layout);
        View rightMargin = findViewById(R.id.feedback_location_right_margin);
        View leftMargin = findViewById(R.id.feedback_location_left_margin);

        //自己发送的消息时在左边，回复的消息时在右边
        if (item.isSelf) {
            // The bubble background and the visible margin view follow the same isSelf test as the
            // marks above, so own messages and replies sit on opposite sides.
            voiceLayout.setBackgroundResource(R.drawable.feedback_user_voice_bg);
            rightMargin.setVisibility(View.GONE);
            leftMargin.setVisibility(View.VISIBLE);
        } else {
            voiceLayout.setBackgroundResource(R.drawable.feedback_dev_voice_bg);
            leftMargin.setVisibility(View.GONE);
            rightMargin.setVisibility(View.VISIBLE);
        }
    }
}
