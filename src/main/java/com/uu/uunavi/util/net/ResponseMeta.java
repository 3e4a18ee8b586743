package com.uu.uunavi.util.net;

/**
 * What a reply says beside its body, from its headers: the extra id (header Extra-Id) is the
 * date that goes with a single product, the end of the user's last service of it, as an HTTP date.
 */
public class ResponseMeta {
    private String extraId;

    public ResponseMeta(String extraId) {
        this.extraId = extraId;
    }

    public String getExtraId() {
        return extraId;
    }
}
