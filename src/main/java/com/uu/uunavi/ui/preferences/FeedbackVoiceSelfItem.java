/*
 * Fills one voice message row sent by the user in the feedback conversation. It sets the
 * timestamp, a bubble whose width comes from the voice length, the length label, a send-status
 * mark on the left, and a speaker icon that animates while the message plays. The row is always
 * drawn on the user's side, with the user bubble and the left margin. The animation drawable is
 * kept in a field so that a one-shot pre-draw listener can start it just before the icon is drawn.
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
import com.uu.uunavi.util.AnimationUtil;

/**
 * 发送/回复语音信息显示的自定义布局文件.
 *
 */
public class FeedbackVoiceSelfItem extends LinearLayout {
    /**
     * Animation taken from the speaker icon while playing. The pre-draw listener starts it.
     */
    private AnimationDrawable animation;
    /**
     * Context kept from construction for the SizeCalculator width lookup.
     */
    private Context context;

    public FeedbackVoiceSelfItem(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.feedback_conversation_item_voice_self, this);
    }

    /**
     * 设置ViewData
     *
     * @param item item
     */
    public void setViewData(FeedbackMessage item) {
        TextView time = (TextView) findViewById(R.id.feedback_vioceself_time);
        if (item.showTime) {
            time.setText(item.time);
            time.setVisibility(View.VISIBLE);
        } else {
            time.setText("");
            time.setVisibility(View.GONE);
        }

        // 设置语音时间长度
        RelativeLayout voiceLayout = (RelativeLayout) findViewById(R.id.feedback_vioceself_analyse_bubble_layout);
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) voiceLayout
                .getLayoutParams();
        // The bubble width comes from voiceLength alone via SizeCalculator.getWidthPx and replaces
        // the width in the bubble's existing LinearLayout params.
        int widthPx = SizeCalculator.getWidthPx(context, item.voiceLength);
        layoutParams.width = widthPx;
        voiceLayout.setLayoutParams(layoutParams);

        TextView voiceLength = (TextView) findViewById(R.id.feedback_vioceself_length);
        // The length is followed by two apostrophes, so 12 shows as 12''.
        voiceLength.setText(item.voiceLength + "''");

        // 根据发送状态显示标记
        ImageView leftMark = (ImageView) findViewById(R.id.feedback_vioceself_mark_left);
        // The left mark is first made visible, and only STATE_SENT hides it again. States other
        // than the three below keep its previous image and animation.
        leftMark.setVisibility(View.VISIBLE);
        if (item.state == AppState.STATE_SENDING) {
            leftMark.setImageResource(R.drawable.progress_loading_icon);
            AnimationUtil.startRotateAnimation(leftMark, 0f, 359f, 0.5f, 0.5f);
        } else if (item.state == AppState.STATE_SENT) {
            leftMark.setImageResource(0);
            // 清除动画
            leftMark.clearAnimation();
            leftMark.setVisibility(View.GONE);
        } else if (item.state == AppState.STATE_SEND_FAILED) {
            leftMark.setImageResource(R.drawable.neterror_notice);
            leftMark.clearAnimation();
        }

        final ImageView imageView = (ImageView) findViewById(R.id.feedback_vioceself_imageview);
        if (item.isPlaying) {
            imageView.setImageResource(R.drawable.feedback_voice_animation_self);
            animation = (AnimationDrawable) imageView.getDrawable();
            ViewTreeObserver.OnPreDrawListener observer = new ViewTreeObserver.OnPreDrawListener() {
                // 在绘制前回调，启动播放动画
                @Override
                public boolean onPreDraw() {
                    // Removing the listener before starting ensures the animation starts once.
                    // Returning true lets the draw continue.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    animation.start();
                    return true;
                }
            };
            imageView.getViewTreeObserver().addOnPreDrawListener(observer);
        } else {
            // When the message is not playing, a fixed drawable is shown in place of the
            // animation.
            imageView.setImageResource(R.drawable.feedback_voice_animation_self3);
        }

        voiceLayout = (RelativeLayout) findViewById(R.id.feedback_vioceself_analyse_bubble_layout);
        View rightMargin = findViewById(R.id.feedback_vioceself_right_margin);
        View leftMargin = findViewById(R.id.feedback_vioceself_left_margin);

        // 自己发送的消息时在左边，回复的消息时在右边
        voiceLayout.setBackgroundResource(R.drawable.feedback_user_voice_bg);
        // The left margin view is shown and the right one hidden for every row of this type.
        // isSelf is not checked.
        rightMargin.setVisibility(View.GONE);
        leftMargin.setVisibility(View.VISIBLE);
    }
}
