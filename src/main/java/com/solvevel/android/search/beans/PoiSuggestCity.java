package com.solvevel.android.search.beans;

/**
 * 按城市分组
 * 
 */
public class PoiSuggestCity {

    private String name;

    /**
     * The code holds an admin-region number as described in the Javadoc; a leading zero is not
     * stored in an int, and nothing checks the code's length.
     */
    private int adminCode;

    /**
     * count is stored as given and is never checked against any list in this class.
     */
    private int count;

    /**
     * 获得行政区域信息</br>
     * <p>
     * 该条POI所在的行政区域信息的接口。其编码解释：<br>
     * 1.前二位表示：省会（直辖市、自治区、特别行政区），例：北京→11</br>
     * 2.前四位表示：地级市（地区、自治州、盟、直辖县级行政单位），例：石家庄→1301</br>
     * 3.前六位表示：县级市（区、县、县级市）</br>
     * 4.前六位相同表示：同属于一个市（区、县、县级市）</br>
     * <p>
     * 
     * @return 行政区域信息
     */
    public int getAdminCode() {
        return adminCode;
    }

    /**
     * 获得分组内结果数量</br>
     * 
     * @return 分组内结果数量
     */
    public int getCount() {
        return count;
    }

    /**
     * 获得相应的城市名称</br>
     * 
     * @return 相应的城市名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置行政区域编码</br>
     * <p>
     * 该条POI所在的行政区域信息的接口。其编码解释：<br>
     * 1.前二位表示：省会（直辖市、自治区、特别行政区），例：北京→11</br>
     * 2.前四位表示：地级市（地区、自治州、盟、直辖县级行政单位），例：石家庄→1301</br>
     * 3.前六位表示：县级市（区、县、县级市）</br>
     * 4.前六位相同表示：同属于一个市（区、县、县级市）</br>
     * <p>
     * 
     * @param adminCode
     *            行政区域编码
     */
    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }

    /**
     * 设置分组内结果数量</br>
     * 
     * @param count
     *            分组内结果数量
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置相应的城市名称
     * 
     * @param name
     *            城市名称
     */
    public void setName(String name) {
        this.name = name;
    }

}
