/*
 * Declares an empty class in the overlay package, with no fields or methods.
 */
package com.uu.uunavi.biz.overlay;

public class OverlayLevelManager {
}
