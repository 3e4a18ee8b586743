/*
 * Carries the driver returned by the image lookup. loaded is set to true on both success and
 * failure, and a null driver then marks the failure.
 */
package com.uu.uunavi.biz.violation;

public class DriverResult {
    
    private Driver driver;

    /**
     * 是否加载完成
     */
    private boolean loaded = false;

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }
    
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
