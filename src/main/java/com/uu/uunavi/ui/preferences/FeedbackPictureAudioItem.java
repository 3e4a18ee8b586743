/*
 * Fills one picture-with-audio message row of the feedback conversation. It sets the timestamp, an
 * image sized by BitmapUtil.getDisplaySize and drawn from the shared BitmapCache, a send-status
 * mark for the user's own messages, and a frame and margin for each side. The loaded bitmap goes
 * into the image view's background, and a frame drawable is set as its foreground image, so the
 * two are layered. setViewData resets each view in both isSelf branches before it shows the new
 * message.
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
 * 用户反馈中发送/回复带音频的图片消息显示的自定义布局文件.
 *
 */
public class FeedbackPictureAudioItem extends LinearLayout {
    public FeedbackPictureAudioItem(Context context) {
        super(context);

        inflate(context, R.layout.feedback_conversation_item_picture_audio, this);
    }

    /**
     * 设置ViewData
     *
     * @param item item
     */
    public void setViewData(FeedbackMessage item) {
        //设置发表或回复的时间
        TextView time = (TextView) findViewById(R.id.feedback_picture_audio_time);
        if (item.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.time);
        } else {
            time.setText("");
            time.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) findViewById(R.id.feedback_picture_audio_imageview);
        // 获取图片宽高
        int[] size = BitmapUtil.getDisplaySize(getContext(), item.imagePath);
        // size holds the width at index 0 and the height at index 1. The same array sizes the
        // layout params here and is passed to the cache as the target size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
        imageView.setLayoutParams(params);
        //加载图片
        if (null != item.imagePath
                && item.imagePath.length() > 0) {
            // In the path handed to the cache, each "uulife" is replaced by "uunavi", so
            // /x/uulife/a.jpg becomes /x/uunavi/a.jpg.
            imageView.setBackgroundDrawable(new BitmapDrawable(
                    loadBitmap(item.imagePath.replace("uulife", "uunavi"), size)));
        } else {
            // A null or empty path shows the loading-failed picture instead of a bitmap.
            imageView.setBackgroundResource(R.drawable.feedback_picture_loading_failed);
        }

        ImageView leftMark = (ImageView) findViewById(R.id.feedback_picture_audio_mark_left);
        ImageView rightMark = (ImageView) findViewById(R.id.feedback_picture_audio_mark_right);
        // 自己发送的消息时在左边，回复的消息时在右边
        if (item.isSelf) {
            // Only the sending, sent and failed states change the left mark. Any other state keeps
            // its previous image and animation.
            leftMark.setVisibility(View.VISIBLE);
            rightMark.setVisibility(View.GONE);

            // 发送状态：正在发送显示加载标记，已经发送隐藏标记，发送失败显示错误标记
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
            // Replies show neither mark in this row, whatever their state.
            leftMark.setImageResource(0);
            leftMark.clearAnimation();
            leftMark.setVisibility(View.GONE);
            rightMark.setImageResource(0);
            rightMark.setVisibility(View.GONE);
        }

        View rightMargin = findViewById(R.id.feedback_picture_audio_right_margin);
        View leftMargin = findViewById(R.id.feedback_picture_audio_left_margin);

        // 自己发送的消息时在左边，回复的消息时在右边
        if (item.isSelf) {
            // The frame is set as the image content on top of the bitmap background, so each side
            // gets its own frame.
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
        // Delegates to the BitmapCache singleton, so every row reads the same cache. outsize is
        // the width and height pair from getDisplaySize.
        BitmapCache bitmapCache = BitmapCache.getInstance();
        return bitmapCache.loadBitmap(filePath, outsize);
    }
}
