package com.uu.uunavi.biz.bo;

/**
 * One message of the older feedback board as its list shows it, built from a stored FeedBackBo
 * (see FeedbackVo for the content and FeedbackHelper for the state fields). Coordinates are in
 * 1/2560 arc-second units.
 */
public class FeedbackInfoBo {
	public String id;
	/** content type: 1 location, 2 text, 3 audio, 4 images, 5 text and images, 6 audio and images */
	public int type;
	public int status;
	public int state;
	public boolean replied;
	public boolean anonymous;
	public boolean resolved;
	public boolean sentByMe;
	public boolean isSelf;
	public boolean isRead;
	public boolean playing;
	public boolean isPlaying;
	public boolean showTime;
	public boolean showTimeLabel;
	public String timeText;
	public String timeLabel;

	public String content;
	public String text;

	public String name;
	public String address;
	public long latitude;
	public long longitude;
	public String locationName;
	public String locationAddress;
	public int locationLat;
	public int locationLon;

	public String localSmall;
	public String localBig;
	public String localSource;
	public String serverSmall;
	public String serverBig;
	public String serverSource;
	public String imagePath;

	public String localAudio;
	public String serverAudio;
	public String audioPath;
	public int audioLength;
	public int voiceLength;
}
