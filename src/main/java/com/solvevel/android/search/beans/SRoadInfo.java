package com.solvevel.android.search.beans;

/**
 * 道路信息
 * 
 */
public class SRoadInfo {

    /**
     * 道路名称
     */
    private String name;

    /**
     * 道路 ID
     */
    private int id;

    /**
     * 道路对应的默认行政区域编码
     */
    private int adminCode;

    /**
     * 获得行政区域编码
     * 
     * @return 行政区域编码
     */
    public int getAdminCode() {
        return adminCode;
    }

    /**
     * 获得道路ID
     * 
     * @return 道路ID
     */
    public int getId() {
        return id;
    }

    /**
     * 获得道路名称</br>
     * 
     * @return 道路名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置行政区域编码
     * 
     * @param adminCode
     *            行政区域编码
     */
    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }

    /**
     * 设置道路ID
     * 
     * @param id
     *            道路ID
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置道路名称
     * 
     * @param name
     *            道路名称
     */
    public void setName(String name) {
        this.name = name;
    }

}
