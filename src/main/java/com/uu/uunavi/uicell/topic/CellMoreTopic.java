/*
 * Shows the hot-topic list and opens a topic's details on request. onCreate builds the title bar
 * and list, binds the listeners, shows an empty list and starts a TopicLoadTask on a new thread.
 * showTopics replaces loadedTopics and copies them into displayTopics, the list the adapter holds.
 * openTopic starts CellTopicDetail with the topic id under "itemID".
 */
package com.uu.uunavi.uicell.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.topic.adapter.TopicAdapterListener;
import com.uu.uunavi.uicell.topic.adapter.TopicListAdapter;
import com.uu.uunavi.uicell.topic.model.TopicData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 描述: 热门话题界面入口类
 * </p>
 */
public class CellMoreTopic extends CellIMBase {

	private ListView topicList;
	private ImageButton rightButton;
	private ImageButton backButton;
	private TopicListAdapter topicAdapter;
	private ImageLoader imageLoader;

	/**
	 * Two lists let the adapter keep one list object: refreshList refills displayTopics from
	 * loadedTopics in place.
	 */
	private List loadedTopics = new ArrayList();
	private List displayTopics = new ArrayList();

	private View.OnClickListener clickListener = new MoreTopicClickListener(
			this);

	private TopicAdapterListener adapterListener = new MoreTopicAdapterListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new MoreTopicItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_listview_layout);
		initViews();
		bindListeners();
		// Runs before loading so the adapter exists, with an empty list, when results arrive.
		refreshList();
		// Loading runs off the UI thread; its result reaches showTopics.
		new Thread(new TopicLoadTask(this)).start();
	}

	/** 取到的热门话题（TopicData）换下列表里的 */
	final void showTopics(List topics) {
		loadedTopics.clear();
		loadedTopics.addAll(topics);
		refreshList();
	}

	/** 打开一个话题的详情 */
	final void openTopic(TopicData topic) {
		Intent intent = new Intent(this, CellTopicDetail.class);
		intent.putExtra("itemID", topic.getId());
		startActivity(intent);
	}

	/**
	 * 
	 * 描述:初始化控件
	 */
	private void initViews() {

		imageLoader = ImageLoader.getInstance();

		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.header_layout);
		TextView titleTextView = (TextView) titleBar
				.findViewById(R.id.navi_title_text);
		titleTextView.setText(R.string.topic_im_title);
		backButton = (ImageButton) titleBar
				.findViewById(R.id.navi_normal_left_btn);
		rightButton = (ImageButton) titleBar
				.findViewById(R.id.navi_normal_right_btn);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.map_navi_back_selector);
		topicList = (ListView) findViewById(R.id.topic_list_view);
		// Pauses image loading while the list scrolls or flings.
		topicList.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
	}

	/**
	 * 
	 * 描述: 绑定监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		topicList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 
	 * 描述:刷新列表
	 */
	private void refreshList() {
		displayTopics.clear();
		displayTopics.addAll(loadedTopics);
		// The adapter is created once; later calls only notify it, since it already holds
		// displayTopics.
		if (topicAdapter == null) {
			topicAdapter = new TopicListAdapter(this, displayTopics,
					adapterListener, imageLoader);
			topicList.setAdapter(topicAdapter);
		} else {
			topicAdapter.notifyDataSetChanged();
		}
	}
}
