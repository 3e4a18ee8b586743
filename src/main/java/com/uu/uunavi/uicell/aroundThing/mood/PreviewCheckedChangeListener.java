package com.uu.uunavi.uicell.aroundThing.mood;

import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * The check box of the photo shown in the mood photo preview: chooses or drops it (at most the
 * limit), and the confirm button shows the count.
 */
final class PreviewCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final CellMoodPreviewPhoto page;

	PreviewCheckedChangeListener(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		int position = page.currentPosition;
		if (page.checkedStates == null || position >= page.checkedStates.size()
				|| ((Boolean) page.checkedStates.get(position)) == isChecked) {
			return;
		}
		String path = (String) page.photoUrls.get(position);
		if (isChecked) {
			if (page.selectedCount >= page.maxCount) {
				button.setChecked(false);
				Toast.makeText(page, "最多可添加" + page.maxCount + "张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			page.selectedPaths.add(path);
			page.selectedCount++;
		} else {
			page.selectedPaths.remove(path);
			page.selectedCount--;
		}
		page.checkedStates.set(position, isChecked);
		page.confirmButton.setEnabled(page.selectedCount > 0);
		page.confirmButton.setText("确定(" + page.selectedCount + "/" + page.maxCount + ")");
	}
}
