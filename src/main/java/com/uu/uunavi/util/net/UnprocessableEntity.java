package com.uu.uunavi.util.net;

/**
 * Error body of a 403 or 422 reply to a Volley request; the same shape as the one the older
 * request stack reads.
 */
public class UnprocessableEntity extends com.uu.common.network.UnprocessableEntity {
}
