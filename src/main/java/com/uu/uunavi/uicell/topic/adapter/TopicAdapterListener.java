package com.uu.uunavi.uicell.topic.adapter;

import android.view.View;

/**
 * What a topic row reports to its page: its picture was tapped (the row is passed, so the page can
 * tell which topic it shows).
 */
public interface TopicAdapterListener {

	void onIconClick(View row);
}
