/*
 * An empty utility class that declares no fields or methods.
 */
package com.uu.common.util;

public class LocationUtil {
}
