/*
 * Picture content item: the constructor stamps code 1, and its string fields form two groups.
 * picture, source and thumb have plain JSON accessors, while the accessors of localPicture and
 * localThumb carry isServerVisible = false. The getter and setter of each property share one JSON
 * name, so renaming a key means changing both annotations.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.json.JSONable.JSON;

public class BalloonContextEntityPicture extends BalloonContextEntityBase {

    /**
     * Code value for picture items; text items use 2 and audio items 3.
     */
    public static final int CODE_PICTURE = 1;

    /**
     * The accessors of both local fields are flagged isServerVisible = false, unlike those of the
     * three fields below.
     */
    public String localPicture;
    public String localThumb;

    public String picture;
    public String source;
    public String thumb;

    public BalloonContextEntityPicture() {
        this.code = CODE_PICTURE;
    }

    @JSON(isServerVisible = false, name = "localPicture")
    public String getLocalPicture() {
        return localPicture;
    }

    @JSON(isServerVisible = false, name = "localThumb")
    public String getLocalThumb() {
        return localThumb;
    }

    @JSON(name = "picture")
    public String getPicture() {
        return picture;
    }

    @JSON(name = "source")
    public String getSource() {
        return source;
    }

    @JSON(name = "thumb")
    public String getThumb() {
        return thumb;
    }

    @JSON(isServerVisible = false, name = "localPicture")
    public void setLocalPicture(String localPicture) {
        this.localPicture = localPicture;
    }

    @JSON(isServerVisible = false, name = "localThumb")
    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    @JSON(name = "picture")
    public void setPicture(String picture) {
        this.picture = picture;
    }

    @JSON(name = "source")
    public void setSource(String source) {
        this.source = source;
    }

    @JSON(name = "thumb")
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
