/*
 * A plain public-field holder for a photo remark; voiceSeconds stays 0 until a recording length is
 * stored.
 */
package com.uu.engine.social.feedback.model;

/**
 * 照片的评价：一段文字，或一段录音（文件与秒数）
 */
public class RemarkInfo {

	public String text;

	public String voicePath;

	public int voiceSeconds;
}
