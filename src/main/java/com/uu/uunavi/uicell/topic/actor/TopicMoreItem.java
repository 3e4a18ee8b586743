/*
 * Row view for a topic list. The constructor inflates list_topics_item into this layout and keeps
 * its icon, thumbnail and text views. bindItem copies a TopicData into those views, has the
 * Universal Image Loader show the item's image in the icon view, and installs an icon click
 * listener built with the adapter's TopicAdapterListener. showLoading and hideLoading post
 * runnables through runOnUiThread, so the context must be an Activity.
 */
package com.uu.uunavi.uicell.topic.actor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.topic.adapter.TopicAdapterListener;
import com.uu.uunavi.uicell.topic.model.TopicData;
import com.uu.uunavi.uicell.topic.model.TopicImageUtil;

public class TopicMoreItem extends RelativeLayout {
	private ImageView iconView;
	private TextView infoView, titleView, nameView,countView, timeView;
	Context context;
	ImageView thumbView;

	public TopicMoreItem(Context context) {
		super(context);
		this.context = context;
		View view = inflate(context, R.layout.list_topics_item, this);
		this.iconView = ((ImageView) view.findViewById(R.id.list_topics_item_city_icon));
		this.thumbView = ((ImageView) view.findViewById(R.id.list_topics_item_city_imagethumb));
		this.titleView = ((TextView) view.findViewById(R.id.list_topics_item_title));
		this.nameView = ((TextView) view.findViewById(R.id.list_topics_item_name));
		this.infoView = ((TextView) view.findViewById(R.id.list_topics_item_info));
		this.countView = ((TextView) view.findViewById(R.id.topic_detail_main_message_commetn_salon));
		this.timeView = ((TextView) view.findViewById(R.id.topic_detail_main_message_time_salon));
	}

	final void showLoading() {
		((Activity) context).runOnUiThread(new ShowLoadingRunnable(this));
	}

	/**
	 * The image path is turned into a URL by TopicImageUtil and shown in iconView, with a
	 * LoadImageListener that receives this row.
	 */
	private void loadImage(TopicData item, ImageLoader imageLoader,
			DisplayImageOptions displayImageOptions,
			String imagePath) {
		imageLoader.displayImage(
				TopicImageUtil.buildImageUrl(imagePath),
				this.iconView, displayImageOptions,
				new LoadImageListener(TopicMoreItem.this));
	}

	final void hideLoading() {
		((Activity) context)
				.runOnUiThread(new HideLoadingRunnable(this));
	}

	public void bindItem(TopicData item, TopicAdapterListener listener, ImageLoader loader,
			DisplayImageOptions displayImageOptions) {
		// A null item leaves the row unchanged, and an empty name, title or info keeps the text
		// already shown, which on a reused row is the previous item's; the comment count and time
		// are always overwritten.
		if (item != null) {
			if (!TextUtils.isEmpty(item.getName())) {
				this.nameView.setText(item.getName());
			}
			if (!TextUtils.isEmpty(item.getTitle())) {
				this.titleView.setText(item.getTitle());
			}

			loadImage(item, loader, displayImageOptions, item.getImagePath());
			this.iconView.setOnClickListener(new IconClickListener(TopicMoreItem.this, listener));
			if (!TextUtils.isEmpty(item.getInfo())) {
				this.infoView.setText(item.getInfo());
			}
			this.countView.setText(String.valueOf(item.getCommentCount()));

			this.timeView.setText(String.valueOf(item.getTime()));
		}
	}

}
