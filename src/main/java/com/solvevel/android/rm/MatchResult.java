package com.solvevel.android.rm;

import com.solvevel.android.location.LocationInt;

import java.util.List;

/**
 * A fix put on the road: the matched position, its road and how sure the match is.
 */
public class MatchResult {
	public LocationInt location;
	public long roadId;
	public List route;
	public byte score;
	public float speed;
	public boolean tunnel;
	public byte reliability;
	public byte matchDegree;
}
