/*
 * Wraps the chosen SSelectedBusResult from bus route planning; the getter returns null until the
 * setter has been called.
 */
package com.solvevel.android.search.beans;

  /**
   * 公交路径规划结果
   *
   */
  public class BusLineResult{
	private SSelectedBusResult selectedRouteResult;

	/**
	 * 获取选中的公交路径规划结果
	 * @return
	 */
	public SSelectedBusResult getSelectedRouteResult() {
		return selectedRouteResult;
	}
	
	/**
	 * 设置选中的公交路线规划结果
	 * @param selectedRouteResult
	 */
	public void setSelectedRouteResult(SSelectedBusResult selectedRouteResult) {
		this.selectedRouteResult = selectedRouteResult;
	}
}
