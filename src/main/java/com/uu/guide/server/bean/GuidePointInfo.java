/*
 * Carries what is known about one guide point on a planned route: its index and type, turn type,
 * shape points, road class, road names and exit name, voice prompts, a close-up map, text spans,
 * lane data, warning icons and a bitmap map. A short flags field is read bit by bit through the
 * hasFlag helpers. Arrays and objects are kept by reference, and the bitmap map can be set but not
 * read back.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class GuidePointInfo {
	private int pointIndex;
	private int pointType;
	private short turnType;
	private GeoPoint[] points;
	/**
	 * Each hasFlag helper tests one bit; for example, flags 0x44 makes hasFlag40 and hasFlag4 true
	 * and the other helpers false.
	 */
	private short flags;
	private short roadClass;
	private VoiceGuideInfo[] voiceGuides;
	private String roadName;
	private BroadenMapGuideInfo broadenMap;
	private SimpleGuideInfo[] simpleGuides;
	private String nextRoadName;
	private String exitName;
	private short[] laneInfo;
	private WarnIconInfo[] warnIcons;
	private BitmapBroadenMap bitmapMap;

	/**
	 * Inner class with no members; because it is not static, an instance needs an enclosing
	 * GuidePointInfo.
	 */
	public class GuidePosGuideType {
	}

	public final int getPointIndex() {
		return pointIndex;
	}

	public final void setPointIndex(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public final int getPointType() {
		return pointType;
	}

	public final void setPointType(int pointType) {
		this.pointType = pointType;
	}

	public final short getTurnType() {
		return turnType;
	}

	public final void setTurnType(short turnType) {
		this.turnType = turnType;
	}

	public final GeoPoint[] getPoints() {
		return points;
	}

	public final void setPoints(GeoPoint[] points) {
		this.points = points;
	}

	public final short getFlags() {
		return flags;
	}

	public final void setFlags(short flags) {
		this.flags = flags;
	}

	public final short getRoadClass() {
		return roadClass;
	}

	public final void setRoadClass(short roadClass) {
		this.roadClass = roadClass;
	}

	/**
	 * The helpers cover masks 0x4 through 0x80 only, so bits 0 and 1 and the bits above 7 are not
	 * tested by any of them.
	 */
	public final boolean hasFlag80() {
		return (flags & 0x80) != 0;
	}

	public final boolean hasFlag40() {
		return (flags & 0x40) != 0;
	}

	public final boolean hasFlag20() {
		return (flags & 0x20) != 0;
	}

	public final boolean hasFlag10() {
		return (flags & 0x10) != 0;
	}

	public final boolean hasFlag8() {
		return (flags & 0x8) != 0;
	}

	public final boolean hasFlag4() {
		return (flags & 0x4) != 0;
	}

	public final VoiceGuideInfo[] getVoiceGuides() {
		return voiceGuides;
	}

	public final void setVoiceGuides(VoiceGuideInfo[] voiceGuides) {
		this.voiceGuides = voiceGuides;
	}

	public final String getRoadName() {
		return roadName;
	}

	public final void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public final BroadenMapGuideInfo getBroadenMap() {
		return broadenMap;
	}

	public final void setBroadenMap(BroadenMapGuideInfo broadenMap) {
		this.broadenMap = broadenMap;
	}

	public final SimpleGuideInfo[] getSimpleGuides() {
		return simpleGuides;
	}

	public final void setSimpleGuides(SimpleGuideInfo[] simpleGuides) {
		this.simpleGuides = simpleGuides;
	}

	public final String getNextRoadName() {
		return nextRoadName;
	}

	public final void setNextRoadName(String nextRoadName) {
		this.nextRoadName = nextRoadName;
	}

	public final String getExitName() {
		return exitName;
	}

	public final void setExitName(String exitName) {
		this.exitName = exitName;
	}

	public final short[] getLaneInfo() {
		return laneInfo;
	}

	public final void setLaneInfo(short[] laneInfo) {
		this.laneInfo = laneInfo;
	}

	public final WarnIconInfo[] getWarnIcons() {
		return warnIcons;
	}

	public final void setWarnIcons(WarnIconInfo[] warnIcons) {
		this.warnIcons = warnIcons;
	}

	/**
	 * True only for a non-null array with at least one entry, which spares callers the null check
	 * that getWarnIcons leaves to them.
	 */
	public final boolean hasWarnIcons() {
		return warnIcons != null && warnIcons.length != 0;
	}

	public final void setBitmapMap(BitmapBroadenMap bitmapMap) {
		this.bitmapMap = bitmapMap;
	}

}
