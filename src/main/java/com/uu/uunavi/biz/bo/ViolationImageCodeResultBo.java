package com.uu.uunavi.biz.bo;

/**
 * Wraps an image code result. success starts false, and only markSuccess changes it, to true, with
 * no way to reset it.
 */
public class ViolationImageCodeResultBo {
	private boolean success;
	private ViolationImageCodeBo imageCodeInfo;
	
	public final ViolationImageCodeBo getImageCodeInfo() {
		return imageCodeInfo;
	}
	public final void setImageCodeInfo(ViolationImageCodeBo imageCodeInfo) {
		this.imageCodeInfo = imageCodeInfo;
	}
	public final boolean isSuccess() {
		return success;
	}
	public final void markSuccess() {
		this.success = true;
	}
	

}
