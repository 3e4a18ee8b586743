/*
 * Plain holder of view fields cos, sin, lon, lat and scale, with no behaviour.
 */
package com.solvevel.uuindoor.elementbean;

public class UUINMapView_par_t {
	public double cos, sin;
	public double lon;
	public double lat;
	public float scale;

}
