package com.uu.uunavi.uicell.sns.adapter;

/**
 * The moments page behind the moments list (SnsListAdapter): what was tapped in a row. position
 * is the row's index in the list; comment is the index of a comment within its moment.
 */
public interface MomentClickListener {

	/** The moment itself (its text or body): its detail page. */
	void onMomentClick(int position);

	/** The retry mark or failed hint of the user's own moment that could not be sent. */
	void onResendClick(int position);

	/** The avatar or name of the moment's owner. */
	void onOwnerClick(int position);

	/** A long press on the moment's text. */
	void onTextLongClick(int position);

	/** The moment's voice. */
	void onAudioClick(int position);

	/** The picture numbered number (10 + its place among the moment's pictures, from 1). */
	void onPictureClick(int position, int number);

	/** The like button. */
	void onPraiseClick(int position);

	/** The comment button. */
	void onCommentClick(int position);

	/** A comment's text: reply to its writer. */
	void onCommentReplyClick(int position, int comment);

	/** The avatar of a comment's writer, or the user it replies to (reply true). */
	void onCommentUserClick(int position, int comment, boolean reply);

	/** A long press on a comment. */
	void onCommentLongClick(int position, int comment);

	/** A comment's voice. */
	void onCommentAudioClick(int position, int comment);
}
