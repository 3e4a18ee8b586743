package com.uu.uunavi.domains;

/**
 * Poi相关信息类型
 * 
 *
 */
public class PoiOriginType {
}
