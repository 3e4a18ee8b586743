package com.uu.uunavi.biz.search.model;

/**
 * One message of the feedback board as the list shows it, built from a stored PlaceRecord: the
 * content fields come from the record's JSON (see ItemJsonParser), the state fields from the
 * record itself. Coordinates are in 1/2560 arc-second units.
 */
public class FeedbackMessage {
	public String id;
	/** content type: 1 location, 2 text, 3 audio, 4 images, 5 text and images, 6 audio and images */
	public int type;
	public int state;
	public String extra;
	public boolean isSelf;
	public boolean isRead;
	public boolean isPlaying;
	public boolean showTime;
	public String time;

	public String text;

	public String name;
	public String address;
	public long latitude;
	public long longitude;

	public String localBig;
	public String localSource;
	public String serverSmall;
	public String serverBig;
	public String serverSource;
	public String imagePath;

	public String serverAudio;
	public String audioUrl;
	public int voiceLength;
}
