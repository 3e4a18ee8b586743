/*
 * Fills one picture-with-text message row of the feedback conversation from a FeedbackMessage. It
 * shows or clears the timestamp, sizes the image view from BitmapUtil.getDisplaySize, places a
 * bitmap from the shared BitmapCache in its background, and chooses the mark, frame and margin
 * from isSelf and state. setViewData resets the views in each branch, so the row can be filled
 * again with a different message.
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
import com.uu.uunavi.biz.search.model.FeedbackMessage;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.app.BitmapCache;
import com.uu.uunavi.util.AnimationUtil;
import com.uu.uunavi.util.BitmapUtil;

/**
 * 用户反馈中发送/回复带文字的图片显示的自定义布局文件.
 *
 */
public class FeedbackPictureTextItem extends LinearLayout {
    public FeedbackPictureTextItem(Context context) {
        super(context);
        inflate(context, R.layout.feedback_conversation_item_picture_text, this);
    }

    /**
     * 设置ViewData
     *
     * @param item item
     */
    public void setViewData(FeedbackMessage item) {
        //设置发表或回复的时间
        TextView time = (TextView) findViewById(R.id.feedback_picture_text_time);
        if (item.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.time);
        } else {
            time.setText("");
            time.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) findViewById(R.id.feedback_picture_text_imageview);
        // getDisplaySize returns width at index 0 and height at index 1. The array is reused below
        // as the cache's target size.
        int[] size = BitmapUtil.getDisplaySize(getContext(), item.imagePath);

        //设置图片宽高
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
        // RelativeLayout params with exactly that width and height replace the image view's
        // current params.
        imageView.setLayoutParams(params);
        //加载图片
        if (null != item.imagePath
                && item.imagePath.length() > 0) {
            // Before the cache lookup, the path has every "uulife" replaced by "uunavi", so
            // /x/uulife/c.jpg becomes /x/uunavi/c.jpg.
            imageView.setBackgroundDrawable(new BitmapDrawable(
                    loadBitmap(item.imagePath.replace("uulife", "uunavi"), size)));
        } else {
            // With a null or empty path, the loading-failed picture is shown instead.
            imageView.setBackgroundResource(R.drawable.feedback_picture_loading_failed);
        }

        ImageView leftMark = (ImageView) findViewById(R.id.feedback_picture_text_mark_left);
        ImageView rightMark = (ImageView) findViewById(R.id.feedback_picture_text_mark_right);
        //自己发送的消息时在左边，回复的消息时在右边
        if (item.isSelf) {
            // The left mark becomes visible for own messages. Only the three send states below
            // change its image or animation, and any other state keeps the previous one.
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
            // Replies clear and hide both marks, so no status is shown for them here.
            leftMark.setImageResource(0);
            leftMark.clearAnimation();
            leftMark.setVisibility(View.GONE);
            rightMark.setImageResource(0);
            rightMark.setVisibility(View.GONE);
        }

        View rightMargin = findViewById(R.id.feedback_picture_text_right_margin);
        View leftMargin = findViewById(R.id.feedback_picture_text_left_margin);
        //自己发送的消息时在左边，回复的消息时在右边
        if (item.isSelf) {
            // Setting the frame as the image content keeps the bitmap visible in the background
            // underneath it.
            imageView.setImageResource(R.drawable.feedback_right_picture_bg);
            rightMargin.setVisibility(View.GONE);
            leftMargin.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageResource(R.drawable.feedback_left_picture_bg);
            leftMargin.setVisibility(View.GONE);
            rightMargin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从图片缓存加载Bitmap
     *
     * @param filePath 文件路径
     * @param outsize  图片宽高
     * @return Bitmap
     */
    public Bitmap loadBitmap(String filePath, int[] outsize) {
        // Delegates to the BitmapCache singleton, the same cache used by the other picture rows.
        BitmapCache bitmapCache = BitmapCache.getInstance();
        return bitmapCache.loadBitmap(filePath, outsize);
    }
}
