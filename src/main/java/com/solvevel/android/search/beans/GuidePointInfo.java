/*
 * Describes one guide point on a driving route: road names, the time and length to the next point,
 * road class and attributes, position points and several optional guide parts. The short mark is a
 * bit set, and most presence checks test one bit of it. Warn icons and relevance points are judged
 * from their arrays instead. Mark and the part setters are set separately and nothing here keeps
 * them in step, so check the matching predicate before reading an optional part.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 道路引导点信息
 *
 */
public class GuidePointInfo {
    /** 引导点ID */
    private short guideCode;
    /** 引导主要道路名称 */
    private String curRoadName;
    /** 下一条道路的名称 */
    private String nextRoadName;
    /** 本段引导结束后，到达下个引导点预计需要的行驶时间 */
    private int crossTime;
    /** 到达下个引导点的路程 */
    private int roadLen;
    /** 道路等级 */
    private short roadKind;
    /** 道路属性 */
    private int roadAttr;
    /** 引导点对应的位置点集 */
    private GeoPoint points[];
    /** 标记（各引导种类的位标志） */
    private short mark;
    /** 简单引导信息 */
    private SimpleGuideInfo simpleGuides[];
    /** 语音引导信息 */
    private VoiceGuideInfo voiceGuides[];
    /** 宽幅地图指引 */
    private BroadenMapGuideInfo broadenMap;
    /** 宽幅地图指引1 */
    private BitmapBroadenMap bitmapBroadenMap;
    /** 道路详情指引 */
    private String routeDetailText;
    /** 警示图标 */
    private WarnIconInfo warnInfos[];
    /** 相关联的导航点对应的ID编号 */
    private short relevancePoints[];

    /**
     * 得到宽幅地图指引
     * 
     * @return 宽幅地图指引
     */
    public BitmapBroadenMap getBitmapBroadenMap() {
        return bitmapBroadenMap;
    }

    /**
     * 得到宽幅地图指引
     * 
     * @return
     */
    public BroadenMapGuideInfo getBroadenMap() {
        return broadenMap;
    }

    public int getCrossTime() {
        return crossTime;
    }

    public String getCurRoadName() {
        return curRoadName;
    }

    public short getGuideCode() {
        return guideCode;
    }

    public short getMark() {
        return mark;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public GeoPoint[] getPoints() {
        return points;
    }

    /**
     * 得到关联点索引列表
     * 
     * @return 关联点索引列表
     */
    public short[] getRelevancePoints() {
        return relevancePoints;
    }

    public int getRoadAttr() {
        return roadAttr;
    }

    public short getRoadKind() {
        return roadKind;
    }

    public int getRoadLen() {
        return roadLen;
    }

    public String getRouteDetailText() {
        return routeDetailText;
    }

    public SimpleGuideInfo[] getSimpleGuides() {
        return simpleGuides;
    }

    public VoiceGuideInfo[] getVoiceGuides() {
        return voiceGuides;
    }

    public WarnIconInfo[] getWarnInfos() {
        return warnInfos;
    }

    /**
     * 是否存在属性指引
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistAttrGuide() {
        // Tests the bit value 8, which GuidePosGuideType names RG_GUIDE_KIND_ATTR. For example, a
        // mark of 24 (16 plus 8) gives true here and also in isExistSimpleGuide.
        return (mark & 8) != 0 ? true : false;
    }

    /**
     * 是否存在宽幅地图引导点
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistBitmapBroaderMap() {
        // Tests the bit value 4, which GuidePosGuideType names RG_GUIDE_KIND_EXTEND. The result
        // ignores whether bitmapBroadenMap is null.
        return (mark & 4) != 0 ? true : false;
    }

    /**
     * 是否存在宽幅地图
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistBroadenMapGuide() {
        // Tests the bit value 32 (RG_GUIDE_KIND_BROADEN_MAP). A mark of 0 makes this test and
        // every other mark test return false.
        return (mark & 32) != 0 ? true : false;
    }

    /**
     * 是否存在关联点索引列表
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistRelevancePoints() {
        // Uses the array rather than mark: true only when relevancePoints is non-null and has at
        // least one entry, so an empty array counts as absent.
        return (relevancePoints != null && relevancePoints.length != 0)?true:false;
    }

    /**
     * 是否存在路线详情
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistRouteDetailGuide() {
        // Tests the bit value 64 (RG_GUIDE_KIND_ROUTEDETAIL), independently of whether
        // routeDetailText is set.
        return (mark & 64) != 0 ? true : false;
    }

    /**
     * 是否存在简单引导
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistSimpleGuide() {
        // Tests the bit value 16 (RG_GUIDE_KIND_SIMPLEGUIDE), independently of whether the
        // simpleGuides array is set.
        return (mark & 16) != 0 ? true : false;
    }

    /**
     * 是否存在语音引导点
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistVoiceGuide() {
        // Tests the bit value 128, which still fits in the short mark. For example, a mark of 192
        // makes both this test and the route-detail test true.
        return (mark & 128) != 0 ? true : false;
    }

    /**
     * 是否存在引导警示图标
     * 
     * @return 如是返回true，否则返回false
     */
    public boolean isExistWarnIcon() {
        // Judged from the array, like isExistRelevancePoints: null or zero length gives false.
        return (warnInfos != null && warnInfos.length != 0) ? true : false;
    }

    public void setBitmapBroadenMap(BitmapBroadenMap bitmapBroadenMap) {
        this.bitmapBroadenMap = bitmapBroadenMap;
    }

    public void setBroadenMap(BroadenMapGuideInfo broadenMap) {
        this.broadenMap = broadenMap;
    }

    public void setCrossTime(int crossTime) {
        this.crossTime = crossTime;
    }

    public void setCurRoadName(String curRoadName) {
        this.curRoadName = curRoadName;
    }

    public void setGuideCode(short guideCode) {
        this.guideCode = guideCode;
    }

    /**
     * Replaces all flags at once. To add one flag, combine the current value with that bit by OR;
     * for example, 16 | 128 gives 144, which marks both simple and voice guides.
     */
    public void setMark(short mark) {
        this.mark = mark;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public void setPoints(GeoPoint[] points) {
        this.points = points;
    }

    /**
     * 设置关联点列表
     * 
     * @param loc RelevancePoint
     */
    public void setRelevancePoints(short loc[]) {
        // Stores the caller's array itself, so later edits to it change what getRelevancePoints
        // and isExistRelevancePoints see.
        this.relevancePoints = loc;
    }

    public void setRoadAttr(int roadAttr) {
        this.roadAttr = roadAttr;
    }

    public void setRoadKind(short roadKind) {
        this.roadKind = roadKind;
    }

    public void setRoadLen(int roadLen) {
        this.roadLen = roadLen;
    }

    public void setRouteDetailText(String routeDetailText) {
        this.routeDetailText = routeDetailText;
    }

    public void setSimpleGuides(SimpleGuideInfo[] simpleGuides) {
        this.simpleGuides = simpleGuides;
    }

    public void setVoiceGuides(VoiceGuideInfo[] voiceGuides) {
        this.voiceGuides = voiceGuides;
    }

    public void setWarnInfos(WarnIconInfo[] warnInfos) {
        this.warnInfos = warnInfos;
    }

}
