/*
 * Holds a latitude and longitude pair that JSONable fills from the "lat" and "lon" keys through
 * the annotated setters.
 */
package com.uu.engine.user.im.server;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class GeoLocationD extends JSONable{
	double lat;
	double lon;
	
	public double getLat(){
		return lat;
	}
	
	public double getLon(){
		return lon;
	}
	
	@JSONable.JSON(name = "lat")
	public void setLat(double lat){
		this.lat = lat;
	}
	
	@JSONable.JSON(name = "lon")
	public void setLon(double lon){
		this.lon = lon;
	}
}
