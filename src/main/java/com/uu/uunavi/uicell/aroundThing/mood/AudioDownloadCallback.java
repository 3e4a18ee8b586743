package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodAudioListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

/**
 * A mood's or a comment's voice was downloaded for playing on CellMoodMain: the row stops showing
 * it loading; downloaded, it plays from its local file; otherwise the row is only redrawn.
 */
final class AudioDownloadCallback implements MoodAudioListener {

	private final CellMoodMain page;
	private final MoodItem item;
	private final MoodEntry entry;
	private final boolean isComment;
	private final int position;
	private final String targetId;

	AudioDownloadCallback(CellMoodMain page, MoodItem item, MoodEntry entry, boolean isComment,
			int position, String targetId) {
		this.page = page;
		this.item = item;
		this.entry = entry;
		this.isComment = isComment;
		this.position = position;
		this.targetId = targetId;
	}

	@Override
	public void onAudioDownloaded(final MoodAudioContextEntity audio, final boolean success) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isComment) {
					item.isLoadingCommentAudio = false;
				} else {
					item.isLoadingMoodAudio = false;
				}
				if (success) {
					page.startPlayback(item, entry, isComment, position, audio.getLocalSource(),
							targetId, audio);
				} else {
					page.refreshAdapter();
				}
			}
		});
	}
}
