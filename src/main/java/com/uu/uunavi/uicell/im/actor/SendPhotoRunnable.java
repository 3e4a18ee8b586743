/*
 * Wraps one local image path as a picture message and hands it to the actor's sendMessage.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.Picture;

/**
 * 后台线程：把拍好或选好的照片作为图片消息发出（发送时照片从 path 传上去）
 */
class SendPhotoRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	private final String path;

	SendPhotoRunnable(IMConversationListViewActor actor, String path) {
		this.actor = actor;
		this.path = path;
	}

	@Override
	public void run() {
		Picture entity = new Picture();
		// The same file path stands for the small, big and source picture; no resized copy is made
		// here.
		entity.setLocalSmallPicturePath(path);
		entity.setLocalBigPicturePath(path);
		entity.setLocalSourcePictureUrl(path);
		MessageType body = new MessageType();
		// Typed as a picture so that the content set next is read as a Picture.
		body.setType(MessageBody.TYPE_PICTURE);
		body.setContent(entity);
		actor.sendMessage(body);
	}
}
