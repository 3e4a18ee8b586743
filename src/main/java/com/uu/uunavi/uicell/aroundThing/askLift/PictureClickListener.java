/*
 * Serves two host pages through its two constructors, with exactly one of page and similarPage
 * set; host is whichever activity starts the viewer. On a click it takes the question's parts
 * whose code is 1, hands them to the viewer through AppState.setPictureList and starts
 * CellAskLifeSourcePictureLook with the extra "position" set to index.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.uunavi.uicommon.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a picture of the question opens the pictures large, at that one.
 */
final class PictureClickListener implements View.OnClickListener {

	private final Activity host;
	private final CellAskLifeDetial page;
	private final CellAskLifeSimilarQuestion similarPage;
	private final int index;

	PictureClickListener(CellAskLifeDetial page, int index) {
		this.host = page;
		this.page = page;
		this.similarPage = null;
		this.index = index;
	}

	/** The similar-question page's question picture (its first part) opens large. */
	PictureClickListener(CellAskLifeSimilarQuestion page) {
		this.host = page;
		this.page = null;
		this.similarPage = page;
		this.index = 0;
	}

	@Override
	public void onClick(View view) {
		AskLifeAskQuestionBaseInfo question;
		// The question is read at click time, not at construction, so a listener made before the
		// question is known still works; a null question opens nothing.
		if (page != null) {
			page.menuLayout.setVisibility(View.GONE);
			question = page.question;
		} else {
			question = similarPage.currentQuestion;
		}
		if (question == null) {
			return;
		}
		List pictures = new ArrayList();
		List entities = question.getAskLiftContextEntitys();
		for (int i = 0; i < entities.size(); i++) {
			AskLifeContextEntityStruts.AskLiftContextEntity entity = (AskLifeContextEntityStruts.AskLiftContextEntity) entities.get(i);
			// Only parts with code 1 are kept, in their order, and this list reaches the viewer
			// through AppState, not through the intent.
			if (entity.getCode() == 1) {
				pictures.add(entity);
			}
		}
		AppState.setPictureList(pictures);
		Intent intent = new Intent(host, CellAskLifeSourcePictureLook.class);
		intent.putExtra("position", index);
		host.startActivity(intent);
	}
}
