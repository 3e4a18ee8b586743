/*
 * Pairs the parsed user services with the paging cursor from the response session info; either may
 * be null.
 */
package com.uu.uunavi.biz.product.model;

import java.util.ArrayList;

public class UserServiceList {
    private ArrayList<UserService> services;
    private String cursor;

    public ArrayList<UserService> getServices() {
        return services;
    }

    public void setServices(ArrayList<UserService> services) {
        this.services = services;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
