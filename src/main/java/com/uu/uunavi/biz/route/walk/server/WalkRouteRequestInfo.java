/*
 * Holds the inputs for one walk route request: the route calculation info, plus a flag that, when
 * set, keeps the destination city out of the request URL.
 */
package com.uu.uunavi.biz.route.walk.server;

import com.uu.uunavi.biz.route.bo.WalkRouteCalcInfo;

/**
 * 步行线路计算请求参数。
 */
public class WalkRouteRequestInfo {
    private WalkRouteCalcInfo calcInfo;
    private boolean skipDest;

    public final WalkRouteCalcInfo getCalcInfo() {
        return calcInfo;
    }

    public final void setCalcInfo(WalkRouteCalcInfo calcInfo) {
        this.calcInfo = calcInfo;
    }

    public final boolean getSkipDest() {
        return skipDest;
    }
    
    public final void setSkipDest(boolean skipDest) {
    	this.skipDest = skipDest;
    }
}
