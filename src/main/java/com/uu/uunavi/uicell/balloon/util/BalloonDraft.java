package com.uu.uunavi.uicell.balloon.util;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityAudio;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.balloon.common.BalloonMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A message of the reply panel made on this page: the user's own reply (local) or a balloon just
 * caught.
 */
public class BalloonDraft extends BalloonMessage {

	/** The user's own reply, not yet sent. */
	public void setLocal(boolean local) {
		setOwn(local);
	}

	public void setAudioPath(String path) {
		setLocalSource(path);
	}

	/** A caught balloon as its sender's message (text, or voice to fetch). */
	public static BalloonDraft from(BalloonGettingData balloon) {
		BalloonDraft draft = new BalloonDraft();
		draft.setBalloonId(balloon.getBalloon_id());
		draft.setType("unknown");
		if (balloon.getBalloonContextEntityBaseList() != null) {
			for (Object entity : balloon.getBalloonContextEntityBaseList()) {
				if (entity instanceof BalloonContextEntityText) {
					draft.setType("text");
					draft.setText(((BalloonContextEntityText) entity).getContent());
					break;
				}
				if (entity instanceof BalloonContextEntityAudio) {
					BalloonContextEntityAudio audio = (BalloonContextEntityAudio) entity;
					draft.setType("audio");
					draft.setAudioUrl(audio.getSource());
					draft.setLocalSource(audio.getLocalSource());
					draft.setDuration(audio.getDuration());
					break;
				}
			}
		}
		User user = balloon.getUser();
		if (user != null) {
			draft.setUserName(user.getShowName());
			draft.setGender(user.getSex());
			draft.setAvatarUrl(user.getServerGravatar());
		}
		draft.setTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date((long) (balloon.getCreated_time() * 1000))));
		return draft;
	}
}
