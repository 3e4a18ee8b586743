/*
 * Holds one favorite parking lot as a row: its row id, park id, title, subtitle and the time it
 * was made a favorite.
 */
package com.uu.uunavi;

/**
 * A parking lot kept as a favorite on this device (table FAVORITE_ENTITY, see
 * biz.dao.FavoriteEntityDao).
 */
public class FavoriteEntity {

    /**
     * Boxed, so an entity can exist without a row id.
     */
    private Long id;
    private String parkId;
    private String title;
    private String subtitle;
    /**
     * There is no getter for this, so only the constructor sets it and nothing outside the class
     * reads it.
     */
    private long favoriteTime;

    public FavoriteEntity(Long id, String parkId, String title, String subtitle, long favoriteTime) {
        this.id = id;
        this.parkId = parkId;
        this.title = title;
        this.subtitle = subtitle;
        this.favoriteTime = favoriteTime;
    }

    public Long getId() {
        return id;
    }

    public String getParkId() {
        return parkId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
