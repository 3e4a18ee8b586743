package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * Rows of the similar questions: as the search's rows, over the page's questions.
 */
final class SimilarQuestionItemCallback extends QuestionActionCallback {

	SimilarQuestionItemCallback(CellAskLifeSimilarQuestion page) {
		super(page, page.cellList);
	}
}
