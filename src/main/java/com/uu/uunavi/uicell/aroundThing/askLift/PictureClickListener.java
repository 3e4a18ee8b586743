package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.uunavi.uicommon.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a picture of the question opens the pictures large, at that one.
 */
final class PictureClickListener implements View.OnClickListener {

	private final CellAskLifeDetial page;
	private final int index;

	PictureClickListener(CellAskLifeDetial page, int index) {
		this.page = page;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		page.menuLayout.setVisibility(View.GONE);
		if (page.question == null) {
			return;
		}
		List pictures = new ArrayList();
		List entities = page.question.getAskLiftContextEntitys();
		for (int i = 0; i < entities.size(); i++) {
			AskLifeContextEntityStruts.AskLiftContextEntity entity = (AskLifeContextEntityStruts.AskLiftContextEntity) entities.get(i);
			if (entity.getCode() == 1) {
				pictures.add(entity);
			}
		}
		AppState.setPictureList(pictures);
		Intent intent = new Intent(page, CellAskLifeSourcePictureLook.class);
		intent.putExtra("position", index);
		page.startActivity(intent);
	}
}
