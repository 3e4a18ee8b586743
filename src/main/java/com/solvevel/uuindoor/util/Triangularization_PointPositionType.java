package com.solvevel.uuindoor.util;

/**
 * Position of a vertex in a polyline. START and END use one segment; MID uses the previous,
 * current and next points.
 */
public enum Triangularization_PointPositionType {
    Triangularization_PointPositionType_START,
    Triangularization_PointPositionType_MID,
    Triangularization_PointPositionType_END;

}
