/*
 * Renders one chat bubble that shows a picture in the feedback conversation list, with an optional
 * timestamp, a send-status mark and side margins that place the bubble for the user's own or
 * received messages. The constructor inflates the item layout into this view, and bindFeedbackInfo
 * then reads a FeedbackInfoBo and updates the inflated children in place. It sets the time row,
 * sizes the thumbnail through BitmapProviderUtil, pulls the bitmap from the shared
 * FeedbackBitmapCacheVo singleton, and then sets the status mark and margins. Each branch sets
 * visibility explicitly, so binding the same instance with different data replaces most of the
 * earlier state.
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
 * 反馈界面聊天对话消息列表适配器中图片语音混合显示气泡布局
 * 
 */
public class FeedbackItemPictureAudioLayout extends LinearLayout {

	public FeedbackItemPictureAudioLayout(Context context) {
		super(context);
		inflate(context, R.layout.feedback_conversation_item_picture_audio, this);
	}

	/**
	 * 绑定反馈信息
	 * 
	 * @param feedbackInfo
	 */
	public final void bindFeedbackInfo(FeedbackInfoBo feedbackInfo) {

		// 时间显示
		TextView time = (TextView)findViewById(R.id.feedback_picture_audio_time);
		if(feedbackInfo.showTime) {
			time.setVisibility(View.VISIBLE);
			time.setText(feedbackInfo.timeText);
		} else {
			// Clearing the text as well as hiding the view leaves no stale time behind when the
			// row later shows another message.
			time.setText("");
			time.setVisibility(View.GONE);
		}
		
		// 图片显示
		ImageView imageView = (ImageView)findViewById(R.id.feedback_picture_audio_imageview);
		// The size is computed before the path check, so the failed-loading placeholder is also
		// drawn at the thumbnail size returned here.
		int [] widthAndHeight = BitmapProviderUtil.getThumbnailSize(getContext(), feedbackInfo.imagePath);
		int showWidth = widthAndHeight[0];
		int showHeight = widthAndHeight[1];
		// RelativeLayout params are used here, so the image view's parent in this inflated layout
		// has to be a RelativeLayout for the size to apply.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(showWidth, showHeight));
		if(feedbackInfo.imagePath != null && feedbackInfo.imagePath.length() > 0) {
			// The cache key is the path with "uulife" replaced by "uunavi", and the same width and
			// height array is passed along with it.
			String key = feedbackInfo.imagePath.replace("uulife", "uunavi");
			Bitmap bitmap = FeedbackBitmapCacheVo.getInstance().getBitmap(key, widthAndHeight);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			imageView.setBackgroundResource(R.drawable.feedback_picture_loading_failed);
		}

		ImageView leftMark = (ImageView)findViewById(R.id.feedback_picture_audio_mark_left);
		ImageView rightMark = (ImageView)findViewById(R.id.feedback_picture_audio_mark_right);
		// Only the user's own messages show a status mark, and it is always the left one; the
		// right mark is hidden in both branches.
		if(feedbackInfo.isSelf) {
			leftMark.setVisibility(View.VISIBLE);
			rightMark.setVisibility(View.GONE);
			if(feedbackInfo.status == FeedBackType.SENDING) {
				leftMark.setImageResource(R.drawable.progress_loading_icon);
				UICommonUtil.startRotateAnimation(leftMark);
			} else if(feedbackInfo.status == FeedBackType.SEND_SUCCESS) {
				// After a successful send the spinner image is removed and its rotation stopped; a
				// status other than the three checked leaves the mark as the previous bind set it.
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
		View right_margin = findViewById(R.id.feedback_picture_audio_right_margin);
		View left_margin = findViewById(R.id.feedback_picture_audio_left_margin);
		if(feedbackInfo.isSelf) {
			// The bubble drawable goes in as the foreground image, so it is drawn over the picture
			// set as the background above, and its side matches the sender.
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
