package com.uu.uunavi.biz.bo;

import java.io.Serializable;

/**
 * Holds a violation image code with its image URL and a token. The token has a setter only, so the
 * token cannot be read back here.
 */
public class ViolationImageCodeBo implements Serializable{
	private String imageCode;
	private String imageUrl;
	private String imageToken;

	public final String getImageCode() {
		return imageCode;
	}
	public final void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final void setImageToken(String imageToken) {
		this.imageToken = imageToken;
	}

}
