/*
 * Callback an adapter fires when a tappable part of a message is clicked.
 */
package com.uu.uunavi.uicell.im.adapter;

import android.view.View;

/**
 * 消息列表里点了一条消息（语音的播放键、图片、名片、位置）：position 为消息在列表里的位置
 */
public interface MessageClickCallback {

	void onMessageClick(View v, int position);
}
