/*
 * Renders a plain picture bubble in the feedback conversation list, with an optional timestamp, a
 * send-status mark and sender-dependent margins. After the constructor inflates the layout into
 * this view, bindFeedbackInfo reads a FeedbackInfoBo and updates the children in place. It sizes
 * the image with BitmapProviderUtil and fetches the bitmap from the FeedbackBitmapCacheVo
 * singleton. The static clearCache empties that same singleton, so it also affects the
 * picture-audio and picture-text bubbles, which read the same instance.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.FeedbackInfoBo;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.vo.feedback.FeedbackBitmapCacheVo;
import com.uu.uunavi.util.BitmapProviderUtil;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 反馈界面聊天对话消息列表适配器中图片显示布局
 * 
 */
public class FeedbackItemPictureLayout extends LinearLayout {

	public FeedbackItemPictureLayout(Context context) {
		super(context);
		inflate(context, R.layout.feedback_conversation_item_picture, this);
	}

	/**
	 * 绑定反馈信息
	 * 
	 * @param feedbackInfo
	 */
	public final void bindFeedbackInfo(FeedbackInfoBo feedbackInfo) {
		
		// 时间显示
		TextView time = (TextView)findViewById(R.id.feedback_picture_time);
		if(feedbackInfo.showTime) {
			time.setVisibility(View.VISIBLE);
			time.setText(feedbackInfo.timeText);
		} else {
			time.setText("");
			time.setVisibility(View.GONE);
		}
		
		// 显示图片
		ImageView imageView = (ImageView)findViewById(R.id.feedback_picture_imageview);
		// Width and height come back as a two-element array, with index 0 as the width and index 1
		// as the height; they size the view whether or not a path is present.
		int [] widthAndHeight = BitmapProviderUtil.getThumbnailSize(getContext(), feedbackInfo.imagePath);
		int showWidth = widthAndHeight[0];
		int showHeight = widthAndHeight[1];
		// LinearLayout params are used here, unlike the RelativeLayout params in the other picture
		// bubbles, so this layout's image view must sit directly in a LinearLayout.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(showWidth, showHeight));
		if(feedbackInfo.imagePath != null && feedbackInfo.imagePath.length() > 0) {
			// The lookup key is the path with every "uulife" replaced by "uunavi", and it is
			// passed to the cache together with the computed size.
			String key = feedbackInfo.imagePath.replace("uulife", "uunavi");
			Bitmap bitmap = FeedbackBitmapCacheVo.getInstance().getBitmap(key, widthAndHeight);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			// A null or empty path falls back to the failed-loading drawable instead of a cache
			// lookup.
			imageView.setBackgroundResource(R.drawable.feedback_picture_loading_failed);
		}

		ImageView leftMark = (ImageView)findViewById(R.id.feedback_picture_mark_left);
		ImageView rightMark = (ImageView)findViewById(R.id.feedback_picture_mark_right);
		if(feedbackInfo.isSelf) {
			leftMark.setVisibility(View.VISIBLE);
			rightMark.setVisibility(View.GONE);
			// Sending shows a rotating spinner, and success hides the mark. Failure swaps in the
			// network-error icon and stops the rotation but keeps the mark visible.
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
			// For received messages both marks are cleared and hidden, and the animation is
			// stopped in case this view last showed a message that was still sending.
			leftMark.setImageResource(0);
			leftMark.clearAnimation();	
			leftMark.setVisibility(View.GONE);
			rightMark.setImageResource(0);
			rightMark.setVisibility(View.GONE);
		}
		
		// 气泡小图标显示
		View right_margin = findViewById(R.id.feedback_picture_right_margin);
		View left_margin = findViewById(R.id.feedback_picture_left_margin);
		if(feedbackInfo.isSelf) {
			// The foreground bubble drawable sits over the background bitmap. Own messages get the
			// right-side frame with the left margin shown, and received messages get the reverse.
			imageView.setImageResource(R.drawable.feedback_right_picture_bg);
			right_margin.setVisibility(View.GONE);
			left_margin.setVisibility(View.VISIBLE);
		} else {
			imageView.setImageResource(R.drawable.feedback_left_picture_bg);
			left_margin.setVisibility(View.GONE);
			right_margin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 清除本地缓存的用于显示的图片
	 * 
	 */
	public static void clearCache() {
		// Clears the shared singleton cache that all three picture bubble layouts read their
		// bitmaps from.
		FeedbackBitmapCacheVo.getInstance().clearCache();
	}
}
