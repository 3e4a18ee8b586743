package com.uu.uunavi.biz.bo;

/**
 * A history entry ordered by amount, largest first.
 */
public class HistoryDataInfoBo implements Comparable {

	 int flag;
	// 名称
	String name;

	String amount;

	@Override
	public int compareTo(Object o) {

		HistoryDataInfoBo history = (HistoryDataInfoBo) o;

		// Amount must parse as a number, or this throws NumberFormatException. Equal amounts
		// compare as 0.
		return Double.compare(Double.parseDouble(history.amount),
				Double.parseDouble(this.amount));
	}
	
	/**
	 * @param flag
	 */
	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
