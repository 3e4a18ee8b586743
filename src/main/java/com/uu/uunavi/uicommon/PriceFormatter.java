/*
 * Builds the total ticket price as text from the unit price times the count.
 */
package com.uu.uunavi.uicommon;

import java.math.BigDecimal;

/**
 * 票价：单价乘张数的总价文字（元；整数不带小数，否则两位小数）
 */
public class PriceFormatter {

	public static String format(double unitPrice, int count) {
		// BigDecimal.valueOf uses the double's string form, so 0.1 stays exactly 0.1. The product
		// is then rounded half up to cents, for example 12.35 × 3 = 37.05.
		BigDecimal total = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(count))
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		// Only whole amounts lose their decimals. 35.5 × 2 = 71.00 gives "71", but 7.5 × 1 = 7.50
		// keeps both digits and gives "7.50", because toPlainString uses the unstripped value.
		return total.stripTrailingZeros().scale() <= 0 ? total.toBigInteger().toString() : total.toPlainString();
	}
}
