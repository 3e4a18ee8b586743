/*
 * Describes one album photo: three server image sizes, their local file names, a photo_id unique
 * among a user's photos, and a status flag. The server fields use the keys picture, source, thumb
 * and photo_id. The local names and status are annotated with isServerVisible = false. Each setter
 * stores its value as given, with no conversion between server and local names.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 个人相册图片消息
 * 
 *
 */
public class PersonAlbumPicture extends JSONable {
	/**
	 * 添加了一个相片
	 */
	public static final int ADD_PICTURE = 1;
	/***
	 * 删除一个相片
	 */
	public static final int DELETE_PICTURE = 2;

	/**
	 * 大图
	 */
	private String picture;

	/**
	 * 中图
	 */
	private String source;

	/**
	 * 小图
	 */
	private String thumb;

	/***
	 * 一个用户所有相片中唯一辨识
	 */
	private String photo_id;

	/***
	 * 本地的大图名称
	 */
	private String localBig;

	/***
	 * 本地的中图名称
	 */
	private String localSource;

	/***
	 * 本地的小图名称
	 */
	private String localSmall;

	/***
	 * 作为添加或删除相片的标志
	 */
	private int status;

	/**
	 * Local names are set separately from picture, source and thumb, and nothing here keeps them
	 * in step.
	 */
	@JSON(isServerVisible = false, name = "localBig")
	public String getLocalBig() {
		return localBig;
	}

	@JSON(isServerVisible = false, name = "localSmall")
	public String getLocalSmall() {
		return localSmall;
	}

	@JSON(isServerVisible = false, name = "localSource")
	public String getLocalSource() {
		return localSource;
	}

	@JSON(name = "photo_id")
	public String getPhoto_id() {
		return photo_id;
	}

	@JSON(name = "picture")
	public String getPicture() {
		return picture;
	}

	@JSON(name = "source")
	public String getSource() {
		return source;
	}

	/**
	 * status starts at 0, which matches neither ADD_PICTURE (1) nor DELETE_PICTURE (2) until it is
	 * set.
	 */
	@JSON(isServerVisible = false, name = "status")
	public int getStatus() {
		return status;
	}

	@JSON(name = "thumb")
	public String getThumb() {
		return thumb;
	}

	@JSON(isServerVisible = false, name = "localBig")
	public void setLocalBig(String localBig) {
		this.localBig = localBig;
	}

	@JSON(isServerVisible = false, name = "localSmall")
	public void setLocalSmall(String localSmall) {
		this.localSmall = localSmall;
	}

	@JSON(isServerVisible = false, name = "localSource")
	public void setLocalSource(String localSource) {
		this.localSource = localSource;
	}

	@JSON(name = "photo_id")
	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	@JSON(name = "picture")
	public void setPicture(String picture) {
		this.picture = picture;
	}

	@JSON(name = "source")
	public void setSource(String source) {
		this.source = source;
	}

	@JSON(isServerVisible = false, name = "status")
	public void setStatus(int status) {
		this.status = status;
	}

	@JSON(name = "thumb")
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
