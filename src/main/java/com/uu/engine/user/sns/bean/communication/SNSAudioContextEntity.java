/*
 * Audio item within SNS content, chosen by SNSContextEntitySelector for CODE_AUDIO (3). It maps
 * the remote source and the duration to JSON, and stores a local file path flagged as not
 * server-visible. The public UI state flags and the display length have no JSON mapping and are
 * set by callers.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable.JSON;

/**
 * sns音频数据实体
 *
 */
public class SNSAudioContextEntity extends SNSContextEntityStruts.SNSContextEntity {

    private String source;
    private String localSource;
    private int duration;

    /** 是否正在录音 */
    public boolean isLoadingRecord;

    /** 下载失败 */
    public boolean isLoadFailed;

    /** 是否正在播放 */
    public boolean isPlaying;

    /** 用于显示的长度 */
    private int showLength;

    @JSON(name = "localSource", isServerVisible = false)
    public String getLocalSource() {
        return localSource;
    }

    @JSON(name = "localSource", isServerVisible = false)
    public void setLocalSource(String localSource) {
        // Null is stored unchanged. A non-null path is passed through FilePathUtil.resolvePath
        // against SnsManager's directory path, so reading this key from JSON needs
        // SnsManager.getInstance() to be usable at that moment.
        if (localSource == null) {
            this.localSource = localSource;
        } else {
            this.localSource = FilePathUtil.resolvePath(localSource,
                    SnsManager.getInstance().getDirectoryPath(),
                    3);
        }
    }

    @JSON(name = "duration")
    public int getDuration() {
        return duration;
    }

    @JSON(name = "duration")
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @JSON(name = "source")
    public String getSource() {
        return source;
    }

    @JSON(name = "source")
    public void setSource(String source) {
        this.source = source;
    }

    public int getShowLength() {
        return showLength;
    }

    public void setShowLength(int showLength) {
        this.showLength = showLength;
    }

}
