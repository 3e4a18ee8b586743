/*
 * Bean for one building's indoor map: a string id and its raw byte data.
 */
package com.solvevel.uuindoor.datamanager;

/**
 * 一栋建筑的室内图数据 (binarydata 表中的一行).
 */
public class UUINTeleData {
    private String id;
    private byte[] data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself, so changes made by the caller also change this object.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
