/*
 * Runs on the main thread after a picture file is saved; the toast names the file's parent folder,
 * not the file itself.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.widget.Toast;

import java.io.File;

/**
 * A picture was saved: says where (main thread).
 */
final class PictureSavedRunnable implements Runnable {

	private final CellAskLifeSourcePictureLook page;
	private final File file;

	PictureSavedRunnable(CellAskLifeSourcePictureLook page, File file) {
		this.page = page;
		this.file = file;
	}

	@Override
	public void run() {
		Toast.makeText(page, "已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
	}
}
