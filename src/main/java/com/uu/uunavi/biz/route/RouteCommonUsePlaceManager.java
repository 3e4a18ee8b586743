/*
 * Static pass-through to the NaviCommonPlaceManager singleton for reading and saving common
 * places.
 */
package com.uu.uunavi.biz.route;

import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.biz.route.commonplace.NaviPlace;

import java.util.ArrayList;

public class RouteCommonUsePlaceManager {

    public static ArrayList<NaviPlace> getCommonPlaces() {
        return NaviCommonPlaceManager.getInstance().getPlaces();
    }
    
    /**
     * Unpacks the place into updatePlace's arguments, longitude before latitude, and returns its
     * result. getGeoPoint() must not return null here.
     */
    public static boolean saveCommonPlace (NaviPlace commonPlace) {
        return NaviCommonPlaceManager.getInstance().updatePlace(
                        commonPlace.getType(),
                        commonPlace.getName(), 
                        commonPlace.getAddr(), 
                        commonPlace.getGeoPoint().longitude, 
                        commonPlace.getGeoPoint().latitude, 
                        commonPlace.getInfoId());
    }
}
