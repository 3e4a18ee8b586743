/*
 * Binds each comment into a recycled or new row, with the page listener, its position and the
 * shared audio cache; every row is built on one image loader. The page drives that loader through
 * releaseItemViews when scrolling starts, attachListView when it stops and destroy when it closes.
 */
package com.uu.uunavi.uicell.aroundThing.mood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodDetialItem;
import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

import java.util.List;

/**
 * The comments of a mood, one MoodDetialItem row each. While the list scrolls no head photo is
 * downloaded; when it comes to rest the rows are bound again and fetch what they lack.
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private final List comments;
	private final MoodCommentListener listener;
	private final MoodAudioCache audioCache;
	/**
	 * Passed to every row this adapter creates, so one pause here holds for all of them.
	 */
	private final MoodImageLoader imageLoader = new MoodImageLoader();

	public CommentAdapter(Context context, List comments, MoodCommentListener listener,
			MoodAudioCache audioCache) {
		this.context = context;
		this.comments = comments;
		this.listener = listener;
		this.audioCache = audioCache;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views of any other type are replaced by a fresh row.
		MoodDetialItem item = convertView instanceof MoodDetialItem ? (MoodDetialItem) convertView
				: new MoodDetialItem(context, imageLoader);
		item.setData((MoodComment) comments.get(position), listener, position, audioCache);
		return item;
	}

	/** 开始滚动：不再下载头像 */
	public void releaseItemViews() {
		imageLoader.setPaused(true);
	}

	/** 停下：重新绑定看得见的行，缺的头像这时下载 */
	public void attachListView(ListView listView) {
		// Unpausing comes before the redraw, so the rebinding rows find the loader running.
		imageLoader.setPaused(false);
		notifyDataSetChanged();
	}

	/** 页面关闭时放掉读过的图片 */
	public void destroy() {
		imageLoader.clear();
	}
}
