/*
 * Holds the audio content piece of a mood: its recorded length, its remote URL and a local file
 * path. The local path is passed through `FilePathUtil` against the mood manager's audio directory
 * whenever a non-null value is set. The fields without JSON accessors hold client-side playback
 * and loading state for the UI.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable.JSON;

public class MoodAudioContextEntity extends MoodContextEntity {
    /** 录制时长(秒) */
    private int duration;
    /** 本地播放路径或者录制路径 */
    private String localSource;
    /** 网络播放路径(http) */
    private String source;

    /*一下是客户端需要的*/
    private int showLength = -1;

    /**
     * These public flags have no JSON accessors; they track loading and failure of the recording
     * and of the comment's recording.
     */
    public boolean isLoadFailed;
    public boolean isLoadingRecord;

    public boolean isCommentLoadFailed;
    public boolean isCommentLoadingRecord;

    public boolean isPlaying; // 是否正在播放录音

    /**
     * 录制时长(秒)
     * @return
     */
    @JSON(name = "duration")
    public int getDuration() {
        // Seconds, as recorded; stored without range checks.
        return duration;
    }

    /**
     * 本地播放路径或者录制路径
     * @return
     */
    @JSON(name = "localSource", isServerVisible = false)
    public String getLocalSource() {
        // Returns the value as converted by `setLocalSource`, not necessarily the string that was
        // passed in.
        return localSource;
    }

    /**
     * 本地显示的时间长度
     * @return
     */
    public int getShowLength() {
        // Starts at -1 until a caller sets it.
        return showLength;
    }

    /**
     * 网络播放路径(http)
     * @return
     */
    @JSON(name = "source")
    public String getSource() {
        return source;
    }

    /**
     * 录制时长(秒)
     * @param duration
     */
    @JSON(name = "duration")
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 本地播放路径或者录制路径
     * @param localSource
     */
    @JSON(name = "localSource", isServerVisible = false)
    public void setLocalSource(String localSource) {
        // A null is stored as is, so that clearing the path never touches `MoodManager`.
        if(localSource == null){
            this.localSource = localSource;
        }else{
            // Any non-null path is converted with the audio directory from the `MoodManager`
            // singleton, so that manager must be available before this setter runs.
            this.localSource = FilePathUtil.toLocalPath(localSource,
                    MoodManager.getInstance().getAudioDir(),3);
        }
    }

    /**
     * 本地显示的时间长度
     * @param showLength
     */
    public void setShowLength(int showLength) {
        this.showLength = showLength;
    }

    /**
     * 网络播放路径(http)
     * @param source
     */
    @JSON(name = "source")
    public void setSource(String source) {
        this.source = source;
    }
}
