/*
 * Result container passed to ResponseCallback: the parsed data, plus optional session info and
 * meta taken from the response headers.
 */
package com.uu.uunavi.util.net;

public class ResponseWrapper<ResultType> {
    private ResultType data;
    /**
     * Stays null unless the request was marked as needing session info.
     */
    private SessionInfo sessionInfo;
    private ResponseMeta meta;

    public ResultType getData() {
        return data;
    }

    public void setData(ResultType data) {
        this.data = data;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /** Null when the reply has no meta. */
    public ResponseMeta getMeta() {
        return meta;
    }

    public void setMeta(ResponseMeta meta) {
        this.meta = meta;
    }

    public interface ResponseCallback<ResultType> {
        void onResponse(ResponseWrapper<ResultType> responseWrapper);
    }
}
