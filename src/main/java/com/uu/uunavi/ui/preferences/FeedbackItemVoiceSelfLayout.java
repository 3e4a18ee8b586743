/*
 * Renders the user's own voice-message bubble in the feedback conversation list. bindFeedbackInfo
 * sets the time row, widens the bubble by voice length through FeedbackVoiceVo, prints the length,
 * and shows the send-status mark. It also swaps the speaker icon between an animated drawable
 * while isPlaying is true and a static one otherwise. The animation is started later from a
 * pre-draw listener, and the voiceAnimation field carries the drawable from the bind to that
 * listener.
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
import com.uu.uunavi.biz.bo.FeedbackInfoBo;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.vo.feedback.FeedbackVoiceVo;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 反馈界面聊天对话消息列表适配器中用户自身语音和文字混合的布局
 * 
 */
public class FeedbackItemVoiceSelfLayout extends LinearLayout {

	/**
	 * Passed to computeVoiceWidth on every bind to work out the bubble width.
	 */
	private Context context;
	/**
	 * Set on each playing bind and read when the pre-draw listener fires, so the listener starts
	 * whichever drawable was assigned last.
	 */
	private AnimationDrawable voiceAnimation;
	
	public FeedbackItemVoiceSelfLayout(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.feedback_conversation_item_voice_self, this);
	}
	
	/**
	 * 绑定语音文字混合布局信息
	 * 
	 * @param feedbackInfo
	 */
	public final void bindFeedbackInfo(FeedbackInfoBo feedbackInfo) {
		
		// 时间显示
		TextView time = (TextView)findViewById(R.id.feedback_vioceself_time);
		if(feedbackInfo.showTime) {
			time.setText(feedbackInfo.timeText);
	    	time.setVisibility(View.VISIBLE);
		} else {
	    	time.setText("");
	    	time.setVisibility(View.GONE);
	    }
		
		// 气泡宽度设置
		RelativeLayout bublayout = (RelativeLayout)findViewById(R.id.feedback_vioceself_analyse_bubble_layout);
		// The unqualified LayoutParams resolves to LinearLayout.LayoutParams because this class
		// extends LinearLayout, so the cast holds only while the bubble's parent in the layout is
		// a LinearLayout.
		LayoutParams lp = (LayoutParams)bublayout.getLayoutParams();
		lp.width = FeedbackVoiceVo.computeVoiceWidth(context, feedbackInfo.voiceLength);
		bublayout.setLayoutParams(lp);

		TextView length = (TextView)findViewById(R.id.feedback_vioceself_length);
		// For a voiceLength of 12, the label reads 12 followed by two single quotes.
		length.setText(feedbackInfo.voiceLength + "''");
		
		// 消息状态图标
		ImageView leftMark = (ImageView)findViewById(R.id.feedback_vioceself_mark_left);
		// The mark is made visible first, and only SEND_SUCCESS hides it again.
		leftMark.setVisibility(View.VISIBLE);
		if(feedbackInfo.status == FeedBackType.SENDING) {
			leftMark.setImageResource(R.drawable.progress_loading_icon);
			UICommonUtil.startRotateAnimation(leftMark);
		} else if(feedbackInfo.status == FeedBackType.SEND_SUCCESS) {
			leftMark.setImageResource(0);
			leftMark.clearAnimation();
			leftMark.setVisibility(View.GONE);
		} else if(feedbackInfo.status == FeedBackType.SEND_FAILED) {
			leftMark.setImageResource(R.drawable.neterror_notice);
			leftMark.clearAnimation();
		}
	
		// 播放标记设置
		final ImageView img = (ImageView)findViewById(R.id.feedback_vioceself_imageview);
		if(feedbackInfo.isPlaying) {
			img.setImageResource(R.drawable.feedback_voice_animation_self);
			// getDrawable returns the drawable just set, so this cast depends on
			// feedback_voice_animation_self being an animation drawable.
			voiceAnimation = (AnimationDrawable)img.getDrawable();
			// Starting is deferred until the view is about to draw and is attached, so the
			// AnimationDrawable can run; returning true lets that frame draw.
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
			// Items that are not playing show the static icon, and replacing the drawable also
			// drops the animation left from an earlier playing bind.
			img.setImageResource(R.drawable.feedback_voice_animation_self3);
		}
		
		// 气泡小图标显示
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.feedback_vioceself_analyse_bubble_layout);
		View right_margin = findViewById(R.id.feedback_vioceself_right_margin);
		View left_margin = findViewById(R.id.feedback_vioceself_left_margin);
		layout.setBackgroundResource(R.drawable.feedback_user_voice_bg);
		right_margin.setVisibility(View.GONE);
		left_margin.setVisibility(View.VISIBLE);
	}
}
