package com.uu.uunavi.util.net;

/**
 * Filled from response headers only when a request asks for it.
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
}
