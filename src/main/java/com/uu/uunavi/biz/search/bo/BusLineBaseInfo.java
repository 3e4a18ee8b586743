package com.uu.uunavi.biz.search.bo;

/**
 * 公交路线基本信息
 * 
 * 
 */
public class BusLineBaseInfo {
    /**
     * The int and String fields are package-private, so classes in this package can read or write
     * them without going through the setters.
     */
    int    companyId;      // 公交公司ID
    int    stationCount;   // 经过站点数量
    /**
     * Start, end and interval times are plain ints; no range or unit is checked on set.
     */
    int    startTime;      // 首班时间
    int    endTime;        // 末班时间
    int    maxInterval;    // 最大间隔时间
    String lineName;       // 路线名称
    String startStation;   // 起点站名称
    int    price;          // 票价
    int    frequency;      // 发车频率

    /**
     * Several of the fields from here on have setters only, no getters: category, lineType,
     * status, ticketType and runFlag.
     */
    int    category;
    int    lineType;
    int    status;
    int    ticketType;
    String endStation;
    String description;
    /**
     * stationNum is a separate field from stationCount; each setter touches only its own field, so
     * the two can hold different values.
     */
    int    stationNum;
    int    runFlag;
    String operatingHours;
    String remark;
    int    direction;      // 方向
    short  minFare;        // 最低票价
    short  maxFare;        // 最高票价
    int    cityCode;       // 城市代码

    public final void setDirection(int value) {
        direction = value;
    }

    public final void setMinFare(short value) {
        minFare = value;
    }

    public final void setMaxFare(short value) {
        maxFare = value;
    }

    public final void setCityCode(int value) {
        cityCode = value;
    }

    /**
     * 设置路线种类
     * 
     * @param value
     */
    public final void setLineType(int value) {
        // Only stores the value; getters exist for neither lineType nor companyId.
        lineType = value;
    }

    /**
     * 获取经过站点数量
     * 
     * @return
     */
    public final int getStationCount() {
        // Returns stationCount, which is never derived from any station list.
        return stationCount;
    }

    /**
     * 设置经过站点数量
     * 
     * @param value
     */
    public final void setStationCount(int value) {
        stationCount = value;
    }

    /**
     * 获取首班时间
     * 
     * @return
     */
    public final int getStartTime() {
        return startTime;
    }

    /**
     * 设置首班时间
     * 
     * @param value
     */
    public final void setStartTime(int value) {
        startTime = value;
    }

    /**
     * 获取末班时间
     * 
     * @return
     */
    public final int getEndTime() {
        return endTime;
    }

    /**
     * 设置末班时间
     * 
     * @param value
     */
    public final void setEndTime(int value) {
        this.endTime = value;
    }

    /**
     * 获取最大间隔时间
     * 
     * @return
     */
    public final int getMaxInterval() {
        return maxInterval;
    }

    /**
     * 设置最大间隔时间
     * 
     * @param value
     */
    public final void setMaxInterval(int value) {
        maxInterval = value;
    }

    /**
     * 获取路线名称
     * 
     * @return
     */
    public final String getLineName() {
        return lineName;
    }

    /**
     * 设置路线名称
     * 
     * @param value
     */
    public final void setLineName(String value) {
        lineName = value;
    }

    /**
     * 获取起点站名称
     * 
     * @return
     */
    public final String getStartStation() {
        return startStation;
    }

    /**
     * 设置起点站名称
     * 
     * @param value
     */
    public final void setStartStation(String value) {
        startStation = value;
    }

    /**
     * 设置票价
     * 
     * @param value
     */
    public final void setPrice(int value) {
        // Any int is accepted, including negative values.
        price = value;
    }

    /**
     * 获取票价
     * 
     * @return
     */
    public final int getPrice() {
        return price;
    }

    /**
     * 设置发车频率
     * 
     * @param value
     */
    public final void setFrequency(int value) {
        frequency = value;
    }

    /**
     * 获取发车频率
     * 
     * @return 频率
     */
    public final int getFrequency() {
        return frequency;
    }

    /**
     * 设置公交公司Id
     * 
     * @param value
     */
    public final void setCompanyId(int value) {
        companyId = value;
    }

    public final void setCategory(int value) {
        category = value;
    }

    public final void setStatus(int value) {
        status = value;
    }

    public final void setTicketType(int value) {
        ticketType = value;
    }

    public final void setEndStation(String value) {
        endStation = value;
    }

    public final String getEndStation() {
        return endStation;
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setStationNum(int value) {
        stationNum = value;
    }

    public final int getStationNum() {
        return stationNum;
    }

    public final void setRunFlag(int value) {
        runFlag = value;
    }

    public final String getOperatingHours() {
        return operatingHours;
    }

    public final void setOperatingHours(String value) {
        operatingHours = value;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String value) {
        remark = value;
    }

    /*
     * The names the bus line search page reads, on the fields the result list reads (the line
     * reply's reader fills them): the name in operatingHours, the terminus in remark, the first
     * and last bus in lineName and startStation, the interval in endTime, the station count in
     * startTime, the length (m) in stationCount, the line id in maxInterval, the fare (jiao) in
     * frequency, the fare type in stationNum, the fare note in endStation, the run time in
     * description.
     */

    /**
     * 获取路线名称
     */
    public final String getName() {
        return operatingHours;
    }

    /**
     * 获取路线走向（终点站）
     */
    public final String getRoute() {
        return remark;
    }

    public final String getIntervalName() {
        return remark;
    }

    /**
     * 获取首班时间，未知时为 "--:--"
     */
    public final String getFirstTime() {
        return lineName;
    }

    /**
     * 获取末班时间，未知时为 "--:--"
     */
    public final String getLastTime() {
        return startStation;
    }

    public final int getLineId() {
        return maxInterval;
    }

    /**
     * 获取发车间隔（分钟）
     */
    public final int getInterval() {
        return endTime;
    }

    public final int getIntervalTime() {
        return endTime;
    }

    public final String getIntervalTimeDescription() {
        return description;
    }

    /**
     * 获取一卡通标志
     */
    public final int getCardFlag() {
        return price;
    }

    public final int getCardEnable() {
        return price;
    }

    /**
     * 获取经过站点总数
     */
    public final int getAllStation() {
        return startTime;
    }

    /**
     * 获取线路总长（米）
     */
    public final int getAllLength() {
        return stationCount;
    }

    public final int getPriceType() {
        return stationNum;
    }

    /**
     * 获取全程票价（角）
     */
    public final int getFullPrice() {
        return frequency;
    }

    public final String getPriceDescription() {
        return endStation;
    }
}
