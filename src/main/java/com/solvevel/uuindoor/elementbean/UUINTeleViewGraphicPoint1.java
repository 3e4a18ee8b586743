/*
 * Point element that getFeature turns into a UUIDPoi carrying type, id, a name joined from its
 * text fragments, and a location.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.feature.UUIDPoi;
import com.solvevel.uuindoor.style.UUIDStyle_Point;
import com.solvevel.uuindoor.util.Point;

import java.util.List;

public class UUINTeleViewGraphicPoint1 extends UUINTeleViewGraphicBase {
	public byte style;
	public UUIDStyle_Point pointStyle;
	public int sub_type;
	public int type;
	public int rows;
	public List<UUINTeleSubText>texts;
	
	@Override
	public UUIDFeature getFeature() {
		UUIDPoi poi = new UUIDPoi();
		poi.type = type;
		String name="";
		// Fragments are concatenated in list order with no separator, so "A" and "101" give
		// "A101"; an empty texts list leaves the name empty.
		for(UUINTeleSubText str:texts){
			name += str.str;
		}
		poi.name = name;
		poi.id = id;
		// The location is taken from the first inherited point, so points must hold at least one
		// entry.
		poi.location = new Point(points.get(0).x, points.get(0).y);
		return poi;
	}
}
