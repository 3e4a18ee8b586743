/*
 * Holds the picture content piece of a mood, with remote and local locations for the full image
 * and its thumbnail. It also keeps a local original path used when sending. The remote fields are
 * plain assignments. The local picture and thumbnail setters convert non-null paths through
 * `FilePathUtil`, using directories from the `MoodManager` singleton. `isSendSuccess` reports
 * whether both remote addresses have been filled in.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import android.text.TextUtils;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable.JSON;

public class MoodPictureContextEntity extends MoodContextEntity {

    /** 图片地址 */
    private String picture;
    /** 缩略图地址 */
    private String thumb;

    /** 本地缩略图地址 */
    private String localThumb;
    /** 本地原图地址 */
    private String localPicture;
    /** 本地原始图地址  用于发送*/
    private String localSource;

    /** 源码地址 */
    private String source;

    /**
     * 图片地址
     * @return
     */
    @JSON(name = "picture")
    public String getPicture() {
        // Remote address, filled from the server's "picture" field.
        return picture;
    }

    /**
     * 本地原图地址
     * @return
     */
    @JSON(name = "localPicture", isServerVisible = false)
    public String getLocalPicture() {
        // Returns the path as converted by `setLocalPicture`.
        return localPicture;
    }

    /**
     * 本地原始图地址  用于发送
     * @return
     */
    @JSON(name = "localSource", isServerVisible = false)
    public String getLocalSource() {
        // Unlike the local picture and thumbnail, this path is returned exactly as it was set.
        return localSource;
    }

    /**
     * 本地缩略图地址
     * @return
     */
    @JSON(name = "localThumb", isServerVisible = false)
    public String getLocalThumb() {
        return localThumb;
    }

    /**
     * 源码地址
     * @return
     */
    @JSON(name = "source")
    public String getSource() {
        return source;
    }

    /**
     * 缩略图地址
     * @return
     */
    @JSON(name = "thumb")
    public String getThumb() {
        // Remote thumbnail address; together with `picture` it decides `isSendSuccess`.
        return thumb;
    }
    public boolean isSendSuccess(){
        // True only when both remote addresses are non-empty; with `picture` set and `thumb` null
        // or "" it returns false.
        return !TextUtils.isEmpty(picture)&&!TextUtils.isEmpty(thumb);
    }
    /**
     * 图片地址
     * @param picture
     */
    @JSON(name = "picture")
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * 本地原图地址, 要转为相对路径
     * @param localPicture
     */
    @JSON(name = "localPicture", isServerVisible = false)
    public void setLocalPicture(String localPicture) {
        // A null clears the field without calling `MoodManager`.
        if(localPicture == null){
            this.localPicture = localPicture;
        }else{
            // Converted against the picture directory from `MoodManager`, so that singleton must
            // be ready before this setter gets a non-null value.
            this.localPicture = FilePathUtil.toLocalPath(localPicture, MoodManager
                    .getInstance().getPictureDir(),4);
        }
    }

    /**
     * 本地原始图地址  用于发送
     * @param localSource
     */
    @JSON(name = "localSource", isServerVisible = false)
    public void setLocalSource(String localSource) {
        // Stored unconverted, so it keeps whatever absolute or relative form the caller passed.
        this.localSource = localSource;
    }

    /**
     * 本地缩略图地址,要转为相对路径
     * @param localThumb
     */
    @JSON(name = "localThumb", isServerVisible = false)
    public void setLocalThumb(String localThumb) {
        // A null clears the field without calling `MoodManager`.
        if(localThumb == null){
            this.localThumb = localThumb;
        }else{
            // Uses the thumbnail directory, not the picture directory used by `setLocalPicture`.
            this.localThumb = FilePathUtil.toLocalPath(localThumb,
                    MoodManager.getInstance().getThumbDir(),4);
        }
    }

    /**
     * 源码地址
     * @param source
     */
    @JSON(name = "source")
    public void setSource(String source) {
        // Plain assignment; not converted.
        this.source = source;
    }

    /**
     * 缩略图地址
     * @param thumb
     */
    @JSON(name = "thumb")
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
