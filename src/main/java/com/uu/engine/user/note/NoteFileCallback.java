/*
 * Reports a note file fetch: the note id, plus the absolute path on success.
 */
package com.uu.engine.user.note;

/**
 * 游记的图片、录音取到本地之后的回调（在工作线程里调用）：localPath 是本地文件的全路径
 */
public interface NoteFileCallback {

	void onFileLoaded(String infoid, String localPath);

	void onFileFailed(String infoid);
}
