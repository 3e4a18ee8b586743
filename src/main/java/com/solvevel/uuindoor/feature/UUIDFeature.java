/*
 * Base record of public id, type, category, name, location and picture fields, extended by the
 * other feature classes.
 */
package com.solvevel.uuindoor.feature;

import com.solvevel.uuindoor.util.Point;

public class UUIDFeature {
	public int	id;
	public int	type;	//某个要素点在众多类型里属于哪一类
	public int  category;
	public String name;
	
	public Point 		location;
	public int pic;
}
