/*
 * Fills one incoming voice message row of the feedback conversation. It sets the timestamp, a
 * bubble whose width comes from the voice length, the length label, an unread or error mark on the
 * right, and a speaker icon that animates while the message plays. The row is always drawn as a
 * reply, with the developer bubble and the right margin. The animation drawable is kept in a field
 * so that a one-shot pre-draw listener can start it when the icon is about to be drawn.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.model.FeedbackMessage;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.ui.viewmodel.SizeCalculator;

/**
 * 发送/回复语音信息显示的自定义布局文件.
 *
 */
public class FeedbackVoiceOtherItem extends LinearLayout {
    /**
     * Animation taken from the speaker icon while playing. The pre-draw listener reads it later.
     */
    private AnimationDrawable animation;
    /**
     * Context kept from construction for the SizeCalculator width lookup.
     */
    private Context context;
    public ImageView rightMark;

    public FeedbackVoiceOtherItem(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.feedback_conversation_item_voice_other, this);
    }

    /**
     * 设置ViewData
     *
     * @param item item
     */
    public void setViewData(FeedbackMessage item) {
        // 设置发表或回复的时间
        TextView time = (TextView) findViewById(R.id.feedback_voiceother_time);
        if (item.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.time);
        } else {
            time.setVisibility(View.GONE);
            time.setText("");
        }

        // 设置语音时间长度
        RelativeLayout voiceLayout = (RelativeLayout) findViewById(R.id.feedback_voiceother_analyse_bubble_layout);
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) voiceLayout
                .getLayoutParams();
        // The width depends only on voiceLength through SizeCalculator.getWidthPx. It is written
        // into the bubble's existing LinearLayout params.
        int widthPx = SizeCalculator.getWidthPx(context, item.voiceLength);
        layoutParams.width = widthPx;
        voiceLayout.setLayoutParams(layoutParams);

        TextView voiceLength = (TextView) findViewById(R.id.feedback_voiceother_length);
        // Two apostrophes follow the number, so voiceLength 5 shows as 5''.
        voiceLength.setText(item.voiceLength + "''");

        rightMark = (ImageView) findViewById(R.id.feedback_voiceother_mark_right);
        rightMark.setVisibility(View.VISIBLE);

        // A received reply is hidden first and shows the unread mark only while isRead is false.
        // Any other state shows the network error mark.
        if (item.state == AppState.STATE_RECEIVED) { //回复成功时按已读状态显示未读标记
            rightMark.setImageResource(0);
            rightMark.setVisibility(View.GONE);
            // 已读为看到消息和播放消息两种状态
            if (item.isRead) {
                rightMark.setImageResource(0);
                rightMark.setVisibility(View.GONE);
            } else {
                rightMark.setVisibility(View.VISIBLE);
                rightMark.setImageResource(R.drawable.feedback_unread);
            }
        } else {
            rightMark.setImageResource(R.drawable.neterror_notice);
        }

        final ImageView imageView = (ImageView) findViewById(R.id.feedback_voiceother_imageview);
        if (item.isPlaying) {
            imageView.setImageResource(R.drawable.feedback_voice_animation_other);
            animation = (AnimationDrawable) imageView.getDrawable();
            ViewTreeObserver.OnPreDrawListener observer = new ViewTreeObserver.OnPreDrawListener() {
                // 在绘制前回调，启动播放动画
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the animation is started only once.
                    // Returning true lets this draw go ahead.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    animation.start();
                    return true;
                }
            };
            imageView.getViewTreeObserver().addOnPreDrawListener(observer);
        } else {
            // When the message is not playing, a fixed drawable replaces the animation.
            imageView.setImageResource(R.drawable.feedback_voice_animation_other3);
        }

        voiceLayout = (RelativeLayout) findViewById(R.id.feedback_voiceother_analyse_bubble_layout);
        View rightMargin = findViewById(R.id.feedback_voiceother_right_margin);
        View leftMargin = findViewById(R.id.feedback_voiceother_left_margin);

        // 自己发送的消息时在左边，回复的消息时在右边
        voiceLayout.setBackgroundResource(R.drawable.feedback_dev_voice_bg);
        // The margin and bubble choice is fixed for this row type. No isSelf test is made.
        rightMargin.setVisibility(View.VISIBLE);
        leftMargin.setVisibility(View.GONE);
    }
}
