package com.solvevel.android.search.beans;

import java.util.List;

/**
 * poi信息
 * 
 */
public class PoiInfo {

    /**
     * Unset numeric fields read as 0, so a zero id, distance, lon or lat cannot be told apart from
     * a missing value.
     */
    private long id;

    private String name;

    private String address;

    private String postCode;

    private int min_type;

    private String city;

    private String province;

    private String district;

    /**
     * The phone list is a raw List that is stored and returned as the same reference, so changes
     * made by a caller are visible here.
     */
    private List phoneNum;

    private HotelInfo hotelInfo;

    private MovieInfo movieInfo;

    private GroupBuyInfo groupBuyInfo;

    private int distance;

    /**
     * The coordinates are kept as two separate ints, not as a GeoPoint as in PickUpResult.
     */
    private int lon;

    private int lat;

    /**
     * 返回地址信息
     * 
     * @return 地址信息
     */
    public String getAddress() {
        return address;
    }

    /**
     * 返回城市信息
     * 
     * @return 城市信息
     */
    public String getCity() {
        return city;
    }

    /**
     * 返回相关距离信息
     * 
     * @return 相关距离信息
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 返回区县信息
     * 
     * @return 区县信息
     */
    public String getDistrict() {
        return district;
    }

    /**
     * 返回团购信息
     * 
     * @return 团购信息
     */
    public GroupBuyInfo getGroupBuyInfo() {
        return groupBuyInfo;
    }

    /**
     * 返回酒店信息
     * 
     * @return 酒店信息
     */
    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    /**
     * 返回POI ID
     * 
     * @return POI ID
     */
    public long getId() {
        return id;
    }

    /**
     * 返回纬度信息
     * 
     * @return 纬度信息
     */
    public int getLat() {
        return lat;
    }

    /**
     * 返回经度信息
     * 
     * @return 经度信息
     */
    public int getLon() {
        return lon;
    }

    /**
     * 返回POI行政分类信息
     * 
     * @return POI行政分类信息
     */
    public int getMin_type() {
        return min_type;
    }

    /**
     * 返回电影院信息
     * 
     * @return 电影院信息
     */
    public MovieInfo getMovieInfo() {
        return movieInfo;
    }

    /**
     * 返回名称信息
     * 
     * @return 名称信息
     */
    public String getName() {
        return name;
    }

    /**
     * 返回电话信息
     * 
     * @return 电话信息
     */
    public List getPhoneNum() {
        return phoneNum;
    }

    /**
     * 返回邮编信息
     * 
     * @return 邮编信息
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * 返回省份信息
     * 
     * @return 省份信息
     */
    public String getProvice() {
        return province;
    }

    /**
     * 是否有电影信息
     * 
     * @return 如果有电影信息返回true，反之则返回false
     */
    public boolean hasMovieInfo() {
        return movieInfo != null;
    }

    /**
     * 是否有团购信息
     * 
     * @return 如果有团购信息返回true，反之则返回false
     */
    public boolean isHasGroupBuy() {
        return groupBuyInfo != null;
    }

    /**
     * 是否有酒店信息
     * 
     * @return 如果有酒店信息返回true，反之则返回false
     */
    public boolean isHasHotel() {
        return hotelInfo != null;
    }

    /**
     * 设置地址信息
     * 
     * @param address
     *            地址信息
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 设置城市信息
     * 
     * @param city
     *            城市信息
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 设置距离信息
     * 
     * @param distance
     *            距离信息
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * 设置区县信息
     * 
     * @param district
     *            区县信息
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * 设置团购信息
     * 
     * @param groupBuyInfo
     *            团购信息
     */
    public void setGroupBuyInfo(GroupBuyInfo groupBuyInfo) {
        this.groupBuyInfo = groupBuyInfo;
    }

    /**
     * 设置酒店信息
     * 
     * @param hotelInfo
     *            酒店信息
     */
    public void setHotelInfo(HotelInfo hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    /**
     * 设置POI ID
     * 
     * @param id
     *            POI ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置纬度信息
     * 
     * @param lat
     *            纬度信息
     */
    public void setLat(int lat) {
        this.lat = lat;
    }

    /**
     * 设置经度信息
     * 
     * @param lon
     *            经度信息
     */
    public void setLon(int lon) {
        this.lon = lon;
    }

    /**
     * 设置POI行政分类信息
     * 
     * @param min_type
     *            POI行政分类信息
     */
    public void setMin_type(int min_type) {
        this.min_type = min_type;
    }

    /**
     * 设置电影院信息
     * 
     * @param movieInfo
     *            电影院信息
     */
    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    /**
     * 设置名称信息
     * 
     * @param name
     *            名称信息
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置电话信息
     * 
     * @param phoneNum
     *            电话信息
     */
    public void setPhoneNum(List phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * 设置邮编信息
     * 
     * @param postCode
     *            邮编信息
     */
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * 设置省份信息
     * 
     * @param province
     *            省份信息
     */
    public void setProvice(String province) {
        this.province = province;
    }

}
