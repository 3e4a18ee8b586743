/*
 * Declares an empty public class with no fields or methods.
 */
package com.uu.uunavi.biz.route.bus;

public class RGEventDef {
}
