package com.uu.uunavi.biz.route.history.bean;

/**
 * 词库单条数据
 */
public class HistoryDataInfoBean implements Comparable{

	String name;

	String score;

	int count;

	@Override
	public int compareTo(Object o) {
		// Scores are numeric strings; a null or non-numeric score makes Double.valueOf throw.
		String scoreOther = ((HistoryDataInfoBean) o).score;
		double score1 = Double.valueOf(score).doubleValue();
		double score2 = Double.valueOf(scoreOther).doubleValue();

		// Sorts by descending score. Equal scores return 0.
		return Double.compare(score2, score1);
	}

	/**
	 * 【设置】
	 * 
	 * @param indCount
	 */
	public final void setCount(int indCount) {
		this.count = indCount;
	}

	/**
	 * 【获取】
	 * 
	 * @return name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 【设置】
	 * 
	 * @param indName
	 */
	public final void setName(String indName) {
		this.name = indName;
	}

	/**
	 * 【设置】
	 * 
	 * @param indScore
	 */
	public final void setScore(String indScore) {
		this.score = indScore;
	}
}
