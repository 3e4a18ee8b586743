package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.MapDataPool;

/**
 * The gas station layer's data: its block store on the sdcard, once one is set up.
 */
public class GasStationData {
	public static MapDataPool dataPool;
}
