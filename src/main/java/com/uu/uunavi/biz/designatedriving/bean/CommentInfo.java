/*
 * Holds one comment as plain data: an integer score, a double rating, the comment text and a
 * creation time kept as a string. Each field is read and written only through its final getter and
 * setter.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 评论信息
 * 
 */
public class CommentInfo {
    /**
     * 评分
     */
    private int score;

    /**
     * 评分
     */
    private double rating;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 评论时间
     */
    private String createTime;

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    /**
     * The rating is a double kept apart from the integer score, so setting one never changes the
     * other.
     */
    public final double getRating() {
        return rating;
    }

    public final void setRating(double rating) {
        this.rating = rating;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
