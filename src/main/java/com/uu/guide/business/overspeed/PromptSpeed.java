package com.uu.guide.business.overspeed;

public class PromptSpeed {
	/**
	 * 限速
	 */
	public int speedLimit;
	/**
	 * 预警速度
	 */
	public int warnSpeed;
	/**
	 * 提醒类型
	 */
	public int promptType;
	/**
	 * 报警距离
	 */
	public int promptDistance;
	/**
	 * 各类道路的提醒速度 (km/h): 快速/高速路, 国道省道, 城市道路, 其它道路
	 */
	public int expressRoadSpeed;
	public int nationalRoadSpeed;
	public int cityRoadSpeed;
	public int otherRoadSpeed;

	/**
	 * The class does not implement Cloneable, so this builds a new object instead of calling
	 * super.clone, and the declared exception is never thrown. All fields are ints, so this
	 * copy is complete.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		PromptSpeed ps = new PromptSpeed();
		ps.speedLimit = this.speedLimit;
		ps.warnSpeed = this.warnSpeed;
		ps.promptType = this.promptType;
		ps.promptDistance = this.promptDistance;
		ps.expressRoadSpeed = this.expressRoadSpeed;
		ps.nationalRoadSpeed = this.nationalRoadSpeed;
		ps.cityRoadSpeed = this.cityRoadSpeed;
		ps.otherRoadSpeed = this.otherRoadSpeed;
		return ps;
	}
}
