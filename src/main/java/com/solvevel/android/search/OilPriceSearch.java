/*
 * Builds a new OilPrice on every call and returns its retrieve result for the province list,
 * vendor and oil card.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.oilprice.OilPrice;

public class OilPriceSearch {
	/*draw OilPrice*/
	public static ReturnResult retrieveOilPrice(String oilPriceProvinceList, String vendor, String oilCard){
		OilPrice OilPrice = new OilPrice();
		return OilPrice.retrieve(oilPriceProvinceList, vendor, oilCard);
	}
}
