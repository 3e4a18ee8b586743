/*
 * Represents a picture in a note's context, with three image variants: source, a compressed big
 * image and a compressed thumbnail. Every property other than source, big and small is flagged
 * isServerVisible=false. Those flagged properties hold the local paths, the camera path and the
 * delete flag, matching the existing notes that local paths are not synced with the server.
 */
package com.uu.engine.user.note.bean;

import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.json.JSONable.JSON;

public class NotePictureContextEntity extends NoteContextEntity {
	private String source;
	/**
	 * 经过压缩的尺寸较大的照片
	 */
	private String big;
	/**
	 * 经过压缩的缩略图
	 */
	private String small;
	
	/**
	 * 本地文件路径（不与服务器同步）
	 */
	private String localSource;
	
	/**
	 * 本地文件路径（不与服务器同步）
	 */
	private String localBig;
	
	/**
	 * 本地文件路径（不与服务器同步）
	 */
	private String localSmall;
	
	/**
	 * 照相机上传的文件地址
	 */
	private String cameraSource;
	
	/**
	 * This is a primitive boolean, so it defaults to false. Like cameraSource, it is flagged
	 * isServerVisible=false.
	 */
	private boolean deleteCameraSource;

	@JSON(name = "source")
	public String getSource() {
		return source;
	}

	@JSON(name = "source")
	public void setSource(String source) {
		this.source = source;
	}

	@JSON(name = "big")
	public String getBig() {
		return big;
	}

	@JSON(name = "big")
	public void setBig(String big) {
		this.big = big;
	}

	@JSON(name = "small")
	public String getSmall() {
		return small;
	}

	@JSON(name = "small")
	public void setSmall(String small) {
		this.small = small;
	}

	@JSON(isServerVisible=false,name="localSource")
	public String getLocalSource() {
		return localSource;
	}

	@JSON(isServerVisible=false,name="localSource")
	public void setLocalSource(String localSource) {
		this.localSource = localSource;
	}

	@JSON(isServerVisible=false,name="localBig")
	public String getLocalBig() {
		return localBig;
	}

	@JSON(isServerVisible=false,name="localBig")
	public void setLocalBig(String localBig) {
		this.localBig = localBig;
	}

	@JSON(isServerVisible=false,name="localSmall")
	public String getLocalSmall() {
		return localSmall;
	}

	@JSON(isServerVisible=false,name="localSmall")
	public void setLocalSmall(String localSmall) {
		this.localSmall = localSmall;
	}

	@JSON(isServerVisible=false,name="cameraSource")
	public String getCameraSource() {
		return cameraSource;
	}

	@JSON(isServerVisible=false,name="cameraSource")
	public void setCameraSource(String cameraSource) {
		this.cameraSource = cameraSource;
	}

	/**
	 * The getter uses the is prefix while the JSON name remains deleteCameraSource, so both
	 * accessors must keep the same name string to map to one key.
	 */
	@JSON(isServerVisible=false,name="deleteCameraSource")
	public boolean isDeleteCameraSource() {
		return deleteCameraSource;
	}

	@JSON(isServerVisible=false,name="deleteCameraSource")
	public void setDeleteCameraSource(boolean deleteCameraSource) {
		this.deleteCameraSource = deleteCameraSource;
	}
	
}
