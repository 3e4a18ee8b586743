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
import com.uu.uunavi.biz.bo.FeedbackInfoBo;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.vo.feedback.FeedbackVoiceVo;

/**
 * 反馈界面聊天对话消息列表适配器中对方语音和文字混合的布局
 * 
 */
public class FeedbackItemVoiceOtherLayout extends LinearLayout {

	public ImageView markRight;
	private Context context;
	private AnimationDrawable voiceAnimation;
	
	/**
	 * The context is kept for computing the bubble width from the voice length.
	 */
	public FeedbackItemVoiceOtherLayout(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.feedback_conversation_item_voice_other, this);
	}

	/**
	 * 绑定语音文字混合布局信息
	 * 
	 * @param feedbackInfo
	 */
	public final void bindFeedbackInfo(FeedbackInfoBo feedbackInfo) {

		// 时间显示
		TextView time = (TextView)findViewById(R.id.feedback_voiceother_time);
		if(feedbackInfo.showTime) {
			time.setVisibility(View.VISIBLE);
			time.setText(feedbackInfo.timeText);
		} else {
			time.setVisibility(View.GONE);
	    	time.setText("");
		}
		
		// 气泡宽度设置
		RelativeLayout bublayout = (RelativeLayout)findViewById(R.id.feedback_voiceother_analyse_bubble_layout);
		// The bubble width grows with voiceLength, so it is reassigned on every bind for reused
		// rows.
		LayoutParams lp = (LayoutParams)bublayout.getLayoutParams();
		lp.width = FeedbackVoiceVo.computeVoiceWidth(context, feedbackInfo.voiceLength);
		bublayout.setLayoutParams(lp);
		
		// 设置语音时长显示
		TextView length = (TextView)findViewById(R.id.feedback_voiceother_length);
		// The length is shown with two apostrophes after the number, for example 12 becomes 12''.
		length.setText(feedbackInfo.voiceLength + "''");

		// 消息状态图标
		markRight = (ImageView)findViewById(R.id.feedback_voiceother_mark_right);
		markRight.setVisibility(View.VISIBLE);
		// Received messages show only an unread mark; any other status shows the error icon.
		if(feedbackInfo.status == FeedBackType.RECEIVED) {
			markRight.setImageResource(0);
			// The mark is hidden first, then shown again just for unread messages.
			markRight.setVisibility(View.GONE);
			// 未读标记
			if(feedbackInfo.isRead) {
				markRight.setImageResource(0);
				markRight.setVisibility(View.GONE);
			} else {
				markRight.setVisibility(View.VISIBLE);
				markRight.setImageResource(R.drawable.feedback_unread);
			}
		} else {
			markRight.setImageResource(R.drawable.neterror_notice);
		}
		
		// 播放标记设置
		final ImageView img = (ImageView)findViewById(R.id.feedback_voiceother_imageview);		
		if(feedbackInfo.isPlaying) {
			img.setImageResource(R.drawable.feedback_voice_animation_other);
			voiceAnimation = (AnimationDrawable)img.getDrawable();
			// The animation starts on pre-draw because an AnimationDrawable cannot start before
			// the view is attached and drawn.
			ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					img.getViewTreeObserver().removeOnPreDrawListener(this);
					voiceAnimation.start();
					return true;
				}
			};
			// Each playing bind adds a listener that removes itself after its first pre-draw.
			img.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		} else {
			// When not playing, a still frame is shown in place of the animation.
			img.setImageResource(R.drawable.feedback_voice_animation_other3);
		}
		
		// 气泡小图标显示
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.feedback_voiceother_analyse_bubble_layout);
		View right_margin = findViewById(R.id.feedback_voiceother_right_margin);
		View left_margin = findViewById(R.id.feedback_voiceother_left_margin);
		// Received voice bubbles always use the developer bubble and a right margin.
		layout.setBackgroundResource(R.drawable.feedback_dev_voice_bg);
		right_margin.setVisibility(View.VISIBLE);
		left_margin.setVisibility(View.GONE);
	}
}
