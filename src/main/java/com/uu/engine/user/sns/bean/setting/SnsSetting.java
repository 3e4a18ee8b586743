/*
 * Settings bean for a cover image. cover has plain JSON annotations, localCover and eTag are
 * annotated with isServerVisible = false, and uucode has no annotation. The setter for localCover
 * is the only accessor with logic.
 */
package com.uu.engine.user.sns.bean.setting;

import com.uu.engine.user.sns.SnsSettingManager;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 通用设置
 */
public class SnsSetting extends JSONable {
    private String cover;
    private String localCover;
    /**
     * uucode and eTag are package-private, unlike cover and localCover, so classes in this package
     * can reach them without the accessors.
     */
    String uucode;//拥有者的uucode
    String eTag;

    @JSON(name = "cover")
    public String getCover() {
        return cover;
    }

    @JSON(isServerVisible = false, name = "localCover")
    public String getLocalCover() {
        return localCover;
    }

    /**
     * Neither accessor for uucode carries a JSON annotation.
     */
    public String getUucode() {
        return uucode;
    }

    @JSON(isServerVisible = false, name = "eTag")
    public String geteTag() {
        return eTag;
    }

    @JSON(name = "cover")
    public void setCover(String cover) {
        this.cover = cover;
    }

    @JSON(isServerVisible = false, name = "localCover")
    public void setLocalCover(String localCover) {
        // Null is stored as-is. Any other value is resolved against SnsSettingManager's data directory,
        // so this needs SnsSettingManager.getInstance() to be available.
        if (localCover == null) {
            this.localCover = localCover;
        } else {
            this.localCover = FilePathUtil.resolvePath(localCover, SnsSettingManager.getInstance().getDataDir());
        }
    }

    public void setUucode(String uucode) {
        this.uucode = uucode;
    }

    @JSON(isServerVisible = false, name = "eTag")
    public void seteTag(String eTag) {
        this.eTag = eTag;
    }
}
