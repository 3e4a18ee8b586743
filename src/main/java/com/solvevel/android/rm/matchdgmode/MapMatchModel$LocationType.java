package com.solvevel.android.rm.matchdgmode;

/**
 * Kind of location fed to the matcher.
 */
public enum MapMatchModel$LocationType {
	gps, rg;
}
