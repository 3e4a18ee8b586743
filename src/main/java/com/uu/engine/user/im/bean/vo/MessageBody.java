/*
 * Abstract message content: subclasses supply the type code and the content object. Each typed
 * getter casts the content after an instanceof check and returns null when the content is another
 * class. getMessageType aliases getType, getTextPart and getTextBody alias getTextContent, and
 * getVoicePart aliases getAudio.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 一条聊天消息的内容（类型码与内容实体）。界面按类型码取相应的内容：文字 Text、语音 Audio、图片 Picture、名片 Card、位置 Location；
 * 不是该类型时取到null
 */
public abstract class MessageBody {

	/**
	 * Type codes are strings, so compare them with equals. MessageType's TEXT through LOCATION
	 * hold the same values.
	 */
	public static final String TYPE_TEXT = "1";

	public static final String TYPE_AUDIO = "2";

	public static final String TYPE_PICTURE = "3";

	public static final String TYPE_CARD = "4";

	public static final String TYPE_LOCATION = "5";

	/** 类型码（消息 JSON 里的 "code"） */
	public abstract String getType();

	/** 内容实体 */
	public abstract Object getContent();

	/** 类型码（同 getType） */
	public String getMessageType() {
		return getType();
	}

	public Text getTextContent() {
		return getContent() instanceof Text ? (Text) getContent() : null;
	}

	public Text getTextPart() {
		return getTextContent();
	}

	public Text getTextBody() {
		return getTextContent();
	}

	public Audio getAudio() {
		return getContent() instanceof Audio ? (Audio) getContent() : null;
	}

	public Audio getVoicePart() {
		return getAudio();
	}

	public Picture getPicture() {
		return getContent() instanceof Picture ? (Picture) getContent() : null;
	}

	public Card getCard() {
		return getContent() instanceof Card ? (Card) getContent() : null;
	}

	public Location getLocation() {
		return getContent() instanceof Location ? (Location) getContent() : null;
	}

	/** 发送者发消息时离我的距离（米），内容不带位置时为-1 */
	public int getDistance() {
		// The check is on Position, not on a specific content class, so any content that is a
		// Position reports its distance and all other content reports -1.
		return getContent() instanceof Position ? ((Position) getContent()).getDistance() : -1;
	}
}
