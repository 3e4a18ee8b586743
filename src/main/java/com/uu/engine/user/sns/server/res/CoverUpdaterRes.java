/*
 * Response bean with a single JSON-annotated string, source_url, stored and returned unchanged.
 */
package com.uu.engine.user.sns.server.res;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class CoverUpdaterRes extends JSONable {

    private String source_url;

    @JSON(name = "source_url")
    public String getSource_url() {
        return source_url;
    }

    @JSON(name = "source_url")
    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }


}
