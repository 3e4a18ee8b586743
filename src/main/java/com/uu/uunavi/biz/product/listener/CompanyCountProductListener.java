/*
 * Receives CountProductApi results: the data or null, with 200 on success, the HTTP status, or -1
 * when there is no network response.
 */
package com.uu.uunavi.biz.product.listener;

import com.uu.uunavi.biz.product.model.CompanyCountProduct;
import com.uu.uunavi.biz.product.model.SoldCount;

import java.util.ArrayList;

public interface CompanyCountProductListener {

    void onCompanyCountProductLoaded(CompanyCountProduct data, int error);
    void onCompanyCountProductListLoaded(ArrayList<CompanyCountProduct> data, int error);

    void onSoldCountLoaded(SoldCount data, int error);
}
