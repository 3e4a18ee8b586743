/*
 * Keeps three pieces of preview state in step for the photo at currentIndex: its checkedStates
 * entry, selectedList and selectedCount, with totalCount as the limit.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.widget.CompoundButton;

/**
 * Checking the shown photo chooses it (up to the limit), unchecking lets it go; the confirm
 * button shows "chosen/limit".
 */
final class PreviewPhotoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final CellAskLifePreviewPhoto page;

	PreviewPhotoCheckedChangeListener(CellAskLifePreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Object path = page.photoPaths.get(page.currentIndex);
		boolean wasChecked = Boolean.TRUE.equals(page.checkedStates.get(page.currentIndex));
		// Returns when the state already matches, as when a page change sets the box to its stored
		// value, so nothing is counted twice.
		if (isChecked == wasChecked) {
			return;
		}
		if (isChecked && page.selectedCount >= page.totalCount) {
			// Unchecking calls this method again with false, and the match check above ignores
			// that call.
			button.setChecked(false);
			page.showToast("最多只能选择" + page.totalCount + "张照片");
			return;
		}
		page.checkedStates.set(page.currentIndex, Boolean.valueOf(isChecked));
		if (isChecked) {
			if (!page.selectedList.contains(path)) {
				page.selectedList.add(path);
			}
			page.selectedCount++;
		} else {
			page.selectedList.remove(path);
			page.selectedCount--;
		}
		page.confirmButton.setEnabled(page.selectedCount > 0);
		page.confirmButton.setText(page.selectedCount == 0 ? page.totalCount + ")"
				: page.selectedCount + "/" + page.totalCount + ")");
	}
}
