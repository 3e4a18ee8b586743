/*
 * Holds a chat picture's server URLs (source, big, thumb) and local paths, plus the coordinates,
 * origin and distance inherited from Position. Only the two local path setters change their input:
 * a non-null path goes through FilePathUtil.convertPath with a key fetched from the ImChatManager
 * singleton. So filling those properties needs that singleton ready, while every other setter
 * stores its argument unchanged.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable.JSON;

public class Picture extends Position {

	/**
	 * Stored exactly as given, unlike the local big and small paths.
	 */
	private String localSourcePictureUrl;
	private String serverSourcePictureUrl;
	private String localBigPicturePath;
	private String localSmallPicturePath;
	private String serverSmallPictureUrl;
	private String serverBigPictureUrl;
	/**
	 * Its accessors carry no JSON annotation, unlike every other property of this class.
	 */
	private boolean isNeedCopyPath;

	@JSON(name = "localBigPicturePath", isServerVisible = false)
	public String getLocalBigPicturePath() {
		return localBigPicturePath;
	}

	@JSON(name = "localSmallPicturePath", isServerVisible = false)
	public String getLocalSmallPicturePath() {
		return localSmallPicturePath;
	}

	@JSON(name = "localSourcePictureUrl", isServerVisible = false)
	public String getLocalSourcePictureUrl() {
		return localSourcePictureUrl;
	}

	/**
	 * The getter names differ from the keys: the big URL uses "picture", the small one "thumb",
	 * the source one "source".
	 */
	@JSON(name = "picture")
	public String getServerBigPictureUrl() {
		return serverBigPictureUrl;
	}

	@JSON(name = "thumb")
	public String getServerSmallPictureUrl() {
		return serverSmallPictureUrl;
	}

	@JSON(name = "source")
	public String getServerSourcePictureUrl() {
		return serverSourcePictureUrl;
	}

	public boolean isNeedCopyPath() {
		return isNeedCopyPath;
	}

	/**
	 * A null path is stored as is, so clearing the field skips the conversion and the ImChatManager
	 * lookup.
	 */
	@JSON(name = "localBigPicturePath", isServerVisible = false)
	public void setLocalBigPicturePath(String localBigPicturePath) {
		if (localBigPicturePath == null) {
			this.localBigPicturePath = localBigPicturePath;
		} else {
			// The converted path is what gets stored, so getLocalBigPicturePath returns that form
			// rather than the argument passed in.
			this.localBigPicturePath = FilePathUtil.convertPath(localBigPicturePath,
					ImChatManager.getInstance().getBigPictureKey("11111111"), 4);
		}
	}

	@JSON(name = "localSmallPicturePath", isServerVisible = false)
	public void setLocalSmallPicturePath(String localSmallPicturePath) {
		if (localSmallPicturePath == null) {
			this.localSmallPicturePath = localSmallPicturePath;
		} else {
			// Same null bypass as the big-picture setter, but the key comes from
			// getSmallPictureKey instead.
			this.localSmallPicturePath = FilePathUtil.convertPath(localSmallPicturePath,
					ImChatManager.getInstance().getSmallPictureKey("11111111"), 4);
		}
	}

	@JSON(name = "localSourcePictureUrl", isServerVisible = false)
	public void setLocalSourcePictureUrl(String localSourcePictureUrl) {
		// No conversion here, unlike the two local path setters above.
		this.localSourcePictureUrl = localSourcePictureUrl;
	}

	public void setNeedCopyPath(boolean isCopy) {
		this.isNeedCopyPath = isCopy;
	}

	@JSON(name = "picture")
	public void setServerBigPictureUrl(String serverBigPictureUrl) {
		this.serverBigPictureUrl = serverBigPictureUrl;
	}

	@JSON(name = "thumb")
	public void setServerSmallPictureUrl(String serverSmallPictureUrl) {
		this.serverSmallPictureUrl = serverSmallPictureUrl;
	}

	@JSON(name = "source")
	public void setServerSourcePictureUrl(String serverSourcePictureUrl) {
		this.serverSourcePictureUrl = serverSourcePictureUrl;
	}

}
