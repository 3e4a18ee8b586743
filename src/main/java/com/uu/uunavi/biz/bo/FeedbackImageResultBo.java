/*
 * Holds the id, the full-size URL and the thumbnail URL returned for an uploaded feedback image,
 * each with a plain getter and setter.
 */
package com.uu.uunavi.biz.bo;

/**
 * 图片反馈云数据的返回结果
 *
 */
public class FeedbackImageResultBo {

	private String imageId;
	private String imageUrl;
	private String thumbnailUrl;
	
	public final String getImageId() {
		return imageId;
	}
	
	public final void setImageId(String imageId) {
		this.imageId = imageId;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	
}
