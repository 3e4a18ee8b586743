/*
 * Picture content item. The constructor stamps it with CODE_PICTURE, so a freshly built picture
 * serializes with code 1. It holds the server's source and thumb addresses plus two local file
 * paths. Unlike source and thumb, the local paths are annotated with isServerVisible = false.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.json.JSONable.JSON;

/**
 * 图片内容：服务器上的原图与缩略图地址，以及本地文件
 */
public class AskLifePictureContextEntity extends AskLifeContextEntityStruts.AskLiftContextEntity {

	private String source;

	private String thumb;

	private String localPicture;

	/** 本地缩略图（问题还没发出时显示它） */
	private String localThumb;

	/**
	 * The code is set here because the base class leaves it at 0, which is neither CODE_PICTURE
	 * nor CODE_TEXT.
	 */
	public AskLifePictureContextEntity() {
		setCode(CODE_PICTURE);
	}

	@JSON(name = "source")
	public String getSource() {
		return source;
	}

	@JSON(name = "source")
	public void setSource(String source) {
		this.source = source;
	}

	@JSON(name = "thumb")
	public String getThumb() {
		return thumb;
	}

	@JSON(name = "thumb")
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@JSON(name = "localPicture", isServerVisible = false)
	public String getLocalPicture() {
		return localPicture;
	}

	@JSON(name = "localPicture", isServerVisible = false)
	public void setLocalPicture(String localPicture) {
		this.localPicture = localPicture;
	}

	@JSON(name = "localThumb", isServerVisible = false)
	public String getLocalThumb() {
		return localThumb;
	}

	@JSON(name = "localThumb", isServerVisible = false)
	public void setLocalThumb(String localThumb) {
		this.localThumb = localThumb;
	}
}
