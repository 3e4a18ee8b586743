/*
 * Binds one text message of a feedback conversation to a bubble row. It picks the side, colours
 * and a status mark from whether the user sent the message and from its send or receive state.
 * bindFeedback looks every child view up again on each call, so it can be called again to show
 * another message in the same row.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.FeedbackInfoBo;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 文本
 *
 */
public class FeedBackItemTextLayout extends LinearLayout {
	/** 左侧标记 */
	public ImageView leftMark;
	/** 右侧标记 */
	public ImageView rightMark;

	public FeedBackItemTextLayout(Context context) {
		super(context);
		inflate(context, R.layout.feedback_conversation_item_text, this);
	}

	/**
	 * bindFeedback 绑定数据
	 * @param feedback
	 */
	public final void bindFeedback(FeedbackInfoBo feedback) {
		// 时间
		TextView time = ((TextView) findViewById(R.id.feedback_text_time));
		// When the time is hidden its text is also cleared, so a rebound row shows no stale time.
		if (feedback.showTime) {
			time.setVisibility(View.VISIBLE);
			time.setText(feedback.timeText);
		} else {
			time.setText("");
			time.setVisibility(View.GONE);
		}
		
		// 文字
		TextView text = (TextView) findViewById(R.id.feedback_text_textview);
		text.setText(feedback.content);
		// 状态图标
		leftMark = (ImageView) findViewById(R.id.feedback_text_mark_left);
		rightMark = (ImageView) findViewById(R.id.feedback_text_mark_right);
		// For the user's own messages the left mark reflects the send state: a rotating loading
		// icon while sending, nothing on success, the error icon on failure.
		if (feedback.sentByMe) { // 我发出去的
			leftMark.setVisibility(View.VISIBLE);
			rightMark.setVisibility(View.GONE);
			if (feedback.state == FeedBackType.SENDING) { // 发送中
				leftMark.setImageResource(R.drawable.progress_loading_icon);
				UICommonUtil.startRotateAnimation(leftMark);
			} else if (feedback.state == FeedBackType.SEND_SUCCESS) { // 发送成功
				leftMark.setImageResource(0);
				leftMark.setVisibility(View.GONE);
				// The animation is cleared so a row that was showing the sending spinner stops
				// rotating.
				leftMark.clearAnimation();
			} else if (feedback.state == FeedBackType.SEND_FAIL) { // 发送失败
				leftMark.setImageResource(R.drawable.neterror_notice);
				leftMark.clearAnimation();
			}
		} else {// 回复的
			leftMark.setVisibility(View.GONE);
			leftMark.clearAnimation();
			rightMark.setVisibility(View.VISIBLE);
			// For replies, every state other than RECEIVE_SUCCESS shows the error icon on the
			// right.
			if (feedback.state == FeedBackType.RECEIVE_SUCCESS) {
				rightMark.setImageResource(0);
				rightMark.setVisibility(View.GONE);
			} else {// 回复失败
				rightMark.setImageResource(R.drawable.neterror_notice);
			}
		}

		// 气泡
		RelativeLayout analyseBubbleLayout = (RelativeLayout) findViewById(R.id.feedback_text_analyse_bubble_layout);
        View rightMargin = findViewById(R.id.feedback_text_right_margin);
        View leftMargin = findViewById(R.id.feedback_text_left_margin);
        // Fresh LayoutParams are made on each call, so the 12dp left margin set for a reply does
        // not carry over when the row is rebound to the user's own message.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (feedback.sentByMe) {// 我发出去的
            analyseBubbleLayout
                    .setBackgroundResource(R.drawable.feedback_user_voice_bg);
            rightMargin.setVisibility(View.GONE);
            leftMargin.setVisibility(View.VISIBLE);
            text.setTextColor(getResources().getColor(R.color.textWhiteColor));
            text.setLayoutParams(p);
        } else {
            analyseBubbleLayout
                    .setBackgroundResource(R.drawable.feedback_dev_voice_bg);
            leftMargin.setVisibility(View.GONE);
            rightMargin.setVisibility(View.VISIBLE);
            text.setTextColor(getResources().getColor(R.color.black_text_color));
            // The 12dp value is converted to pixels for the current display density.
            p.setMargins(UICommonUtil.dipToPx(getContext(), 12.0F), 0, 0, 0);
            text.setLayoutParams(p);
    }
}
}
