package com.uu.engine.route.model;

/**
 * 一条公交路线的请求与结果：终点、策略，以及算出后是否有效
 */
public class BusRoute extends RouteModel {
}
