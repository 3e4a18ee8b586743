/*
 * Declares no fields or methods and holds no route data.
 */
package com.solvevel.uuindoor.route;

public class UUIDRouteDataTypedef {

}
