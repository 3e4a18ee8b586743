package com.uu.uunavi.uicell.aroundThing.askLift.adapter;

/**
 * What an answer row of the ask-life detail reports to its page: the answer was tapped (reply to
 * its author), long-pressed (copy), praised, or its author's head photo or name was tapped.
 */
public interface AskLifeAnswerListener {

	void onAnswerClick(int position);

	void onAnswerLongClick(int position);

	void onPraiseClick(int position);

	void onUserClick(String uucode);
}
