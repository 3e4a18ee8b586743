/*
 * Renders a picture-and-text bubble in the feedback conversation list. The constructor inflates
 * its layout into this view. bindFeedbackInfo then updates the time row, sizes the image view from
 * BitmapProviderUtil, and draws the cached bitmap from the FeedbackBitmapCacheVo singleton as the
 * view background. Finally it sets the status mark, bubble frame and margins according to whether
 * the message is the user's own.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.FeedbackInfoBo;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.vo.feedback.FeedbackBitmapCacheVo;
import com.uu.uunavi.util.BitmapProviderUtil;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 反馈界面聊天对话消息列表适配器中图文混合显示气泡布局
 * 
 */
public class FeedbackItemPictureTextLayout extends LinearLayout {

	public FeedbackItemPictureTextLayout(Context context) {
		super(context);
		inflate(context, R.layout.feedback_conversation_item_picture_text, this);
	}

	/**
	 * 绑定反馈信息
	 * 
	 * @param feedbackInfo 反馈信息，包括用户发出和接收到的所有反馈信息
	 */
	public final void bindFeedbackInfo(FeedbackInfoBo feedbackInfo) {

		// 时间显示
		TextView time = (TextView)findViewById(R.id.feedback_picture_text_time);
		// Visibility and text are both reset in each branch, so one instance can be bound to
		// different messages without keeping an old time.
		if(feedbackInfo.showTime) {
			time.setVisibility(View.VISIBLE);
			time.setText(feedbackInfo.timeText);
		} else {
			time.setText("");
			time.setVisibility(View.GONE);
		}
			
		// 显示图片
		ImageView imageView = (ImageView)findViewById(R.id.feedback_picture_text_imageview);
		// The returned array is width then height, and the view gets that size even when the path
		// is empty and the placeholder is shown.
		int [] widthAndHeight = BitmapProviderUtil.getThumbnailSize(getContext(), feedbackInfo.imagePath);
		int showWidth = widthAndHeight[0];
		int showHeight = widthAndHeight[1];
		// The params are RelativeLayout ones, which must match a RelativeLayout parent in the
		// inflated item layout.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(showWidth, showHeight));
		if(feedbackInfo.imagePath != null && feedbackInfo.imagePath.length() > 0) {
			// The cache is keyed by the path with "uulife" replaced by "uunavi", and it receives
			// the same size array used for the view.
			String key = feedbackInfo.imagePath.replace("uulife", "uunavi");
			Bitmap bitmap = FeedbackBitmapCacheVo.getInstance().getBitmap(key, widthAndHeight);
			// The bitmap becomes a BitmapDrawable background, so the foreground image set further
			// down can frame it.
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			imageView.setBackgroundResource(R.drawable.feedback_picture_loading_failed);
		}

		ImageView leftMark = (ImageView)findViewById(R.id.feedback_picture_text_mark_left);
		ImageView rightMark = (ImageView)findViewById(R.id.feedback_picture_text_mark_right);
		// Status marks apply only to the user's own messages; received ones hide both marks and
		// stop any rotation.
		if(feedbackInfo.isSelf) {
			leftMark.setVisibility(View.VISIBLE);
			rightMark.setVisibility(View.GONE);
			// Each of the three statuses sets the image, animation and visibility together; for
			// example, SEND_FAILED keeps the mark visible with the error icon and no rotation.
			if(feedbackInfo.status == FeedBackType.SENDING) {
				leftMark.setImageResource(R.drawable.progress_loading_icon);
				UICommonUtil.startRotateAnimation(leftMark);
			} else if(feedbackInfo.status == FeedBackType.SEND_SUCCESS) {
				leftMark.setImageResource(0);
				leftMark.setVisibility(View.GONE);
				leftMark.clearAnimation();
			} else if(feedbackInfo.status == FeedBackType.SEND_FAILED) {
				leftMark.setImageResource(R.drawable.neterror_notice);
				leftMark.clearAnimation();
			}
		} else {
			leftMark.setImageResource(0);
			leftMark.clearAnimation();
			leftMark.setVisibility(View.GONE);
			rightMark.setImageResource(0);
			rightMark.setVisibility(View.GONE);
		}
		
		// 气泡小图标显示
		View right_margin = findViewById(R.id.feedback_picture_text_right_margin);
		View left_margin = findViewById(R.id.feedback_picture_text_left_margin);
		// Own messages get the right-facing frame and a visible left margin, while received
		// messages get the left frame and a visible right margin.
		if(feedbackInfo.isSelf) {
			imageView.setImageResource(R.drawable.feedback_right_picture_bg);
			right_margin.setVisibility(View.GONE);
			left_margin.setVisibility(View.VISIBLE);
		} else {
			imageView.setImageResource(R.drawable.feedback_left_picture_bg);
			left_margin.setVisibility(View.GONE);
			right_margin.setVisibility(View.VISIBLE);
		}
	}
}
