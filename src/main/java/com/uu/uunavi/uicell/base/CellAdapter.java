/*
 * Shows the feedback conversation: getItemViewType gives each FeedbackMessage one of eight row
 * kinds, and getView inflates or reuses the matching layout. bind then sets the time line and
 * shows one side mark. Location, text and voice rows also fill in their own fields, while the
 * three picture kinds decode a local file. A received voice and a sent voice use separate layouts,
 * so message type 3 splits into view types 0 and 3.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.uunavi.R;

import java.util.List;

/**
 * 反馈会话列表：每条消息按类型（1 位置，2 文字，3 语音，4 图片，5 图片加文字，6 图片加语音）
 * 用一种行，对方的消息标记在左，自己的在右，需要时在上面显示时间
 */
public class CellAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List messages;

	public CellAdapter(Context context, List messages) {
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 7, or ListView would hand back rows
		// of the wrong layout.
		return 8;
	}

	/** 0 到 6 为消息类型（语音分自己与对方），其他类型为 7 */
	@Override
	public int getItemViewType(int position) {
		FeedbackMessage message = (FeedbackMessage) messages.get(position);
		// A received voice takes slot 0, which is free because message types start at 1, while a
		// sent voice keeps 3. Type 2 (text) and out-of-range types both reach the default branch
		// of getView but keep separate view types, 2 and 7.
		if (message.type == 3) {
			return message.received ? 0 : 3;
		}
		return message.type >= 1 && message.type <= 6 ? message.type : 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackMessage message = (FeedbackMessage) messages.get(position);
		View row = convertView;
		// convertView only arrives from a row of the same view type, so inflate can reuse it
		// without checking its layout.
		switch (getItemViewType(position)) {
		case 1:
			row = inflate(row, R.layout.feedback_conversation_item_location, parent);
			bind(row, message, R.id.feedback_location_time, R.id.feedback_location_mark_left, R.id.feedback_location_mark_right);
			((TextView) row.findViewById(R.id.feedback_location_name)).setText(message.name);
			((TextView) row.findViewById(R.id.feedback_location_address)).setText(message.address);
			break;
		case 0:
			row = inflate(row, R.layout.feedback_conversation_item_voice_other, parent);
			// A mark id of 0 makes bind skip that mark, since each voice layout has only one of
			// the two marks.
			bind(row, message, R.id.feedback_voiceother_time, 0, R.id.feedback_voiceother_mark_right);
			((TextView) row.findViewById(R.id.feedback_voiceother_length)).setText(message.audioLength + "\"");
			break;
		case 3:
			row = inflate(row, R.layout.feedback_conversation_item_voice_self, parent);
			bind(row, message, R.id.feedback_vioceself_time, R.id.feedback_vioceself_mark_left, 0);
			((TextView) row.findViewById(R.id.feedback_vioceself_length)).setText(message.audioLength + "\"");
			break;
		case 4:
			row = inflate(row, R.layout.feedback_conversation_item_picture, parent);
			bind(row, message, R.id.feedback_picture_time, R.id.feedback_picture_mark_left, R.id.feedback_picture_mark_right);
			showPicture((ImageView) row.findViewById(R.id.feedback_picture_imageview), message);
			break;
		case 5:
			row = inflate(row, R.layout.feedback_conversation_item_picture_text, parent);
			bind(row, message, R.id.feedback_picture_text_time, R.id.feedback_picture_text_mark_left, R.id.feedback_picture_text_mark_right);
			showPicture((ImageView) row.findViewById(R.id.feedback_picture_text_imageview), message);
			break;
		case 6:
			row = inflate(row, R.layout.feedback_conversation_item_picture_audio, parent);
			bind(row, message, R.id.feedback_picture_audio_time, R.id.feedback_picture_audio_mark_left, R.id.feedback_picture_audio_mark_right);
			showPicture((ImageView) row.findViewById(R.id.feedback_picture_audio_imageview), message);
			break;
		default:
			row = inflate(row, R.layout.feedback_conversation_item_text, parent);
			bind(row, message, R.id.feedback_text_time, R.id.feedback_text_mark_left, R.id.feedback_text_mark_right);
			((TextView) row.findViewById(R.id.feedback_text_textview)).setText(message.text);
			break;
		}
		return row;
	}

	private View inflate(View convertView, int layout, ViewGroup parent) {
		return convertView != null ? convertView : inflater.inflate(layout, parent, false);
	}

	private static void bind(View row, FeedbackMessage message, int timeId, int leftMarkId, int rightMarkId) {
		TextView time = (TextView) row.findViewById(timeId);
		time.setText(message.timeText);
		// The time text is set either way, and showTime only decides whether it is visible.
		time.setVisibility(message.showTime ? View.VISIBLE : View.GONE);
		if (leftMarkId != 0) {
			// Received messages show the left mark and sent ones show the right mark.
			row.findViewById(leftMarkId).setVisibility(message.received ? View.VISIBLE : View.GONE);
		}
		if (rightMarkId != 0) {
			row.findViewById(rightMarkId).setVisibility(message.received ? View.GONE : View.VISIBLE);
		}
	}

	/** 先用本地的小图，没有时用大图 */
	private static void showPicture(ImageView view, FeedbackMessage message) {
		// An empty small path counts as missing, so localSmall "" with localBig set shows the big
		// file. A null path clears the image.
		String path = message.localSmall != null && !"".equals(message.localSmall) ? message.localSmall : message.localBig;
		view.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
	}
}
