/*
 * Shows the user's SNS new messages and plays the voice clips of comments. Messages are fetched on
 * a TaskDispatcher thread and copied into the shared messages list on the UI thread, where the
 * adapter reads them. Tapping a message opens its moment in CellSnsDetail with the sender's
 * details attached. Comment audio goes through play and stopAudio, which keep playingAudio, each
 * entity's isPlaying flag and the ChatUtils begin and end calls paired.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.SnsMessageManager;
import com.uu.engine.user.sns.bean.SnsMessage;
import com.uu.engine.user.sns.bean.SysMsgConfidants;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.data.load.LoadPolicy;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.sns.actor.DragListViewListener;
import com.uu.uunavi.uicell.sns.actor.SnsNewMessageListview;
import com.uu.uunavi.uicell.sns.adapter.SnsMessageAdapter;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的新消息：别人对自己动态的评论、赞，和在动态里提到自己的（新的在前；看过即算已读）。
 * 点一条打开那条动态（可直接回复发消息的人），评论的语音可以在这里放
 */
public class CellSnsNewMessagePage extends CellIMBase implements DragListViewListener {

	SnsNewMessageListview listView;
	TextView emptyText;
	SnsMessageAdapter adapter;
	/**
	 * The adapter is built on this list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List messages = new ArrayList();
	AudioPlayer player = new AudioPlayer();
	/**
	 * The audio entity now playing, or null; stopAudio clears both this field and the entity's
	 * isPlaying flag.
	 */
	SNSAudioContextEntity playingAudio;

	/** 在后台取新消息，取到后换上 */
	final void loadMessages() {
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				// A blocking fetch on the dispatcher's thread; only the UI-thread runnable touches
				// messages and views.
				final List loaded = SnsMessageManager.getInstance().requestSnsMessages();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result keeps the current messages, while the footer and empty
						// view are still updated.
						if (loaded != null) {
							messages.clear();
							messages.addAll(loaded);
						}
						adapter.notifyDataSetChanged();
						listView.setFooterVisible(false);
						updateEmptyView();
					}
				});
			}
		});
	}

	public void updateEmptyView() {
		emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 打开一条消息的动态；从这里打开时详情页直接回复发消息的人 */
	public void openMessage(SnsMessage message) {
		// Message types with no moment id open nothing.
		String momentId = momentIdOf(message.getConfidants());
		if (momentId == null) {
			return;
		}
		User sender = message.getSender().getUser();
		Intent intent = new Intent(this, CellSnsDetail.class);
		intent.setAction("FROM_NEWMESSAGE");
		intent.putExtra("moment_id", momentId);
		// A missing sender user sends empty strings for name, uucode and avatar path instead of
		// null.
		intent.putExtra("NEWMESSAGE_NAME", sender == null ? "" : sender.getShowName());
		intent.putExtra("NEWMESSAGE_UUCODE", sender == null ? "" : sender.getUucode());
		intent.putExtra("NEWMESSAGE_PATH", sender == null ? "" : sender.getLocalSmallGravatar());
		startActivity(intent);
	}

	/**
	 * Each confidant code maps to the entity that holds the moment id; for example, TYPE_PRAISE_ME
	 * reads it from the praise entity.
	 */
	private static String momentIdOf(SysMsgConfidants msg) {
		switch (msg.getCode()) {
		case SysMsgConfidants.TYPE_COMMNET:
			return msg.getSNSMsgCommentMEEntity().getMoment_id();
		case SysMsgConfidants.TYPE_PRAISE_ME:
			return msg.getSNSMsgPraiseMeEntity().getMoment_id();
		case SysMsgConfidants.TYPE_REMIND_ME:
			return msg.getSNSMsgRemindMeEntity().getMoment_id();
		default:
			return null;
		}
	}

	/** 放一条评论消息的语音；正在放的就停下。本机没有时先下载 */
	public void playCommentAudio(SnsMessage message) {
		// Only comment messages carry a clip; all other types are ignored.
		if (message.getConfidants().getCode() != SysMsgConfidants.TYPE_COMMNET) {
			return;
		}
		final SNSComment comment = message.getConfidants().getSNSMsgCommentMEEntity().getSnsComment();
		SNSContextEntityStruts.SNSContextEntity[] entities = comment == null ? null : comment.getContextEntity();
		// Only the first context entity is checked, and the comment plays only when that entity is
		// audio.
		if (entities == null || entities.length == 0 || !(entities[0] instanceof SNSAudioContextEntity)) {
			return;
		}
		final SNSAudioContextEntity audio = (SNSAudioContextEntity) entities[0];
		// Computed before stopAudio, which clears playingAudio and isPlaying; tapping the clip
		// that is already playing therefore just stops it.
		boolean same = audio == playingAudio && audio.isPlaying;
		stopAudio();
		if (same) {
			return;
		}
		// Prefers the entity's own local file, then a cached path from SnsManager keyed by source
		// and commenter uucode. For example, an empty local source with a cached file plays that
		// file directly.
		String path = audio.getLocalSource();
		if (path == null || path.length() == 0) {
			path = SnsManager.getInstance().getLocalAudioPath(audio.getSource(),
					comment.getUser() == null ? null : comment.getUser().getUucode());
		}
		if (path != null) {
			play(audio, path);
			return;
		}
		// With no file, the entity is flagged as loading so the row can show it, and
		// NewMessageAudioLoadCallback takes over when the download ends.
		audio.isLoadingRecord = true;
		adapter.notifyDataSetChanged();
		SnsManager.getInstance().loadAudio(new NewMessageAudioLoadCallback(this), audio, null, comment,
				LoadPolicy.NORMAL);
	}

	/**
	 * Marks the entity playing and resets its shown length to the full duration before playing
	 * through the speaker; playCommentAudio stops any earlier clip before calling this.
	 */
	final void play(SNSAudioContextEntity audio, String path) {
		playingAudio = audio;
		audio.isPlaying = true;
		audio.setShowLength(audio.getDuration());
		// Paired with endAudioPlayback in stopAudio.
		ChatUtils.beginAudioPlayback();
		player.play(path, AudioPlayer.MODE_SPEAKER);
		adapter.notifyDataSetChanged();
	}

	final void stopAudio() {
		// The player is stopped even when nothing is marked playing, but endAudioPlayback runs
		// only when playingAudio was set, so begin and end calls stay paired.
		player.stop();
		if (playingAudio != null) {
			playingAudio.isPlaying = false;
			playingAudio = null;
			ChatUtils.endAudioPlayback();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// 新消息一次都取回来了，没有更早的
		listView.setFooterVisible(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_sns_new_message);
		findViewById(R.id.sns_new_message_back).setOnClickListener(new FinishActivityClickListener(this));
		emptyText = (TextView) findViewById(R.id.sns_new_message_empty);
		listView = (SnsNewMessageListview) findViewById(R.id.sns_new_message_list);
		listView.setDragListViewListener(this);
		adapter = new SnsMessageAdapter(this, messages);
		listView.setAdapter(adapter);
		// Set before any playback so that the player's events reach this page.
		player.setListener(new NewMessageAudioListener(this));
		loadMessages();
	}

	@Override
	protected void onPause() {
		// Leaving the page stops playback and clears the playing entity.
		stopAudio();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The player is released only here, so it stays usable across pause and resume.
		player.release();
		super.onDestroy();
	}
}
