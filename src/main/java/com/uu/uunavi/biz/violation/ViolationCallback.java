/*
 * Both callbacks are empty, so a caller overrides only the one that matches its request.
 */
package com.uu.uunavi.biz.violation;

public class ViolationCallback {
    
    public void onSearchResult(ViolationResponse result, int statusCode) {
        
    }

    public void onDriverResult(DriverResult result, int statusCode) {

    }

}
