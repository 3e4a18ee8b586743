/*
 * A TrfficRequest subclass that TrafficLimitSynServer creates for each restriction fetch; it holds
 * a TrfficDataParser instance field.
 */
package com.uu.uunavi.biz.mine.trfficlimit;

public class GetTrfficInfoRequest extends TrfficRequest {

	private TrfficDataParser parser = new TrfficDataParser();
	
}
