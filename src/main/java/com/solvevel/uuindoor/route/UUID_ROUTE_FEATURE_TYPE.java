/*
 * Two constants that tell route features apart: UUID_ROUTE_FEATURE_TYPE_SPOT and
 * UUID_ROUTE_FEATURE_TYPE_POI.
 */
package com.solvevel.uuindoor.route;

public enum UUID_ROUTE_FEATURE_TYPE {
    UUID_ROUTE_FEATURE_TYPE_SPOT,
    UUID_ROUTE_FEATURE_TYPE_POI
}
