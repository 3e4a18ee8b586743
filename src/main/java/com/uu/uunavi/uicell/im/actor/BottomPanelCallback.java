/*
 * Links the bottom panel to the message list. Each send method builds one content object and
 * passes it to send, which wraps it in a MessageType with its type tag and hands it to the list's
 * sendMessage. The attachment and panel callbacks forward straight to list methods. The only state
 * kept is the list this was built with.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.Card;
import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.Text;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.CoordinateConverter;

/**
 * 会话底栏的动作交给消息列表：文字、语音、位置、名片作为消息发出；附件按钮打开拍照、相册、名片、选位置
 */
class BottomPanelCallback implements BottomPanelSendListener {

	private final IMConversationListViewActor actor;

	BottomPanelCallback(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	/**
	 * Every outgoing message takes this single path, so all four kinds reach the list the same
	 * way.
	 */
	private void send(String type, Object content) {
		MessageType body = new MessageType();
		body.setType(type);
		body.setContent(content);
		actor.sendMessage(body);
	}

	@Override
	public String getConversationId() {
		return actor.conversationId;
	}

	@Override
	public void sendText(String text) {
		Text entity = new Text();
		entity.setText(text);
		send(MessageBody.TYPE_TEXT, entity);
	}

	@Override
	public void sendAudio(String path, int seconds, boolean isRead, boolean isPlaying) {
		Audio entity = new Audio();
		entity.setLocalPath(path);
		entity.setDuration(seconds);
		// The shown length starts equal to the recorded seconds, which is the same value the
		// playback runnables restore after a play.
		entity.setShowLength(seconds);
		entity.setRead(isRead);
		entity.setBePlaying(isPlaying);
		send(MessageBody.TYPE_AUDIO, entity);
	}

	@Override
	public void sendLocation(int lon, int lat, String name, String address, String remark) {
		Location entity = new Location();
		// Panel coordinates arrive as ints and are turned into degrees by CoordinateConverter
		// before they go on the message.
		entity.setLongitude(CoordinateConverter.toDegrees(lon));
		entity.setLatitude(CoordinateConverter.toDegrees(lat));
		entity.setName(name);
		entity.setAddress(address);
		entity.setRemark(remark);
		send(MessageBody.TYPE_LOCATION, entity);
	}

	@Override
	public void sendCard(User user) {
		Card entity = new Card();
		entity.setUser(user);
		send(MessageBody.TYPE_CARD, entity);
	}

	@Override
	public void onPanelChanged() {
		actor.scrollToBottomIfNeeded();
	}

	@Override
	public void onCameraClick() {
		actor.takePhoto();
	}

	@Override
	public void onAlbumClick() {
		actor.pickPhoto();
	}

	@Override
	public void onFileClick() {
		// The panel's file button opens the contact-card picker.
		actor.pickContactCard();
	}

	@Override
	public void onLocationClick() {
		actor.pickLocation();
	}
}
