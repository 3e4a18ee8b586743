package com.uu.uunavi.util.net;

/**
 * Filled from response headers only when a request asks for it: the session id is the URL of
 * the next page (the Link header's rel="next"), the session key the server's page token.
 */
public class SessionInfo {
    private String sessionId;
    private String sessionKey;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /** URL of the next page; null or empty on the last page. */
    public String getNextUrl() {
        return sessionId;
    }

    public String getToken() {
        return sessionId;
    }

    public String getCursor() {
        return sessionId;
    }

    public String getPageToken() {
        return sessionKey;
    }
}
