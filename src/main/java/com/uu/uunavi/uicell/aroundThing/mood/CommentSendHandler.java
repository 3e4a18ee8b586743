package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;

/**
 * The bottom panel's finished comment (a recording or a text) goes to the page, which shows it at
 * the top of the comments and sends it.
 */
final class CommentSendHandler implements BottomPanelCallback {

	private final CellMoodDetial page;

	CommentSendHandler(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void sendVoice(String voiceFile, int seconds, boolean flag1, boolean flag2) {
		MoodAudioContextEntity audio = new MoodAudioContextEntity();
		audio.setCode(3);
		audio.setLocalSource(voiceFile);
		audio.setDuration(seconds);
		page.sendComment(new MoodContextEntity[] { audio });
	}

	@Override
	public void sendText(String text) {
		MoodTextContextEntity entity = new MoodTextContextEntity();
		entity.setCode(2);
		entity.setContent(text);
		page.sendComment(new MoodContextEntity[] { entity });
	}
}
