/*
 * Thin facade that forwards both lookups to a single ViolationHttpClient per searcher. Results
 * arrive later through the supplied callback.
 */
package com.uu.uunavi.biz.violation;

public class ViolationSearcher {

    private ViolationHttpClient mHttpClient = new ViolationHttpClient();
    
    public void search(ViolationQuery queryParams, ViolationCallback callback) {
        mHttpClient.searchViolations(queryParams, callback);
    }

    public void fetchDriverByImage(ViolationQuery queryParams, ViolationCallback callback) {
        mHttpClient.fetchDriverByImage(queryParams, callback);
    }
}
