package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What a row of an ask-life question list reports to its page: the question (its text, answer or
 * pictures) was tapped, or a user's avatar or name was.
 */
public interface AskLifeAdapterListener {

	/** Opens the question of the row at position. */
	void onQuestionClick(int position);

	/** Opens the user with this uucode; position is the row it was tapped in. */
	void onUserClick(String uucode, int position);
}
