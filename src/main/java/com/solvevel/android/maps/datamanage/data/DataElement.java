package com.solvevel.android.maps.datamanage.data;

/**
 * 地图块数据里的一个要素
 */
public abstract class DataElement {
}
