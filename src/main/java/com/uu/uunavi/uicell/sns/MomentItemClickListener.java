/*
 * Maps each click on a main-list row to an action on CellSnsMain. Every handler first resolves the
 * row through bundleAt, which reads activity.displayedItems. Comment clicks also go through
 * commentAt. A position out of range or missing data ends the handler with no effect. Resend and
 * praise go to TaskDispatcher, while page changes, the clipboard and the comment panel run on the
 * calling thread.
 */
package com.uu.uunavi.uicell.sns;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.uunavi.uicell.sns.adapter.MomentClickListener;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.List;

/**
 * 朋友圈首页列表里的点击：看详情、看主页、放语音、看图、赞、评论与回复、重发、复制文字
 */
class MomentItemClickListener implements MomentClickListener {

	private final CellSnsMain activity;

	MomentItemClickListener(CellSnsMain activity) {
		this.activity = activity;
	}

	/**
	 * Returns null instead of throwing when the position is outside displayedItems, for example -1
	 * or size().
	 */
	private SnsMomentBundle bundleAt(int position) {
		List items = activity.displayedItems;
		return position >= 0 && position < items.size() ? (SnsMomentBundle) items.get(position) : null;
	}

	/**
	 * Also null for a null bundle or a bundle without a comment list, so a bundleAt result can be
	 * passed straight in.
	 */
	private SNSComment commentAt(SnsMomentBundle bundle, int comment) {
		List comments = bundle == null ? null : bundle.getComments();
		return comments != null && comment >= 0 && comment < comments.size() ? (SNSComment) comments.get(comment) : null;
	}

	/**
	 * A null uucode opens nothing.
	 */
	private void openHistory(String uucode) {
		if (uucode == null) {
			return;
		}
		Intent intent = new Intent(activity, CellSnsMyhistoryPage.class);
		intent.putExtra("uucode", uucode);
		activity.startPage(CellSnsMyhistoryPage.class, intent);
	}

	private void copy(CharSequence text) {
		// Null or empty text is not copied and no toast is shown.
		if (text == null || text.length() == 0) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("sns", text.toString()));
		Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the target moment and the reply user on the activity for the later send; a null reply
	 * means a plain comment on the moment.
	 */
	private void openCommentPanel(SnsMomentBundle bundle, SNSReplyUser reply) {
		activity.currentMomentDetail = bundle;
		activity.replyUser = reply;
		activity.bottomPanel.inputText.setHint(reply == null ? "评论" : "回复" + reply.getShowName());
		// The normal bottom bar is hidden before the comment panel is shown and the keyboard is
		// raised.
		activity.setBottomPanelVisible(false);
		activity.bottomPanel.setVisibility(View.VISIBLE);
		activity.bottomPanel.showKeyboard();
	}

	@Override
	public void onMomentClick(int position) {
		SnsMomentBundle bundle = bundleAt(position);
		if (bundle == null || bundle.getMoment() == null) {
			return;
		}
		Intent intent = new Intent(activity, CellSnsDetail.class);
		intent.putExtra("moment_id", bundle.getMoment().getMoment_id());
		activity.startActivity(intent);
	}

	@Override
	public void onResendClick(int position) {
		SnsMomentBundle bundle = bundleAt(position);
		final SNSMoment moment = bundle == null ? null : bundle.getMoment();
		// Only a moment whose send failed can be resent. The first tap sets the status to sending,
		// so a second tap returns here and nothing is sent twice.
		if (moment == null || moment.getSend_status() != SNSMoment.EDB_USER_DATA_STATUS_FAILED) {
			return;
		}
		// The status is set to sending and the row redrawn before the background publish, so the
		// row shows progress at once.
		moment.setSend_status(SNSMoment.EDB_USER_DATA_STATUS_SENDING);
		activity.notifyDataChanged();
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				activity.snsService.publishMoment(moment, true);
			}
		});
	}

	@Override
	public void onOwnerClick(int position) {
		SnsMomentBundle bundle = bundleAt(position);
		if (bundle != null && bundle.getMoment() != null) {
			openHistory(bundle.getMoment().getUucode());
		}
	}

	@Override
	public void onTextLongClick(int position) {
		SnsMomentBundle bundle = bundleAt(position);
		if (bundle != null && bundle.getMoment() != null) {
			copy(bundle.getMoment().getContent());
		}
	}

	@Override
	public void onAudioClick(int position) {
		SnsMomentBundle bundle = bundleAt(position);
		// Ignored while isAudioBusy is set, which PanelDisabledListener does during recording;
		// false and 0 select the moment's own audio, not a comment's.
		if (bundle != null && !activity.isAudioBusy) {
			activity.playAudioEntry(bundle, false, 0);
		}
	}

	@Override
	public void onPictureClick(int position, int number) {
		SnsMomentBundle bundle = bundleAt(position);
		if (bundle != null && bundle.getMoment() != null) {
			activity.openPictureViewer(number, bundle, bundle.getMoment().getMoment_id(), bundle.getMoment().getUucode());
		}
	}

	@Override
	public void onPraiseClick(int position) {
		final SnsMomentBundle bundle = bundleAt(position);
		if (bundle == null || bundle.getMoment() == null) {
			return;
		}
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				// Runs on the dispatcher thread, and the list is redrawn only when togglePraise
				// returns true.
				if (activity.snsService.togglePraise(bundle)) {
					activity.notifyDataChanged();
				}
			}
		});
	}

	@Override
	public void onCommentClick(int position) {
		SnsMomentBundle bundle = bundleAt(position);
		if (bundle != null) {
			openCommentPanel(bundle, null);
		}
	}

	@Override
	public void onCommentReplyClick(int position, int comment) {
		SnsMomentBundle bundle = bundleAt(position);
		SNSComment c = commentAt(bundle, comment);
		if (c == null || c.getUser() == null) {
			return;
		}
		// Replying to one's own comment becomes a plain comment on the moment, with a null reply
		// user; a null own uucode counts as not mine.
		boolean mine = activity.accountManager.getUucode() != null
				&& activity.accountManager.getUucode().equals(c.getUser().getUucode());
		openCommentPanel(bundle, mine ? null : c.getUser());
	}

	@Override
	public void onCommentUserClick(int position, int comment, boolean reply) {
		SNSComment c = commentAt(bundleAt(position), comment);
		// When reply is true this is the user being replied to; when false it is the comment's
		// author.
		SNSReplyUser user = c == null ? null : reply ? c.getReply() : c.getUser();
		if (user != null) {
			openHistory(user.getUucode());
		}
	}

	@Override
	public void onCommentLongClick(int position, int comment) {
		SNSComment c = commentAt(bundleAt(position), comment);
		if (c != null) {
			copy(c.getContent());
		}
	}

	@Override
	public void onCommentAudioClick(int position, int comment) {
		SnsMomentBundle bundle = bundleAt(position);
		// Here the comment index is passed as the audio index, with true marking comment audio.
		if (commentAt(bundle, comment) != null && !activity.isAudioBusy) {
			activity.playAudioEntry(bundle, true, comment);
		}
	}
}
