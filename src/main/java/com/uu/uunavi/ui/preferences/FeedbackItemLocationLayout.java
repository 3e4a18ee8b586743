/*
 * Binds one location message of a feedback conversation to a bubble row. It shows the time, place
 * name and address, a send or receive status mark, and a bubble styled for the sender. Every child
 * view is looked up on each bindFeedback call, and its visibility is set for both sender cases, so
 * the row can be rebound to another message.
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
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 定位类型
 */
public class FeedbackItemLocationLayout extends LinearLayout {
	public ImageView leftMark;
	public ImageView rightMark;

	public FeedbackItemLocationLayout(Context context) {
		super(context);
        inflate(context, R.layout.feedback_conversation_item_location, this);
	}

	/**
	 * bindFeedback 绑定数据
	 */
    public final void bindFeedback(FeedbackInfoBo analyse) {
        // 时间
        TextView time = ((TextView) findViewById(R.id.feedback_location_time));
        if (analyse.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(analyse.timeText);
        } else {
            time.setText("");
            time.setVisibility(View.GONE);
        }
      
        // 名称
        TextView name = (TextView) findViewById(R.id.feedback_location_name);
        // The name is shown only when it is non-null, non-empty and different from the address, so
        // the same text never appears twice; it goes through TextUtil.addSpacesAroundLatin before
        // display.
        if (analyse.name != null && !"".equals(analyse.name) && !analyse.name.equals(analyse.address)) {
            name.setVisibility(View.VISIBLE);
            name.setText(TextUtil.addSpacesAroundLatin(analyse.name));
        } else {
            name.setVisibility(View.GONE);
        }

        // 地址
        TextView address = (TextView) findViewById(R.id.feedback_location_address);
        if (analyse.address != null && !"".equals(analyse.address)) {
            address.setVisibility(View.VISIBLE);
            address.setText(TextUtil.addSpacesAroundLatin(analyse.address));
        } else {
            // A missing address uses INVISIBLE rather than GONE, so its space in the bubble is
            // kept, while a missing name is removed entirely.
            address.setVisibility(View.INVISIBLE);
        }

        // 状态图标
        leftMark = (ImageView) findViewById(R.id.feedback_location_mark_left);
        rightMark = (ImageView) findViewById(R.id.feedback_location_mark_right);

            if (analyse.sentByMe) {//我发出去的
                leftMark.setVisibility(View.VISIBLE);
                // The right mark's image is cleared as well as hidden, so a row rebound from a
                // failed reply carries no error icon.
                rightMark.setImageResource(0);
                rightMark.setVisibility(View.GONE);
                // Sending shows a rotating loading icon, success hides the mark, and failure shows
                // the error icon with the rotation stopped.
                if (analyse.state == FeedBackType.SENDING) {// 发送中
                    leftMark.setImageResource(R.drawable.progress_loading_icon);
                    UICommonUtil.startRotateAnimation(leftMark);
                } else if (analyse.state == FeedBackType.SEND_SUCCESS) {// 发送成功
                    leftMark.setImageResource(0);
                    leftMark.setVisibility(View.GONE);
                    leftMark.clearAnimation();
                } else if (analyse.state == FeedBackType.SEND_FAIL) {// 发送失败
                    leftMark.setImageResource(R.drawable.neterror_notice);
                    leftMark.clearAnimation();
                }
            } else {//回复的
                // For replies the left mark is fully reset: image, animation and visibility.
                leftMark.setImageResource(0);
                leftMark.clearAnimation();
                leftMark.setVisibility(View.GONE);
                rightMark.setVisibility(View.VISIBLE);
                // Any reply state other than RECEIVE_SUCCESS shows the error icon.
                if (analyse.state == FeedBackType.RECEIVE_SUCCESS) {
                    rightMark.setImageResource(0);
                    rightMark.setVisibility(View.GONE);
                } else {// 回复失败
                    rightMark.setImageResource(R.drawable.neterror_notice);
                }
            }
        

        // 气泡
        RelativeLayout analyse_bubble_layout = (RelativeLayout) findViewById(R.id.feedback_location_analyse_bubble_layout);
        View analyse_right_margin = findViewById(R.id.feedback_location_right_margin);
        View analyse_left_margin = findViewById(R.id.feedback_location_left_margin);
        // The bubble background and the visible margin spacer follow the sender, so the user's own
        // messages and replies get opposite spacers.
        if (analyse.sentByMe) {//我发出去的
            analyse_bubble_layout
                    .setBackgroundResource(R.drawable.feedback_user_voice_bg);
            analyse_right_margin.setVisibility(View.GONE);
            analyse_left_margin.setVisibility(View.VISIBLE);
        } else {
            analyse_bubble_layout
                    .setBackgroundResource(R.drawable.feedback_dev_voice_bg);
            analyse_left_margin.setVisibility(View.GONE);
            analyse_right_margin.setVisibility(View.VISIBLE);
        }
    }

}
