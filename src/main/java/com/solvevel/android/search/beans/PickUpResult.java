package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 拾取点搜索结果
 * 
 */
public class PickUpResult {

    /**
     * Every field is a plain holder with no validation, so unset fields stay at their Java
     * defaults: 0 for numbers and null for objects.
     */
    private long id;

    private String name;

    private String address;

    private String postCode;

    private int adminCode;

    private String phoneNum;

    /**
     * The getter and setter for this field are spelled getPostion and setPostion, so callers must
     * use that spelling.
     */
    private GeoPoint position;

    /**
     * HotelInfo and GroupBuyInfo may stay null when the result carries no such data, and nothing
     * here substitutes a default.
     */
    private HotelInfo hotelInfo;

    private GroupBuyInfo groupBuyInfo;

    /**
     * 获得地址信息
     * 
     * @return 地址信息
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获得行政区划信息
     * 
     * @return 行政区划信息
     */
    public int getAdmin_code() {
        return adminCode;
    }

    /**
     * 获得团购信息
     * 
     * @return 团购信息
     */
    public GroupBuyInfo getGroupBuyInfo() {
        return groupBuyInfo;
    }

    /**
     * 获得酒店信息
     * 
     * @return 酒店信息
     */
    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    /**
     * 获得ID
     * 
     * @return ID
     */
    public long getId() {
        return id;
    }

    /**
     * 获得名称信息
     * 
     * @return 名称信息
     */
    public String getName() {
        return name;
    }

    /**
     * 获得电话信息
     * 
     * @return 电话信息
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 获得邮编信息
     * 
     * @return 邮编信息
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * 获得发现地位置
     * 
     * @return 发现地位置
     */
    public GeoPoint getPostion() {
        return position;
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
     * 设置行政区划信息
     * 
     * @param adminCode
     *            行政区划信息
     */
    public void setAdmin_code(int adminCode) {
        this.adminCode = adminCode;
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
     * 设置ID
     * 
     * @param id
     *            ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置POI名称
     * 
     * @param name
     *            POI名称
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
    public void setPhoneNum(String phoneNum) {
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
     * 设置发现地信息
     * 
     * @param position
     *            发现地信息
     */
    public void setPostion(GeoPoint position) {
        this.position = position;
    }

}
