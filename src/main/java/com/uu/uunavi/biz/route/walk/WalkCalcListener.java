package com.uu.uunavi.biz.route.walk;

/**
 * 步行算路结果监听接口
 */
public interface WalkCalcListener {

	/**
	 * 算路完成后调用
	 * @param calcId 算路ID
	 * @param resultCode 算路结果
	 */
	public void onCalcFinished(int calcId, int resultCode);
}
