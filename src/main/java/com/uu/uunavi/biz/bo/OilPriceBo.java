/*
 * Declares no fields or methods; OilPriceInfoBo uses it as the element type of its price list.
 */
package com.uu.uunavi.biz.bo;

public class OilPriceBo {
}
