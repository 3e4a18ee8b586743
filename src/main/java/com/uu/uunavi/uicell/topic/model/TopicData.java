/*
 * Flattens a TopicDetail into the fields a topic row shows, all computed once in the constructor.
 * These include the author's nickname when there is a user, the first picture's path, and the
 * creation time formatted as month-day hour:minute.
 */
package com.uu.uunavi.uicell.topic.model;

import com.uu.engine.user.topic.bean.TopicContextEntityStruts.TopicContextEntity;
import com.uu.engine.user.topic.bean.TopicDetail;
import com.uu.engine.user.topic.bean.TopicPictureContextEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 话题列表的一行：话题ID、标题、发起人、正文、图片、评论数与发表时间
 */
public class TopicData {

	private final String id;
	private final String title;
	private final String name;
	private final String info;
	private final String imagePath;
	private final int commentCount;
	private final String time;

	public TopicData(TopicDetail topic) {
		this.id = topic.getTopic_id();
		this.title = topic.getTitle();
		// A topic without a user gives a null name.
		this.name = topic.getUser() != null ? topic.getUser().getNickname() : null;
		this.info = topic.getContent();
		this.imagePath = firstPicture(topic.getContext());
		this.commentCount = topic.getComment_count();
		// Created time is taken as seconds; for example, 90 becomes 90000 ms. Formatting uses the
		// device's default time zone, because Locale.CHINA sets only the locale.
		this.time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date((long) (topic
				.getCreated_time() * 1000)));
	}

	/** 话题内容里第一张图片的缩略图（没有缩略图时用原图）；没有图片时为null */
	private static String firstPicture(TopicContextEntity[] context) {
		// A null array, or one with no picture entry, returns null. Only the first picture counts,
		// even if both its thumb and source are null.
		for (int i = 0; context != null && i < context.length; i++) {
			if (context[i] instanceof TopicPictureContextEntity) {
				TopicPictureContextEntity picture = (TopicPictureContextEntity) context[i];
				return picture.getThumb() != null ? picture.getThumb() : picture.getSource();
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getTime() {
		return time;
	}
}
