/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.uu.uunavi.biz.poi;

public class PoiPlaceholder {
}
