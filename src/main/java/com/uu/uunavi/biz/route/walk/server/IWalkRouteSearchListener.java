/*
 * Callback for a walk route search, given a parsed result, or null together with a nonzero error
 * code.
 */
package com.uu.uunavi.biz.route.walk.server;

/**
 * 步行线路搜索回调接口。
 */
public interface IWalkRouteSearchListener {
    void onResult(WalkRouteResult result, int errorCode);
}
