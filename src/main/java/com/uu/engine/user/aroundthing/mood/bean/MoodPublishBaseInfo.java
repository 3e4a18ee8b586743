/*
 * Holds one published mood as a JSONable bean: its id, creation time, author, content entities,
 * location, mood status, comments, praises and local send state. Content is kept twice, as an
 * array that is serialized under "context" and as a List view of it; the setters keep the two in
 * step, and the getters read whichever form suits the caller. The author getter lazily creates an
 * empty user, and only the whole-info flag is guarded by synchronization.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.json.JSONable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态
 * 
 * @ClassName: MoodPublishBaseInfo
 * @Description: 动态
 * 
 */

public class MoodPublishBaseInfo extends JSONable {

	public static final String AROUND_DATA_KEY = "aroundThing";

	private String mood_id;

	private String isAroundData;


	/**
	 * 动态发布时间
	 */
	private double created_time;
	/**
	 * 动态所属人
	 */
	private MoodReplyUser user;
	/**
	 * 上下文，不需要序列化
	 */
	private List moodContextEntitys;

	/**
	 * Same entities as moodContextEntitys; this array is what the "context" JSON key reads and
	 * writes, and the list is derived from it.
	 */
	private MoodContextEntityStruts.MoodContextEntity[] moodContextEntityArrays;
	// 位置信息和状态信息，需要序列化
	private double lat;
	private double lon;
	/**
	 * Defaults to an empty string rather than null; the MOOD_STATUS_* constants below are the
	 * named values.
	 */
	private String status = "";

	private MoodComments moodComments;

	// 对本数据进行发布状态辨识
	public static final byte EDB_USER_DATA_STATUS_NORMAL = 1;
	public static final byte EDB_USER_DATA_STATUS_SENDING = 2;
	public static final byte EDB_USER_DATA_STATUS_FAILED = 3;

	/**
	 * Starts as NORMAL (1); SENDING (2) and FAILED (3) are the other states this class defines,
	 * and the field is annotated isServerVisible = false.
	 */
	private int send_status = EDB_USER_DATA_STATUS_NORMAL;

	/**
	 * 点赞实体信息,在客户端使用
	 */
	private MoodPraises moodPraises;

	/**
	 * 是否为一个完整动态信息
	 */
	private boolean isWholeInfo = true;

	/**
	 * 心情
	 */
	public static final String MOOD_STATUS_HAPPY = "happy";
	public static final String MOOD_STATUS_SAD = "sad";
	public static final String MOOD_STATUS_GENERAL = "general";

	@JSONable.JSON(name = "user")
	public MoodReplyUser getUser() {
		// Creates and keeps an empty author on first access, so this getter never returns null,
		// unlike convertToUser, which reads the field directly and returns null when no author was
		// set.
		if (user == null) {
			user = new MoodReplyUser();
		}
		return user;
	}

	public User convertToUser() {
		return user == null ? null : user.convertToUser();
	}

	@JSONable.JSON(name = "user")
	public void setUser(MoodReplyUser user) {
		this.user = user;
	}

	@JSONable.JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSONable.JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	public String getIsAroundData() {
		return isAroundData;
	}

	public void setIsAroundData(String isAroundData) {
		this.isAroundData = isAroundData;
	}

	@JSONable.JSON(name = "context")
	public MoodContextEntityStruts.MoodContextEntity[] getMoodContextEntityArrays() {
		return moodContextEntityArrays;
	}

	@JSONable.JSON(name = "context")
	public void setSnsContextEntityArrays(MoodContextEntityStruts.MoodContextEntity[] moodContextEntityArrays) {
		this.moodContextEntityArrays = moodContextEntityArrays;
		if (moodContextEntityArrays != null) {
			// Arrays.asList returns a fixed-size list backed by the array, so set() on the list
			// changes the array, and add or remove throws.
			moodContextEntitys = Arrays.asList(moodContextEntityArrays);
		} else {
			moodContextEntitys = null;
		}

	}

	public void setSnsContextEntitys(List moodContextEntitys) {
		// When the check fails, both fields keep their previous values, so this method cannot
		// clear content; passing null to setSnsContextEntityArrays does that.
		if (StringUtils.isNotEmpty(moodContextEntitys)) {
			// Every element must be a MoodContextEntity, otherwise toArray throws
			// ArrayStoreException.
			this.moodContextEntityArrays = (MoodContextEntityStruts.MoodContextEntity[]) moodContextEntitys.toArray(new MoodContextEntityStruts.MoodContextEntity[moodContextEntitys.size()]);
			this.moodContextEntitys = moodContextEntitys;
		}
	}

	public MoodAudioContextEntity getAudioContextEntiry() {
		// Returns the first audio entity in list order, or null when there is none, e.g. for
		// [text, audio, audio] it returns the entry at index 1.
		if (moodContextEntitys == null || moodContextEntitys.size() == 0) {
			return null;
		} else {
			for (int i = 0; i < moodContextEntitys.size(); i++) {
				if (moodContextEntitys.get(i) instanceof MoodAudioContextEntity) {
					return (MoodAudioContextEntity) moodContextEntitys.get(i);
				}
			}
		}
		return null;
	}

	public List getMoodContextEntitys() {
		// A new empty ArrayList is returned when nothing is set, so entries added to it are not
		// attached to this object.
		return moodContextEntitys == null ? new ArrayList() : moodContextEntitys;
	}

	@JSONable.JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSONable.JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSONable.JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSONable.JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}

	@JSONable.JSON(name = "status")
	public String getStatus() {
		return status;
	}

	@JSONable.JSON(name = "status")
	public void setStatus(String status) {
		this.status = status;
	}

	public MoodComments getMoodComments() {
		return moodComments;
	}

	public void setMoodComments(MoodComments moodComments) {
		this.moodComments = moodComments;
	}

	@JSONable.JSON(name = "mood_id")
	public String getMood_id() {
		return mood_id;
	}

	@JSONable.JSON(name = "mood_id")
	public void setMood_id(String mood_id) {
		this.mood_id = mood_id;
	}

	@JSONable.JSON(isServerVisible = false, name = "send_status")
	public int getSend_status() {
		return send_status;
	}

	@JSONable.JSON(isServerVisible = false, name = "send_status")
	public void setSend_status(int send_status) {
		this.send_status = send_status;
	}

	public MoodPraises getSnsMomentPraises() {
		return moodPraises;
	}

	public void setSnsMomentPraises(MoodPraises moodPraises) {
		this.moodPraises = moodPraises;
	}

	@JSONable.JSON(name = "isWholeInfo")
	public synchronized boolean isWholeInfo() {
		return isWholeInfo;
	}

	@JSONable.JSON(name = "isWholeInfo")
	public synchronized void setWholeInfo(boolean isWholeInfo) {
		this.isWholeInfo = isWholeInfo;
	}


}
