package com.uu.uunavi.biz.bo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result of a violation query: a code and message, a more-results flag, an optional image code and
 * the list of violations. The flag has a setter only. The violations list stays null until
 * setViolations is called, so callers must check for null.
 */
public class ViolationInfoResultBo implements Serializable {
	private int code;
	private String message;
	private boolean hasMore;
	private ViolationImageCodeBo imageCode;
	private ArrayList<ViolationDataBo> violations;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public final ViolationImageCodeBo getImageCode() {
		return imageCode;
	}

	public final void setImageCode(ViolationImageCodeBo imageCode) {
		this.imageCode = imageCode;
	}

	public final ArrayList<ViolationDataBo> getViolations() {
		return violations;
	}

	public final void setViolations(ArrayList<ViolationDataBo> violations) {
		this.violations = violations;
	}
}
