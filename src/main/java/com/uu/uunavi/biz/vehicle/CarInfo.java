/*
 * Holds one car record filled by Gson from JSON. Annotated fields take the listed keys, such as
 * oil_code or infoid; the rest are matched by their own field names under Gson's default naming.
 * The class has no setters or constructor logic, so every value comes from deserialization.
 * VehicleSyncResponse uses it as the element type of its cars list.
 */
package com.uu.uunavi.biz.vehicle;

import com.google.gson.annotations.SerializedName;

/**
 * 汽车信息
 */
public class CarInfo {

    /** 汽车昵称 **/
    private String nickname;
    /** 状态信息 **/
    private int status;
    /** 汽车归属地 **/
    @SerializedName("province")
    private String province;
    /** 汽车牌照信息 **/
    @SerializedName("licence")
    private String licence;
    /** 车类型 **/
    private String plateType;
    /** 油品编码 **/
    @SerializedName("oil_code")
    private int oilCode;
    /** 汽车品牌 **/
    @SerializedName("brand")
    private String brand;
    /** 汽车型号 **/
    @SerializedName("model")
    private String model;
    /** 汽车系列 **/
    private String series;
    /** 型号编码 **/
    @SerializedName("model_code")
    private String modelCode;
    /** 种类编码 **/
    @SerializedName("type_code")
    private String typeCode;
    /** 汽车颜色 **/
    private String color;
    /** 发动机号 **/
    @SerializedName("engine")
    private String engine;
    /** 车架号码 **/
    @SerializedName("vin")
    private String vin;
    /** 车牌号 **/
    private String serial;
    /** 记录生成时间 **/
    @SerializedName("time")
    private double time;
    /** 适用城市 **/
    @SerializedName("cities")
    private String[] cities;
    /** 购车日期 **/
    @SerializedName("buy_date")
    private String buyDate;
    /** 车信息ID */
    @SerializedName("infoid")
    private String infoId;
    
    /** 汽车车牌类型 **/
    private int state = 0;

    public String getNickname() {
        return nickname;
    }

    /**
     * Plain int copied from JSON; it defaults to 0 when the key is absent from the JSON.
     */
    public int getStatus() {
        return status;
    }

    public String getProvince() {
        return province;
    }

    public String getLicence() {
        return licence;
    }

    public String getPlateType() {
        return plateType;
    }

    public int getOilCode() {
        return oilCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getSeries() {
        return series;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getColor() {
        return color;
    }

    public String getEngine() {
        return engine;
    }

    public String getVin() {
        return vin;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * Read as a double, so a numeric JSON value keeps any fractional part; it defaults to 0.0 when
     * absent.
     */
    public double getTime() {
        return time;
    }

    /**
     * Returns the array held by this object, not a copy, so a caller that writes into it changes
     * this record; it is null when the JSON has no cities key.
     */
    public String[] getCities() {
        return cities;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getInfoId() {
        return infoId;
    }

}
