/*
 * Carries the place data the user entered for a feedback, plus the local file paths and server ids
 * of its images. Every field is public and set directly, with no checks.
 */
package com.uu.engine.core.ugc.model;

import java.io.Serializable;

/**
 * 用户报上来的一个地点：名称、电话、地址、说明、坐标（1/100000度，0为没有）、照片与联系方式
 */
public class PlaceInfo implements Serializable {

	/**
	 * The fixed serialVersionUID lets saved instances be read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String name;

	public String phone;

	public String address;

	/** 地点的说明 */
	public String description;

	/** 备注 */
	public String remark;

	public int lon;

	public int lat;

	/** 照片（Base64），原图（Base64）与缩略图（Base64），只在提交时带上 */
	public String photo;

	/**
	 * photo, photoOriginal and thumbnail hold Base64 text, while the fields named with Path hold
	 * local file paths for the same images.
	 */
	public String photoOriginal;

	public String thumbnail;

	/** 照片在本机的文件 */
	public String photoPath;

	/** 要上传的照片文件与缩略图文件（在 ugc/photos 下） */
	public String uploadPhotoPath;

	public String thumbnailPath;

	/** 照片在服务器上的地址 */
	public String photoUrl;

	/** 报告人的联系方式 */
	public String contact;

	/** 地点的补充说明（纠错页的第三栏） */
	public String extra;

	/** 图标、原图在本机的文件 */
	public String iconPath;

	public String originalPhotoPath;

	/** 图标、照片、缩略图在服务器上的编号 */
	public String iconUuid;

	public String photoUuid;

	public String thumbUuid;
}
