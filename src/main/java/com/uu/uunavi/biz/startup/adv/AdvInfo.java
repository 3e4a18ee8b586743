package com.uu.uunavi.biz.startup.adv;

/**
 * 广告信息
 */
public class AdvInfo {
    private String id;
    private String icon;
    private String name;
    private long showTime;

    public AdvInfo() {
    }

    /**
     * 获取广告ID
     *
     * @return 广告ID
     */
    public final String getId() {
        return id;
    }

    /**
     * 设置广告ID
     *
     * @param id 广告ID
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * 获取广告图片地址
     *
     * @return 广告图片地址
     */
    public final String getIcon() {
        return icon;
    }

    /**
     * 设置广告图片地址
     *
     * @param icon 广告图片地址
     */
    public final void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 获取广告名称
     *
     * @return 广告名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置广告名称
     *
     * @param name 广告名称
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 获取广告显示时长
     *
     * @return 广告显示时长
     */
    public final long getShowTime() {
        return showTime;
    }

    /**
     * 设置广告显示时长
     *
     * @param showTime 广告显示时长
     */
    public final void setShowTime(long showTime) {
        this.showTime = showTime;
    }

}
