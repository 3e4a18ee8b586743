/*
 * Plain data holder for a named group; tracks and infos are raw lists kept in the same order.
 */
package com.uu.lib.uiactor;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹足迹页的一个分组：名称与其中的轨迹（TrackRecord）
 */
class TrackGroup {

	String name;
	List tracks = new ArrayList();
	/** 与 tracks 一一对应的足迹线（TrackInfo），地图上看时用 */
	List infos = new ArrayList();
}
