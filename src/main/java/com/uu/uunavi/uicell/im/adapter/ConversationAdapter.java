package com.uu.uunavi.uicell.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.uunavi.uicell.im.actor.IMConversationAudioOtherItem;
import com.uu.uunavi.uicell.im.actor.IMConversationAudioSelfItem;
import com.uu.uunavi.uicell.im.actor.IMConversationCardOtherItem;
import com.uu.uunavi.uicell.im.actor.IMConversationCardSelfItem;
import com.uu.uunavi.uicell.im.actor.IMConversationSystemItem;
import com.uu.uunavi.uicell.im.helper.AsyncImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.MessageTextHelper;

import java.io.File;
import java.util.List;

/**
 * 聊天的消息列表：每条消息一行，显示时间、发送者（群聊时对方的）与内容（文字、图片的小图、
 * 语音的长短与未听、位置、名片、系统与群通知）；点一条消息交给 callback（看图、放语音、看名片、看位置）。
 * 语音与名片（自己的、对方的）各用 actor 里它们的行（IMConversationAudio/Card*Item），其余用同一种行
 */
public class ConversationAdapter extends BaseAdapter {

	private final Context context;

	private final List messages;

	private final MessageClickCallback callback;

	private final boolean isGroup;

	private final boolean isReport;

	/** 名片的行要 AsyncImageLoader，语音的行要 ImageLoader：同一个给所有的行 */
	private final AsyncImageLoader imageLoader = new AsyncImageLoader();

	private static final int ROW_PLAIN = 0;

	private static final int ROW_AUDIO_SELF = 1;

	private static final int ROW_AUDIO_OTHER = 2;

	private static final int ROW_CARD_SELF = 3;

	private static final int ROW_CARD_OTHER = 4;

	private final IMConversationSystemItem systemItem;

	public ConversationAdapter(Context context, List messages, MessageClickCallback callback, boolean isGroup,
			boolean isReport) {
		this.context = context;
		this.messages = messages;
		this.callback = callback;
		this.isGroup = isGroup;
		this.isReport = isReport;
		this.systemItem = new IMConversationSystemItem(context);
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
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage message = (ChatMessage) messages.get(position);
		String type = message.getBody() == null ? null : message.getBody().getType();
		if (isReport || ChatUtils.isSystemMessage(message) || ChatUtils.isNoticeMessage(message)) {
			return ROW_PLAIN;
		} else if (MessageBody.TYPE_AUDIO.equals(type)) {
			return isSelf(message) ? ROW_AUDIO_SELF : ROW_AUDIO_OTHER;
		} else if (MessageBody.TYPE_CARD.equals(type)) {
			return isSelf(message) ? ROW_CARD_SELF : ROW_CARD_OTHER;
		}
		return ROW_PLAIN;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = (ChatMessage) messages.get(position);
		double previousTime = position > 0 ? ((ChatMessage) messages.get(position - 1)).getCreateTime() : -1;
		// 语音与名片的行：第一条的上一条时间为 0
		double rowPreviousTime = Math.max(previousTime, 0);
		switch (getItemViewType(position)) {
		case ROW_AUDIO_SELF: {
			IMConversationAudioSelfItem row = convertView instanceof IMConversationAudioSelfItem
					? (IMConversationAudioSelfItem) convertView : new IMConversationAudioSelfItem(context);
			row.bindAudio(message, rowPreviousTime, callback, isGroup, !message.getBody().getAudio().isRead(), position,
					imageLoader);
			return row;
		}
		case ROW_AUDIO_OTHER: {
			IMConversationAudioOtherItem row = convertView instanceof IMConversationAudioOtherItem
					? (IMConversationAudioOtherItem) convertView : new IMConversationAudioOtherItem(context);
			row.bindMessage(message, rowPreviousTime, callback, isGroup, position, imageLoader);
			return row;
		}
		case ROW_CARD_SELF: {
			IMConversationCardSelfItem row = convertView instanceof IMConversationCardSelfItem
					? (IMConversationCardSelfItem) convertView : new IMConversationCardSelfItem(context);
			row.bindMessage(message, rowPreviousTime, this, isGroup, true, position, imageLoader);
			return row;
		}
		case ROW_CARD_OTHER: {
			IMConversationCardOtherItem row = convertView instanceof IMConversationCardOtherItem
					? (IMConversationCardOtherItem) convertView : new IMConversationCardOtherItem(context);
			row.bindMessage(message, rowPreviousTime, this, isGroup, position, imageLoader);
			return row;
		}
		default:
			return plainRow(message, previousTime, position, convertView);
		}
	}

	private View plainRow(ChatMessage message, double previousTime, final int position, View convertView) {
		PlainRow row = convertView != null && convertView.getTag() instanceof PlainRow ? (PlainRow) convertView.getTag()
				: new PlainRow(context);
		// 与上一条相隔不到一分钟时不再显示时间
		boolean showTime = previousTime < 0 || message.getCreateTime() - previousTime >= 60;
		row.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
		row.time.setText(ChatUtils.formatTime(message.getCreateTime() * 1000));
		boolean self = isSelf(message);
		boolean notice = isReport || ChatUtils.isSystemMessage(message) || ChatUtils.isNoticeMessage(message);
		if (isGroup && !self && !notice) {
			row.sender.setVisibility(View.VISIBLE);
			row.sender.setText(MessageTextHelper.getUserField(context, message.getSender(), 3));
		} else {
			row.sender.setVisibility(View.GONE);
		}
		row.layout.setGravity(notice ? android.view.Gravity.CENTER_HORIZONTAL : self ? android.view.Gravity.RIGHT
				: android.view.Gravity.LEFT);
		row.picture.setVisibility(View.GONE);
		String type = message.getBody() == null ? null : message.getBody().getType();
		if (notice) {
			row.content.setText(systemItem.getContentText(message));
		} else if (MessageBody.TYPE_PICTURE.equals(type)) {
			row.content.setText("[图片]");
			showPicture(row, message.getBody().getPicture(), position);
		} else if (MessageBody.TYPE_LOCATION.equals(type)) {
			Location location = message.getBody().getLocation();
			row.content.setText("[位置] " + (location == null ? "" : location.getName() == null ? location.getAddress()
					: location.getName()));
		} else {
			// 表情已由列表解析成图（IMConversationListViewActor.applyFaceSpans）
			row.content.setText(message.getDisplayText() != null ? message.getDisplayText()
					: message.getText() == null ? "" : message.getText());
		}
		row.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(v, position);
			}
		});
		return row.layout;
	}

	private void showPicture(final PlainRow row, Picture picture, final int position) {
		if (picture == null) {
			return;
		}
		row.picture.setTag(position);
		// 本机没有这个文件（如收到的图片）时按它的地址下载
		Bitmap bitmap = imageLoader.loadImage(picture.getLocalSmallPicturePath() != null
				&& new File(picture.getLocalSmallPicturePath()).exists() ? picture.getLocalSmallPicturePath()
				: picture.getServerSmallPictureUrl(), row.picture, position, 0, null, new ImageLoadCallback() {
					@Override
					public void onImageLoaded(Bitmap loaded, ImageView view, int at) {
						if (Integer.valueOf(at).equals(view.getTag())) {
							view.setImageBitmap(loaded);
							view.setVisibility(View.VISIBLE);
						}
					}
				}, true, null);
		if (bitmap != null) {
			row.picture.setImageBitmap(bitmap);
			row.picture.setVisibility(View.VISIBLE);
		}
	}

	private static boolean isSelf(ChatMessage message) {
		String me = AccountManager.getInstance().getCurrentUucode();
		return me != null && me.equals(message.getSender());
	}

	/** 点了第 position 条消息 */
	public void onItemClick(View view, int position) {
		if (callback != null) {
			callback.onMessageClick(view, position);
		}
	}

	/** 换到地图模式：列表只剩窄条，放掉读出的图（要时再读） */
	public void onMapModeEntered() {
		imageLoader.release();
	}

	/** 回到前台时重画 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/** 放掉读出的图（页面停下时） */
	public void release() {
		imageLoader.release();
	}

	/** 页面关掉 */
	public void destroy() {
		release();
	}

	/** 一行：时间、发送者、内容、图片 */
	private static final class PlainRow {

		final LinearLayout layout;
		final TextView time;
		final TextView sender;
		final TextView content;
		final ImageView picture;

		PlainRow(Context context) {
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			time = new TextView(context);
			sender = new TextView(context);
			content = new TextView(context);
			picture = new ImageView(context);
			time.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
			layout.addView(time);
			// 只占自己的宽：行的 gravity 把它们放到右边（自己的）、左边（对方的）或中间（通知）
			layout.addView(sender, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(picture, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setTag(this);
		}
	}
}
