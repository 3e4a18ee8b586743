package com.uu.uunavi.biz.vehicle;

import java.util.ArrayList;

/**
 * 车信息数据管理接口
 */
public interface VehicleDao {

    /**
     * 打开数据库
     * 
     * @return 当前数据库对应的用户Token
     */
    public String openWritable();

    /**
     * 关闭数据库
     */
    public void close();

    /**
     * 新增
     * 
     * @param info 车信息
     * @return 大于0的车信息数据唯一标识符，-1表示添加失败，-2表示车牌号冲突
     */
    public int insertVehicle(VehicleInfo info);

    /**
     * 修改
     * 
     * @param info 车信息
     * @return 0 为修改成功，-1为修改失败，1为车牌号冲突
     */
    public int updateVehicle(VehicleInfo info);

    /**
     * 根据主键修改车状态
     * 
     * @param id 主键
     * @param status 状态
     */
    public boolean updateStatus(String id, int status);

    /**
     * 按指定状态进行查询
     * 
     * @param status 状态
     * @return 车信息列表，不应该有车牌号码一样的记录
     */
    public ArrayList<VehicleInfo> queryByStatus(int status);

    /**
     * 统计指定状态的数据条数
     * 
     * @param status 状态
     */
    public int countByStatus(int status);

    /**
     * @return 获取当前保存的时间戳
     */
    public double getTimestamp();

    /**
     * @param timestamp 更新到载体中保存的时间戳
     */
    public boolean updateTimestamp(double timestamp);
}
