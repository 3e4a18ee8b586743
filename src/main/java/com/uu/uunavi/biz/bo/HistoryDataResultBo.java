package com.uu.uunavi.biz.bo;

/**
 * Items start as an empty array, not null, so a result with nothing set can still be iterated.
 */
public class HistoryDataResultBo {

	int resultCode;
	HistoryDataInfoBo[] items = new HistoryDataInfoBo[0];

	/**
	 * @return the resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * @param resultCode
	 *            the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * @return the items
	 */
	public HistoryDataInfoBo[] getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(HistoryDataInfoBo[] items) {
		this.items = items;
	}
}
