package com.uu.uunavi.biz.route.bus.server;

/**
 * 查询结果返回码
 */
public class ReturnCode {
}
