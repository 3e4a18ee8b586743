/*
 * Holds one place-feedback record that is kept on the device and sent to the server: what was
 * reported (type, category, sub-type, action, source) and by whom, the place as submitted
 * (PlaceInfo) and as it was before (RelatedPoi), and, separately, the local upload state in
 * syncStatus. It is Serializable, so it can be stored or handed between screens together with both
 * place objects.
 */
package com.uu.engine.core.ugc.model;

import java.io.Serializable;

/**
 * 一条地点反馈（新增地点、报错、纠错）：反馈的种类与地点，以及它在服务器上的处理状态
 */
public class FeedbackRequest implements Serializable {

	/**
	 * An explicit serialVersionUID keeps stored records readable after recompiling, as long as the
	 * field changes are compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 同步状态：等待上传 */
	public static final int SYNC_WAITING = 0;

	/** 同步状态：已上传 */
	public static final int SYNC_SUCCESS = 1;

	/** 同步状态：上传失败 */
	public static final int SYNC_FAILED = 2;

	private String id;

	private String appKey;

	private int version;

	/** 反馈的类型：0 纠错，3 地址，其他为报错 */
	private int type;

	/** 服务器的处理状态 */
	private int status;

	private int category;

	private int subType;

	/** 提交的时间（秒） */
	private double time;

	private PlaceInfo placeInfo;

	/** 报错时地点原来的样子 */
	private RelatedPoi relatedPoi;

	/** 报告人的用户ID（没登录时为0） */
	private int userId;

	/** 手机的种类 */
	private int deviceType;

	/** 反馈的动作：1 修改 */
	private int action;

	/** 反馈从哪里来：2 报错页 */
	private int source;

	/**
	 * A new record starts as waiting; it moves to SYNC_SUCCESS or SYNC_FAILED only through
	 * setSyncStatus, and this class checks no order between these states.
	 */
	private int syncStatus = SYNC_WAITING;

	/** 服务器没有采纳时的原因 */
	private String reason;

	/** 纠错的种类（2 时不改级别） */
	private int kind;

	/** 纠错的级别 */
	private int level;

	/** 纠错的处理状态：0 待处理 */
	private int state;

	/** 记录在本机改过 */
	private boolean modified;

	/** 纠错的备注 */
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public PlaceInfo getPlaceInfo() {
		return placeInfo;
	}

	public void setPlaceInfo(PlaceInfo placeInfo) {
		this.placeInfo = placeInfo;
	}

	public RelatedPoi getRelatedPoi() {
		return relatedPoi;
	}

	public void setRelatedPoi(RelatedPoi relatedPoi) {
		this.relatedPoi = relatedPoi;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getKind() {
		return kind;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public String getRemark() {
		return remark;
	}
}
