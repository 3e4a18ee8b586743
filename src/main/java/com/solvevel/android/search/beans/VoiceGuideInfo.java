package com.solvevel.android.search.beans;

/**
 *	 语音提示诱导信息
 *
 */
public class VoiceGuideInfo {
	/**
	 * No getter substitutes a default. voiceText is null and the numeric fields are 0 until set,
	 * and a type of 0 makes isEEye() false.
	 */
	private String voiceText;
	private short type;
	private int guideDist;
	private short forward;
	private short limitSpeed;
	private int warnIconToGuidePosDist;
	private int warnIconEraseDist;
	
	/**
	 * 获取 行进方向。
	 * @return 行进方向
	 */
	public short getForward() {
		return forward;
	}
	/**
	 * 获取 诱导距离。
	 * @return 诱导距离
	 */
	public int getGuideDist() {
		return guideDist;
	}
	/**
	 * 获取 限制速度。
	 * @return 限制速度
	 */
	public short getLimitSpeed() {
		return limitSpeed;
	}
	
	/**
	 * 获取 语音诱导类型。
	 * @return 语音诱导类型
	 */
	public short getType() {
		return type;
	}
	/**
	 * 获取 文本取得。
	 * @return 语音提示语音文本
	 */
	public String getVoiceText() {
		return voiceText;
	}
	
	/**
	 * 获取 擦除电子眼的距离。
	 * @return 当前位置到擦除电子眼的距离
	 */
	public int getWarnIconEraseDist() {
		return warnIconEraseDist;
	}
	
	/**
	 * 获取 语音导航点到电子眼位置的距离。
	 * @return 语音导航点到电子眼位置距离
	 */
	public int getWarnIconToGuidePosDist() {
		return warnIconToGuidePosDist;
	}
	/**
	 * 是否为电子眼类的语音诱导类型（类型值1至21）
	 * @return boolean   
	 */
	public boolean isEEye() {
		// Equivalent to 1 <= type <= 21, so 0, negative values and 22 upward all return false. Any
		// change to the set of electronic-eye types means editing this chain of comparisons.
		return type == 1 || type == 2 || type == 3 || type == 4 || type == 5
				|| type == 6 || type == 7 || type == 8 || type == 9
				|| type == 10 || type == 11 || type == 12 || type == 13
				|| type == 14 || type == 15 || type == 16 || type == 17
				|| type == 18 || type == 19 || type == 20 || type == 21;
	}

	/**
	 * 设置 行进方向。
	 * @param forward 行进方向
	 */
	public void setForward(short forward) {
		this.forward = forward;
	}

	/**
	 * 设置 诱导距离。
	 * @param guideDist 诱导距离
	 */
	public void setGuideDist(int guideDist) {
		this.guideDist = guideDist;
	}
	
	/**
	 * 设置 限制速度。
	 * @param limitSpeed 限制速度
	 */
	public void setLimitSpeed(short limitSpeed) {
		this.limitSpeed = limitSpeed;
	}
	
	/**
	 * 设置 语音诱导类型。
	 * @param type 语音诱导类型
	 */
	public void setType(short type) {
		this.type = type;
	}	

	/**
	 * 设置 文本取得。
	 * @param voiceText 语音提示语音文本
	 */
	public void setVoiceText(String voiceText) {
		this.voiceText = voiceText;
	}
	
	/**
	 * 设置 擦除电子眼的距离。
	 * @param warnIconEraseDist 当前位置到擦除电子眼的距离
	 */
	public void setWarnIconEraseDist(int warnIconEraseDist) {
		this.warnIconEraseDist = warnIconEraseDist;
	}
	
	/**
	 * 设置 语音导航点到电子眼位置距离。
	 * @param warnIconToGuidePosDist 语音导航点到电子眼位置距离
	 */
	public void setWarnIconToGuidePosDist(int warnIconToGuidePosDist) {
		this.warnIconToGuidePosDist = warnIconToGuidePosDist;
	}
}
