/*
 * Holds the inputs of a traffic violation lookup: vehicle identifiers, plus a captcha answer and
 * the cookie and jobid strings from the captcha image request. Every field is a plain String with
 * no default or validation, so each getter returns null until its setter runs, unlike the beans
 * here that substitute empty strings.
 */
package com.solvevel.android.search.beans;

public class ViolationRetrieveReqInfo {
	/**
	 * 车辆所属地
	 */
	private String carorg;
	/**
	 * 车牌类型
	 */
	private String lsType;
	/**
	 * 车牌前缀
	 */
	private String lsPrefix;
	/**
	 * 车牌号码
	 */
	private String lsNum;
	/**
	 * 发动机号
	 */
	private String engineNo;
	/**
	 * 车架号
	 */
	private String frameNo;
	/**
	 * 车证（登记证）编号
	 */
	private String certificateNo;
	/**
	 * 验证码
	 */
	private String imgCode;
	/**
	 * 访问验证码图片接口获取到的Cookie字串
	 */
	private String cookie;
	/**
	 *访问验证码图片接口获取到的jobid字串 
	 */
	private String jobid;

	public String getCarorg() {
		return carorg;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	/**
	 * Per its field comment, this value and jobid come from the captcha image call, and both are
	 * stored unchanged.
	 */
	public String getCookie() {
		return cookie;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public String getImgCode() {
		return imgCode;
	}

	public String getJobid() {
		return jobid;
	}

	public String getLsNum() {
		return lsNum;
	}

	public String getLsPrefix() {
		return lsPrefix;
	}

	public String getLsType() {
		return lsType;
	}

	public void setCarorg(String carorg) {
		this.carorg = carorg;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	/**
	 * Stored as given, because prefix, number and type are kept in separate fields and nothing
	 * here joins them.
	 */
	public void setLsNum(String lsNum) {
		this.lsNum = lsNum;
	}

	public void setLsPrefix(String lsPrefix) {
		this.lsPrefix = lsPrefix;
	}

	public void setLsType(String lsType) {
		this.lsType = lsType;
	}
}
