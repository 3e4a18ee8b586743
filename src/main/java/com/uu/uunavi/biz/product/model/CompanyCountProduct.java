/*
 * Count product as returned by both count-product endpoints. It adds the use_scope list parsed by
 * Gson and a scopeId that loadCountProductDetail fills from the response meta.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;

public class CompanyCountProduct extends CountProduct {
    @SerializedName("use_scope")
    private String[] useScopes;

    public String[] getUseScopes() {
        return useScopes;
    }

    private String scopeId;

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }
}
