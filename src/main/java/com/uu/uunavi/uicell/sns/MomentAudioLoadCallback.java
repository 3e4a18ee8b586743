/*
 * Brings the end of an audio download back onto the UI thread, then either starts playback or
 * records the failure. One instance serves one audio entry. The main-list form carries the bundle,
 * comment flag, index and entry id that CellSnsMain.startAudioPlayback needs. The detail form
 * carries only the detail page and its audio entity, and onAudioLoaded picks its branch by whether
 * detail is set.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.engine.user.sns.data.listener.SnsAudioListener;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * 朋友圈首页：动态的语音下载完（在下载的线程里）时，在UI线程上放它；下载不了时标出失败。
 * 动态详情里动态自己的语音也用它（detail 不为null时）
 */
class MomentAudioLoadCallback implements SnsAudioListener {

	/**
	 * Null in the detail-page form, and read only when detail is null.
	 */
	private final CellSnsMain activity;

	private final SnsMomentBundle bundle;

	private final boolean isComment;

	private final int index;

	private final String entryId;

	/**
	 * The entity whose loading and failure flags are updated; in the detail form it is
	 * detail.audioEntity as it was when this callback was built.
	 */
	private final SNSAudioContextEntity entity;

	/**
	 * Set only by the detail-page constructor, after this(...) has run, so it is the switch
	 * between the two branches of onAudioLoaded.
	 */
	private CellSnsDetail detail;

	MomentAudioLoadCallback(CellSnsMain activity, SnsMomentBundle bundle, boolean isComment, int index,
			String entryId, SNSAudioContextEntity entity) {
		this.activity = activity;
		this.bundle = bundle;
		this.isComment = isComment;
		this.index = index;
		this.entryId = entryId;
		this.entity = entity;
	}

	/** 动态详情：动态自己的语音（detail.audioEntity） */
	MomentAudioLoadCallback(CellSnsDetail detail) {
		this(null, null, false, 0, null, detail.audioEntity);
		this.detail = detail;
	}

	@Override
	public void onAudioLoaded(final SNSAudioContextEntity audio, final boolean success) {
		if (detail != null) {
			detail.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The flags are cleared first so the redraw no longer shows loading;
					// updateAudioView below redraws on both success and failure.
					entity.isLoadingRecord = false;
					entity.isLoadFailed = !success;
					if (success) {
						// The countdown timer starts before playback begins, so the seconds shown
						// start together with the sound.
						detail.startRecordTimer(entity);
						ChatUtils.beginAudioPlayback();
						detail.audioPlayer.play(audio.getLocalSource(), detail.playMode);
					}
					detail.updateAudioView();
				}
			});
			// Keeps the main-list branch from running, because activity is null in this form.
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				entity.isLoadingRecord = false;
				entity.isLoadFailed = !success;
				if (success) {
					activity.startAudioPlayback(bundle, isComment, index, audio.getLocalSource(), entryId, entity);
				} else {
					Toast.makeText(activity, "语音下载失败", Toast.LENGTH_SHORT).show();
				}
				// Runs on both outcomes, so the row redraws without its loading state.
				activity.notifyDataChanged();
			}
		});
	}
}
