package com.uu.uunavi;

/**
 * A car number kept on this device (table CAR_NUM_ENTITY, see biz.dao.CarNumEntityDao).
 */
public class CarNumEntity {

    private Long id;
    private String carNum;

    public CarNumEntity(Long id, String carNum) {
        this.id = id;
        this.carNum = carNum;
    }

    public Long getId() {
        return id;
    }

    public String getCarNum() {
        return carNum;
    }
}
