package com.uu.uunavi.uicell.balloon.util;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityAudio;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonReplyingData;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.balloon.common.BalloonMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A message of the reply panel made on this page: the user's own reply (local) or a balloon just
 * caught; in the balloon lists, one's balloon or a reply to it.
 */
public class BalloonDraft extends BalloonMessage {

	/** A reply to a balloon (its own id), or null for the balloon itself. */
	private String replyId;
	/** The uucode of whoever wrote it. */
	private String userId;
	/** When it was written, in server seconds. */
	private double createdTime;
	/** The balloon or reply it was made from. */
	private Object source;

	public boolean isReply() {
		return replyId != null;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getUserId() {
		return userId;
	}

	public double getCreatedTime() {
		return createdTime;
	}

	public Object getSource() {
		return source;
	}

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
		draft.userId = balloon.getUucode();
		draft.source = balloon;
		draft.fill(balloon.getBalloonContextEntityBaseList(), balloon.getUser(), balloon.getCreated_time());
		return draft;
	}

	/** A reply to one's balloon as its writer's message. */
	public static BalloonDraft from(BalloonReplyingData reply) {
		BalloonDraft draft = new BalloonDraft();
		draft.setBalloonId(reply.getBalloon_id());
		draft.replyId = reply.getReply_id();
		draft.userId = reply.getUucode();
		draft.source = reply;
		draft.setUserName(reply.getUucode());
		draft.fill(reply.getBalloonContextEntityBaseList(), reply.getUser(), reply.getCreated_time());
		return draft;
	}

	private void fill(List contents, User user, double created) {
		setType("unknown");
		if (contents != null) {
			for (Object entity : contents) {
				if (entity instanceof BalloonContextEntityText) {
					setType("text");
					setText(((BalloonContextEntityText) entity).getContent());
					break;
				}
				if (entity instanceof BalloonContextEntityAudio) {
					BalloonContextEntityAudio audio = (BalloonContextEntityAudio) entity;
					setType("audio");
					setAudioUrl(audio.getSource());
					setLocalSource(audio.getLocalSource());
					setDuration(audio.getDuration());
					break;
				}
			}
		}
		if (user != null) {
			setUserName(user.getShowName());
			setGender(user.getSex());
			setAvatarUrl(user.getServerGravatar());
		}
		createdTime = created;
		setTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date((long) (created * 1000))));
	}
}
