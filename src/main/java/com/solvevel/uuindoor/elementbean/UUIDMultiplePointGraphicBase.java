/*
 * Base for map elements: a public point list and id, with getFeature returning null unless a
 * subclass overrides it.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.util.Point;

import java.util.List;

public class UUIDMultiplePointGraphicBase {

	public List<Point> points;

	public int id;
	public UUIDFeature getFeature(){
		return null;
	}
}
