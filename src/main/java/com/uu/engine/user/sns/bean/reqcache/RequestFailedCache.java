/*
 * Base record for a failed request. It holds an int code and a string id with JSON-annotated
 * accessors, and a status that starts as STATUS_SENDDING (1) and can be set to STATUS_FAILED (0).
 */
package com.uu.engine.user.sns.bean.reqcache;

import com.uu.json.JSONable;

public class RequestFailedCache extends JSONable {
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SENDDING = 1;
    private int code;
    private String id;
    private int status = STATUS_SENDDING;

    @JSONable.JSON(name = "code")
    public int getCode() {
        return code;
    }

    @JSONable.JSON(name = "id")
    public String getId() {
        return id;
    }

    /**
     * Neither accessor for status has a JSON annotation, unlike code and id.
     */
    public int getStatus() {
        return status;
    }

    @JSONable.JSON(name = "code")
    public void setCode(int code) {
        this.code = code;
    }

    @JSONable.JSON(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
