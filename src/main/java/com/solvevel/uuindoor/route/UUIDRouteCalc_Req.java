/*
 * Parameters for one route request, read by UUIDRouteManger.makeReqURL to build the query string.
 */
package com.solvevel.uuindoor.route;

import com.solvevel.uuindoor.util.UUIDPoint_C;

public class UUIDRouteCalc_Req {

    public UUID_ROUTE_CALC_TYPE calcType;

    public int buildingID;

    public UUIDPoint_C  start;

    public UUIDPoint_C end;

    public float start_dir;

    /**
     * -1 means no start feature; the start coordinates are sent instead.
     */
    public int start_feature_type = -1;

    public int start_feature_id = -1;

    public int end_feature_type = -1;

    public int end_feature_id = -1;

    public String destName;
}
