/*
 * Holds a result code and an array of violation areas; the array is null until setViolations is
 * called.
 */
package com.uu.uunavi.biz.bo;

public class SearchViolationResultBO {

	private int resultCode;
	private SearchViolationBO[] violations;
	
	public final int getResultCode() {
		return resultCode;
	}
	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public final SearchViolationBO[] getViolations() {
		return violations;
	}
	public final void setViolations(SearchViolationBO[] violations) {
		this.violations = violations;
	}
}
