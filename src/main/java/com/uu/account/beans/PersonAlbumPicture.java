/*
 * Album picture record with a server photo id and three local file paths; AccountDetailInfo stores
 * these records inside its picture JSON. The local paths are annotated isServerVisible = false,
 * while photo_id carries only a key name.
 */
package com.uu.account.beans;

import com.uu.common.json.JSONable;

/**
 * 
 * 帐户相册数据结构
 *
 */
public class PersonAlbumPicture extends JSONable {
	private String photoId;
	private String localSource;
	private String localBig;
	private String localSmall;
	
	/**
	 * Getter only; photoId has no setter here.
	 */
	@JSON(name = "photo_id")
	public final String getPhotoId() {
		return photoId;
	}

	/**
	 * The local paths use their field names as JSON keys, rather than snake_case like photo_id.
	 */
	@JSON(name = "localSource", isServerVisible = false)
	public final String getLocalSource() {
		return localSource;
	}
	
	@JSON(name = "localSource", isServerVisible = false)
	public final void setLocalSource(String localSource) {
		this.localSource = localSource;
	}
	
	@JSON(name = "localBig", isServerVisible = false)
	public final String getLocalBig() {
		return localBig;
	}
	
	@JSON(name = "localBig", isServerVisible = false)
	public final void setLocalBig(String localBig) {
		this.localBig = localBig;
	}
	
	@JSON(name = "localSmall", isServerVisible = false)
	public final String getLocalSmall() {
		return localSmall;
	}

	@JSON(name = "localSmall", isServerVisible = false)
	public final void setLocalSmall(String localSmall) {
		this.localSmall = localSmall;
	}
}
