/*
 * A feature that carries a floor number and name, plus the list of features on that floor.
 */
package com.solvevel.uuindoor.feature;

import java.util.ArrayList;
import java.util.List;

public class UUIDFloor extends UUIDFeature {
	public int				floorNO;
	public String	    	floorName;
	public List<UUIDFeature> features=new ArrayList<UUIDFeature>();//存储这个UUIDFloor下的所有要素
	
	public UUIDBuilding getBuildingInf(){
		return null;
	}
}
