package com.solvevel.android.search.beans;

import java.util.ArrayList;

/**
 * 按省份分组
 * 
 */
public class PoiSuggestGroup {

    private String province;

    private int adminCode;

    /**
     * The province count is set by the caller and is not derived from the citys entries.
     */
    private int count;

    /**
     * This is a raw ArrayList held by reference; it is stored as given and may be null when never
     * set.
     */
    private ArrayList citys;

    /**
     * 获得行政区域信息</br>
     * <p>
     * 该条POI所在的行政区域信息的接口。其编码解释：<br>
     * 1.前二位表示：省会（直辖市、自治区、特别行政区），例：北京→11</br>
     * 2.前四位表示：地级市（地区、自治州、盟、直辖县级行政单位），例：石家庄→1301</br>
     * 3.前六位表示：县级市（区、县、县级市）</br>
     * 4.前六位相同表示：同属于一个市（区、县、县级市）</br>
     * </p>
     * 
     * @return 行政区域信息
     */
    public int getAdminCode() {
        return adminCode;
    }

    /**
     * 返回具体的城市分组信息</br>
     * 
     * @return 城市分组信息
     */
    public ArrayList getCitys() {
        return citys;
    }

    /**
     * 获取该省内结果数量</br>
     * 
     * @return 结果数量
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取相应的省级名称</br>
     * 
     * @return 省级名称
     */
    public String getProvince() {
        return province;
    }

    /**
     * 设置行政区域信息</br>
     * <p>
     * 该条POI所在的行政区域信息的接口。其编码解释：<br>
     * 1.前二位表示：省会（直辖市、自治区、特别行政区），例：北京→11</br>
     * 2.前四位表示：地级市（地区、自治州、盟、直辖县级行政单位），例：石家庄→1301</br>
     * 3.前六位表示：县级市（区、县、县级市）</br>
     * 4.前六位相同表示：同属于一个市（区、县、县级市）</br>
     * </p>
     * 
     * @param adminCode
     *            行政区域信息
     */
    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }

    /**
     * 设置具体的城市分组信息</br>
     * 
     * @param citys
     *            具体城市分组信息
     */
    public void setCitys(ArrayList citys) {
        this.citys = citys;
    }

    /**
     * 设置该省内结果数量
     * 
     * @param count
     *            该省内结果数量
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置相应的省级名称
     * 
     * @param province
     *            省级名称
     */
    public void setProvince(String province) {
        this.province = province;
    }

}
