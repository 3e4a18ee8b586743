package com.uu.uunavi.biz.favorite.model;

import com.uu.uunavi.geo.GeoPoint;

/**
 * A recent destination kept in the history_destination table: id is the place's name (the title
 * of its history row, the name the server keeps), name its address, note its description,
 * category its telephone, and location the point in 1/2560 arc-second units.
 */
public class Favorite {

    private String id;
    private String name;
    private String note;
    private String category;
    private String cityCode;
    private long createdTime;
    private GeoPoint location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The same id, as the route editor names it.
     */
    public String getPoiId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name holds the place's address (see RouteHelper.saveHistory).
     */
    public String getAddress() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The table keeps no city code, so this stays null for stored entries.
     */
    public String getCityCode() {
        return cityCode;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    /**
     * The same location, as the route editor names it.
     */
    public GeoPoint getPoint() {
        return location;
    }
}
