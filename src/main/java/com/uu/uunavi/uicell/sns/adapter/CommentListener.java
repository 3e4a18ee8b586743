package com.uu.uunavi.uicell.sns.adapter;

import android.view.View;

/**
 * The moment detail page behind its comment list (CommentAdapter): what was tapped in a comment
 * row (position is the comment's index).
 */
public interface CommentListener {

	/** The comment: reply to its writer. */
	void onCommentClick(int position);

	/** A long press on the comment. */
	void onCommentLongClick(int position);

	/** The writer's avatar or name, or the name the comment replies to (reply true). */
	void onUserClick(int position, boolean reply);

	/** The comment's voice (view is its voice bar). */
	void onAudioClick(int position, View view);
}
