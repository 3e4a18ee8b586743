package com.uu.engine.route.model;

/**
 * 一条步行路线的请求与结果：终点、策略，以及算出后是否有效
 */
public class WalkRoute extends RouteModel {
}
