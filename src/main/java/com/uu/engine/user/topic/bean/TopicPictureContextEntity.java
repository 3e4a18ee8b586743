/*
 * Picture entry in a topic's context, chosen by the selector when code is CODE_PICTURE. Three keys
 * (source, thumb, picture) hold the picture strings. Three more (localBig, localSmall,
 * localSource) are tagged isServerVisible = false on both getter and setter.
 */
package com.uu.engine.user.topic.bean;

import com.uu.engine.user.topic.bean.TopicContextEntityStruts.TopicContextEntity;
import com.uu.json.JSONable.JSON;

public class TopicPictureContextEntity extends TopicContextEntity {

    /**
     * Nothing here derives thumb or picture from source; each of the three is set on its own.
     */
    private String source;
    private String thumb;
    private String picture;

    // 下面是本地图片存储地址，服务器过来的数据里没有，在本地的处理中有，而且只在本地使用
    // 本地大图
    private String localBig;
    // 本地小图
    private String localSmall;
    // 本地原图
    private String localSource;

    @JSON(name = "source")
    public String getSource() {
        return source;
    }

    @JSON(name = "thumb")
    public String getThumb() {
        return thumb;
    }

    @JSON(name = "picture")
    public String getPicture() {
        return picture;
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

    /**
     * The getter and setter of each local key both carry isServerVisible = false; a new local
     * field should follow the same pairing.
     */
    @JSON(name = "localBig", isServerVisible = false)
    public String getLocalBig() {
        return localBig;
    }

    @JSON(name = "localSmall", isServerVisible = false)
    public String getLocalSmall() {
        return localSmall;
    }

    @JSON(name = "localSource", isServerVisible = false)
    public String getLocalSource() {
        return localSource;
    }

    @JSON(name = "localBig", isServerVisible = false)
    public void setLocalBig(String localBig) {
        this.localBig = localBig;
    }

    @JSON(name = "localSmall", isServerVisible = false)
    public void setLocalSmall(String localSmall) {
        this.localSmall = localSmall;
    }

    @JSON(name = "localSource", isServerVisible = false)
    public void setLocalSource(String localSource) {
        this.localSource = localSource;
    }
}
