package com.uu.uunavi.biz.route;

/**
 * 演示导航引导Manager
 */
public class RouteDemoGuideManager extends RouteGuideManager {
}
