/*
 * Holds the parsed server reply to a walk route query: a message, a description and the list of
 * routes. The description and route getters never return null, because each one creates and stores
 * an empty value the first time it is read while unset.
 */
package com.uu.uunavi.biz.route.walk.server;

import com.uu.uunavi.biz.route.bo.WalkRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行线路查询结果封装类。
 */
public class WalkRouteResult {
    /** 服务器可能会返回一般信息和描述消息。 */
    private String message;
    private String description;
    private List<WalkRoute> routes;

    public final void setMessage(String message) {
        this.message = message;
    }
    
    public final String getDescription() {
        if (description == null) {
            description = new String();
        }
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final List<WalkRoute> getRoutes() {
        // The new list is stored in the field, so routes added through the returned list are kept.
        if (routes == null) {
            routes = new ArrayList<WalkRoute>();
        }
        return routes;
    }

    public final void setRoutes(List<WalkRoute> routes) {
        this.routes = routes;
    }
}
