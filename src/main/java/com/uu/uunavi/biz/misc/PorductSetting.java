/*
 * Declares an empty class in the misc package, with no fields or methods.
 */
package com.uu.uunavi.biz.misc;

public class PorductSetting {
}
