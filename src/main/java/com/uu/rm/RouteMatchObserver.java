/*
 * Empty interface in this package; it declares no methods.
 */
package com.uu.rm;

public interface RouteMatchObserver {
}
