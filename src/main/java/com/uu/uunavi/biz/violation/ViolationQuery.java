/*
 * Mutable holder for the values sent with a violation request. Each field becomes a query
 * parameter in ViolationHttpClient, and any field left null is sent as an empty string. imgCode
 * and cookie are sent only by the search request, not by the driver lookup. Nothing here validates
 * or trims the values.
 */
package com.uu.uunavi.biz.violation;

public class ViolationQuery {

    /**
     * Sent as admin_code. The next seven fields map, in order, to name, lsprefix, lsnum, lstype,
     * engineno, frameno and certificateno.
     */
    private String adminCode;
    private String name;
    private String lsPrefix;
    private String lsNum;
    private String lsType;
    private String engineNo;
    private String frameNo;
    private String certificateNo;
    private String imgCode;

    /**
     * Sent as the cookie query parameter, not as an HTTP header.
     */
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLsPrefix() {
        return lsPrefix;
    }

    public void setLsPrefix(String lsPrefix) {
        this.lsPrefix = lsPrefix;
    }

    public String getLsNum() {
        return lsNum;
    }

    public void setLsNum(String lsNum) {
        this.lsNum = lsNum;
    }

    public String getLsType() {
        return lsType;
    }

    public void setLsType(String lsType) {
        this.lsType = lsType;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
    
}
