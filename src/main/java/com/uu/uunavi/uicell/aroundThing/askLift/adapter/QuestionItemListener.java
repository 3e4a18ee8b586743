package com.uu.uunavi.uicell.aroundThing.askLift.adapter;

/**
 * What a row of a user's asked questions reports to its page: tapped, or long-pressed.
 */
public interface QuestionItemListener {

	void onQuestionClick(int position);

	void onQuestionLongClick(int position);
}
