/*
 * Adds nothing to HistoryRequest; it is the type that the destination requests hold.
 */
package com.uu.uunavi.biz.route.history;

public class DestinationHistoryRequest extends HistoryRequest{
}
