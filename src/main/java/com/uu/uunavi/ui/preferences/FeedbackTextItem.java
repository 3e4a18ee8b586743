/*
 * Fills one text message row of the feedback conversation: the timestamp, the message text, a
 * status mark and the bubble style. Own messages get the user bubble, white text, and a mark
 * driven by the send state. Replies get the developer bubble, dark text, a 12 dp left inset, and
 * an error mark unless they were received. setViewData rebuilds the text view's layout params on
 * every call, so a margin from an earlier message does not carry over.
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
import com.uu.uunavi.util.display.ViewUtil;

/**
 * 用户反馈中发送文本消息、文本回复显示的自定义布局文件.
 *
 */
public class FeedbackTextItem extends LinearLayout {
    /**
     * Status marks, looked up again on each setViewData call.
     */
    public ImageView leftMark;
    public ImageView rightMark;

    public FeedbackTextItem(Context context) {
        super(context);
        inflate(context, R.layout.feedback_conversation_item_text, this);
    }

    /**
     * 设置ViewData
     *
     * @param item item
     */
    public void setViewData(FeedbackMessage item) {


        //设置发表或回复的时间
        TextView time = (TextView) findViewById(R.id.feedback_text_time);
        // A hidden time also has its text cleared.
        if (item.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.time);
        } else {
            time.setText("");
            time.setVisibility(View.GONE);
        }

        //发送文本信息
        TextView textView = (TextView) findViewById(R.id.feedback_text_textview);
        textView.setText(item.text);
        leftMark = (ImageView) findViewById(R.id.feedback_text_mark_left);
        rightMark = (ImageView) findViewById(R.id.feedback_text_mark_right);
        //自己发送的消息时在左边，回复的消息时在右边
        if (item.isSelf) {
            // For own messages the left mark is shown and the right one hidden. Sending shows the
            // rotating loading icon, sent hides the mark, and failed shows the error icon. Other
            // states keep the earlier image.
            leftMark.setVisibility(View.VISIBLE);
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
            // For replies the left mark is hidden and its rotation stopped, but its image is left
            // as it is.
            leftMark.setVisibility(View.GONE);
            leftMark.clearAnimation();

            rightMark.setVisibility(View.VISIBLE);
            // Any reply state other than STATE_RECEIVED shows the network error mark on the right.
            if (item.state == AppState.STATE_RECEIVED) { //回复成功时不显示标记
                rightMark.setImageResource(0);
                rightMark.setVisibility(View.GONE);
            } else {
                rightMark.setImageResource(R.drawable.neterror_notice);
            }
        }

        RelativeLayout voiceLayout = (RelativeLayout) findViewById(R.id.feedback_text_analyse_bubble_layout);
        View rightMargin = findViewById(R.id.feedback_text_right_margin);
        View leftMargin = findViewById(R.id.feedback_text_left_margin);

        //自己发送的消息时在左边，回复的消息时在右边
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (item.isSelf) {
            voiceLayout.setBackgroundResource(R.drawable.feedback_user_voice_bg);

            rightMargin.setVisibility(View.GONE);
            leftMargin.setVisibility(View.VISIBLE);
            textView.setTextColor(getResources().getColor(R.color.whiteColor));
            // params is created fresh with WRAP_CONTENT and no margins on each call, so an own
            // message never inherits the 12 dp margin from a reply shown earlier in this view.
            textView.setLayoutParams(params);
        } else {
            voiceLayout.setBackgroundResource(R.drawable.feedback_dev_voice_bg);
            leftMargin.setVisibility(View.GONE);
            rightMargin.setVisibility(View.VISIBLE);

            textView.setTextColor(getResources().getColor(R.color.black_text_color));
            // The 12 dp left margin is converted to pixels for the current screen by
            // ViewUtil.dipToPx before it is applied.
            params.setMargins(ViewUtil.dipToPx(getContext(), 12.0F), 0, 0, 0);
            textView.setLayoutParams(params);
        }
    }
}
