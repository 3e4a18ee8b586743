package com.uu.model;

/**
 * 我的轨迹页保存的轨迹
 */
public class TrackStore {
}
