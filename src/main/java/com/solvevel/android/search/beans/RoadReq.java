package com.solvevel.android.search.beans;

/**
 * 路名查询条件类
 * 
 */
public class RoadReq {

    /**
     * 联想查询
     */
    public static final int URI_TYPE_ASSOCIATION = 0x1;

    /**
     * 关键词查询
     */
    public static final int URI_TYPE_KEYWORD = 0x2;

    /**
     * Unset numeric fields stay 0, so pageStart and pageCount default to 0 and uriType to 0, which
     * is neither of the two constants.
     */
    private int adminCode;

    private String name;

    private int pageCount;

    private int pageStart;

    private int uriType;

    /**
     * 获得行政区域编码</br>
     * 
     * @return 行政区域编码
     */
    public int getAdminCode() {
        return adminCode;
    }

    /**
     * 获得路名，未设置时返回空字符串</br>
     * 
     * @return 路名
     */
    public String getName() {
        // A null name is replaced with an empty string once and stored, so this getter never
        // returns null.
        if (name == null) {
            name = new String();
        }
        return name;
    }

    /**
     * 获得一页的数据量</br>
     * 
     * @return 一页的数据量
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 获得起始页</br>
     * 
     * @return 起始页
     */
    public int getPageStart() {
        return pageStart;
    }

    /**
     * 获得查询类型</br>
     * 
     * @return 查询类型
     */
    public int getUriType() {
        return uriType;
    }

    /**
     * 设置行政区域编码</br>
     * <p>
     * 查询关键字的行政区域编码 。 其编码解释：</br>
     * 1.前二位表示：省会（直辖市、自治区、特别行政区），例：北京→11</br>
     * 2.前四位表示：地级市（地区、自治州、盟、直辖县级行政单位），例：石家庄→1301</br>
     * 3.前六位表示：县级市（区、县、县级市）</br>
     * 4.前六位相同表示：同属于一个市（区、县、县级市）</br>
     * </p>
     * 
     * @param adminCode
     *            行政区域编码
     */
    public void setAdminCode(int adminCode) {
        this.adminCode = adminCode;
    }

    /**
     * 设置路名</br>
     * 
     * @param name
     *            路名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置一页的数据量</br>
     * 
     * @param pageCount
     *            一页的数据量
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * 设置查询的起始页</br>
     * 
     * @param pageStart
     *            查询的起始页
     */
    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    /**
     * 设置查询类型</br>
     * 
     * @see RoadReq#URI_TYPE_ASSOCIATION
     * @see RoadReq#URI_TYPE_KEYWORD
     * @param uriType
     *            查询类型
     */
    public void setUriType(int uriType) {
        // Any int is accepted here; nothing limits it to the two URI_TYPE constants.
        this.uriType = uriType;
    }
}
