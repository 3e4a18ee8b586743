/*
 * Travel mode of a request; walking picks the walk endpoint, anything else the car one.
 */
package com.solvevel.uuindoor.route;

public enum UUID_ROUTE_CALC_TYPE
{
	UUID_ROUTE_CALC_TYPE_WALK,
	UUID_ROUTE_CALC_TYPE_CAR
}
