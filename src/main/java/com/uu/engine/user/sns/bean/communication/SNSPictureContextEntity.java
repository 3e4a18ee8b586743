package com.uu.engine.user.sns.bean.communication;

import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable.JSON;

public class SNSPictureContextEntity extends SNSContextEntity {

    private String localPicture;


    private String localSource;


    private String localThumb;

    private String picture;

    private String source;

    private String thumb;

    @JSON(isServerVisible = false, name = "localPicture")
      public String getLocalPicture() {
        return localPicture;
    }

    @JSON(isServerVisible = false, name = "localSource")
      public String getLocalSource() {
        return localSource;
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
        if (localPicture == null) {
            this.localPicture = localPicture;
        } else {
            this.localPicture = FilePathUtil.toLocalPath(localPicture,
                    SnsManager.getInstance().getPictureCachePath(),
                    4);
        }
    }

    @JSON(isServerVisible = false, name = "localSource")
       public void setLocalSource(String localSource) {
        this.localSource = localSource;
    }

    @JSON(isServerVisible = false, name = "localThumb")
       public void setLocalThumb(String localThumb) {
        if (localThumb == null) {
            this.localThumb = localThumb;
        } else {
            this.localThumb = FilePathUtil.toLocalPath(localThumb,
                    SnsManager.getInstance().getThumbCachePath(),
                    4);
        }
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
