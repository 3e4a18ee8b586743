package com.solvevel.android.search.beans;

/**
 * 提供了类：用于存放诱导信息。
 * 含义：提示音以及文本信息、诱导信息。
 *
 */
public class SimpleGuideInfo {
	/**
	 * No getter substitutes a default, so voiceText is null and the distances are 0 until set.
	 */
	private String voiceText;
	/**
	 * The guide code is a short, unlike the int guide codes in the walking beans, so an int value
	 * must be cast before it is passed in.
	 */
	private short guideCode;
	private int guideDist;
	private int eraseDist;

	/**
	 * 获取擦除距离。
	 * 
	 * @return 擦除距离
	 */
	public int getEraseDist() {
		return eraseDist;
	}

	/**
	 * 获取诱导编号。
	 * 
	 * @return 诱导编号
	 */
	public short getGuideCode() {
		return guideCode;
	}

	/**
	 * 获取诱导距离。
	 * 
	 * @return 诱导距离
	 */
	public int getGuideDist() {
		return guideDist;
	}

	/**
	 * 获取语音文本。
	 * 
	 * @return 语音文本
	 */
	public String getVoiceText() {
		return voiceText;
	}

	/**
	 * 设置擦除距离。
	 * 
	 * @param eraseDist 擦除距离
	 */
	public void setEraseDist(int eraseDist) {
		this.eraseDist = eraseDist;
	}

	/**
	 * 设置诱导编号。
	 * 
	 * @param guideCode 诱导编号
	 */
	public void setGuideCode(short guideCode) {
		this.guideCode = guideCode;
	}

	/**
	 * 设置诱导距离。
	 * 
	 * @param guideDist 诱导距离
	 */
	public void setGuideDist(int guideDist) {
		this.guideDist = guideDist;
	}

	/**
	 * 设置语音文本。
	 * 
	 * @param voiceText 语音文本
	 */
	public void setVoiceText(String voiceText) {
		this.voiceText = voiceText;
	}

}
