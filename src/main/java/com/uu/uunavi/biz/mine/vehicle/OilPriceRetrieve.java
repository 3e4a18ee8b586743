/*
 * Declares an empty class with no fields or methods.
 */
package com.uu.uunavi.biz.mine.vehicle;

public class OilPriceRetrieve {
}
