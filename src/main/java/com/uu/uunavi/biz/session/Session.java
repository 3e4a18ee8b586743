/*
 * Empty session type, kept process-wide through SessionHolder.
 */
package com.uu.uunavi.biz.session;

public class Session {
}
