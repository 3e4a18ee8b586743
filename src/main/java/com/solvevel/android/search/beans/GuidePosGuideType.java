/*
 * Names the single-bit flag values that GuidePointInfo tests against its mark field. Because each
 * is one bit, several can be combined with OR and checked with AND.
 */
package com.solvevel.android.search.beans;

/**
 * Package-private, so only classes in this package can refer to these names.
 */
class GuidePosGuideType {

    /**
     * 存在简单引导
     */
    public final static int RG_GUIDE_KIND_SIMPLEGUIDE = 16;
    /**
     * 存在车道线指引
     */
    public final static int RG_GUIDE_KIND_ATTR = 8;
    /**
     * 存在其它指引
     */
    public final static int RG_GUIDE_KIND_EXTEND = 4;
    /**
     * 存在宽幅地图
     */
    public final static int RG_GUIDE_KIND_BROADEN_MAP = 32;
    /**
     * 判断是否存在路线详情
     */
    public final static int RG_GUIDE_KIND_ROUTEDETAIL = 64;
    /**
     * 存在语音指引表示
     */
    public final static int RG_GUIDE_KIND_VOICE = 128;

}
