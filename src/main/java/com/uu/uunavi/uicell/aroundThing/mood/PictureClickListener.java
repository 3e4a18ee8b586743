/*
 * Hides the detail page's menu and opens the picture viewer. The viewer gets the mood's pictures
 * through a static holder and the clicked index as an extra.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.uunavi.uicommon.FirstRunFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of the mood: opens the picture viewer on the mood's pictures at this one.
 */
final class PictureClickListener implements View.OnClickListener {

	private final CellMoodDetial page;
	private final List contexts;
	private final int index;

	PictureClickListener(CellMoodDetial page, List contexts, int index) {
		this.page = page;
		this.contexts = contexts;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		page.menuPanel.setVisibility(View.GONE);
		List pictures = new ArrayList();
		// Contexts that are not pictures are dropped, while the index is passed on unchanged. The
		// viewer therefore reads it as a position in the filtered picture list.
		for (int i = 0; i < contexts.size(); i++) {
			if (contexts.get(i) instanceof MoodPictureContextEntity) {
				pictures.add(contexts.get(i));
			}
		}
		FirstRunFlag.setPictureList(pictures);
		Intent intent = new Intent(page, CellMoodSourcePictureLook.class);
		intent.putExtra("position", index);
		page.startActivity(intent);
	}
}
