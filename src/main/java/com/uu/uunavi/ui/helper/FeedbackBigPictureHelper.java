/*
 * Backs the feedback picture pager screen. It loads the picture-type feedback records and selects
 * the one whose content equals a given id. It reads each record's contact JSON for the big image
 * path, the recorded audio and the text. Big images are fetched on demand through FeedBackManager,
 * whose callback copies the fetched contact into the cached list and loads the image into the
 * matching page. The current picture can be copied to external storage on a worker thread.
 * loadBosAndSelect must run first, because every other method that reads the list uses this cache,
 * and clearLocalBigPictures ends the cache by nulling it.
 */
package com.uu.uunavi.ui.helper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.uu.common.util.Closer;
import com.uu.uunavi.biz.bo.FeedBackBo;
import com.uu.uunavi.biz.mine.feedback.FeedBackManager;
import com.uu.uunavi.biz.mine.feedback.FeedbackDaoIF;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.FeedbackPictureViewPagerActivity;
import com.uu.uunavi.ui.preferences.FeedbakViewPagerItemLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class FeedbackBigPictureHelper extends BaseHelper<FeedbackPictureViewPagerActivity>{
	private FeedbackPictureViewPagerActivity activity;
	/**
	 * Cached records from the last loadBosAndSelect; null before that call and after
	 * clearLocalBigPictures.
	 */
	private ArrayList<FeedBackBo> feedbackBos;

	public FeedbackBigPictureHelper(FeedbackPictureViewPagerActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * 获取反馈信息对象集合
	 */
	public final ArrayList<FeedBackBo> getFeedbackBos(){
		return this.feedbackBos;
	}

	/**
	 * 加载图片反馈信息并选中指定项
	 */
	public final void loadBosAndSelect(String resId){
		// Only picture, picture-with-audio and picture-with-text records are kept, so the
		// activity's positions index into this list.
		this.feedbackBos = FeedbackDaoIF.getFeedbacksByTypes(FeedBackType.PICTURE,
                FeedBackType.PICTURE_WITH_AUDIO, FeedBackType.PICTURE_WITH_TEXT);
		this.activity.count = feedbackBos.size();
		// The loop has no break, so if several records share the content id, the last match sets
		// the position and is shown; if none match, the position is left unchanged.
		for (int i = 0; i < this.activity.count; i++) {
			FeedBackBo bo = feedbackBos.get(i);
			if (bo.getContent().equals(resId)) {
				this.activity.position = i;
				this.activity.showFeedback(bo);
			}
		}
	}
	
	/**
	 * 保存图片到系统
	 */
	public final void savePicture(){
		// The dialog is modal and can't be cancelled; the worker's finally dismisses it whether
		// the copy succeeds, is skipped or throws.
		final ProgressDialog dialog = ProgressDialog.show(activity, "请等待",
				"图片正在保存", true, false, null);
		dialog.setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileOutputStream fos = null;
					FeedBackBo bo = feedbackBos.get(activity.position);
					// The name is UU plus a 14-digit local timestamp plus .jpg, so two saves
					// within the same second produce the same file name.
					String name = "UU"
							+ new SimpleDateFormat("yyyyMMddHHmmss")
									.format(new Date()) + ".jpg";
					String localBigPath = null;
					// This is the same parsing as extractLocalBigPath: a null, empty or malformed
					// contact, or one without a local_big key, leaves the path null, and the save
					// then ends with no message.
					if (bo.getContact() != null
							&& !"".equals(bo.getContact())) {
						try {
							JSONObject objContact = new JSONObject(bo
									.getContact());
							if (objContact.has("local_big")) {
								localBigPath = objContact
										.getString("local_big");
							}
						} catch (Exception e) {
							localBigPath = null;
							e.printStackTrace();
						}
					}
					if (localBigPath != null) {
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// This code runs on the worker thread, so toasts are posted to the UI
							// thread.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("手机没有存储卡，暂时无法保存");
								}
							});
						} else {
							// The target is the camera folder on external storage, created
							// together with its parents if it is absent.
							File path = new File(
									Environment.getExternalStorageDirectory()
											+ "/DCIM/Camera");
							if (!path.exists()) {
								path.mkdirs();
							}
							final File image = new File(path.getPath() + "/"
									+ name);
							if (!image.exists()) {
								image.createNewFile();
								
							}
							
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(
										localBigPath);
								fos = new FileOutputStream(image);
								// The copy uses a 51200-byte buffer and writes only the p bytes
								// that each read returned.
								byte[] photoBytes = new byte[1024 * 50];
								while (true) {
									int p = fis.read(photoBytes);
									if (-1 == p) {
										break;
									}
									fos.write(photoBytes, 0, p);
								}
								fos.flush();
							}
							finally {
								// Both streams are closed even when the copy throws; the outer
								// catch then logs the error and skips the success toast and the
								// broadcast.
								Closer.close(fis);
								Closer.close(fos);
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("图片保存为:" + image.getPath());
								}
							});
							// Sent only after the copy has finished, so receivers of the
							// media-mounted action find the new image already written.
							activity.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri
											.parse("file://"
													+ Environment
															.getExternalStorageDirectory())));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dialog.dismiss();
				}
			}
		}).start();
	}

	
	/**
	 * With a local_audio path, the path is passed along with setAudioVisible(false); without one,
	 * true and an empty path are passed. audio_len is applied only when present, so otherwise the
	 * previous length stays. A null, empty or unparsable contact changes nothing.
	 */
	public final void showAudioState(FeedBackBo bo) {
		if (bo.getContact() != null && !"".equals(bo.getContact())) {
			try {
				JSONObject objContact = new JSONObject(bo.getContact());
				if (objContact.has("local_audio")) {
					String path = objContact
							.getString("local_audio");
					this.activity.setAudioPath(path); // 设置录音的播放路径
					this.activity.setAudioVisible(false);
				} else {
					this.activity.setAudioVisible(true);
					this.activity.setAudioPath("");
				}
				if (objContact.has("audio_len")) {
					int audioTime = objContact
							.getInt("audio_len");
					this.activity.setAudioLength(audioTime); // 设置录音的时长
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the text only when the contact JSON has a text key; otherwise the activity keeps its
	 * current text.
	 */
	public final void showText(FeedBackBo bo){
		if (bo.getContact() != null && !"".equals(bo.getContact())) {
			try {
				JSONObject objContact = new JSONObject(bo.getContact());
				if (objContact.has("text")) {
					String text = objContact.getString("text");
					this.activity.setText(text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the local_big value, or null when the contact is null, empty or unparsable, or lacks
	 * that key.
	 */
	private static String extractLocalBigPath(FeedBackBo bo){
		String localBigPath = null;
		if (bo.getContact() != null
				&& !"".equals(bo.getContact())) {
			try {
				JSONObject objContact = new JSONObject(bo
						.getContact());
				if (objContact.has("local_big")) {
					localBigPath = objContact
							.getString("local_big");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return localBigPath;
	}
	
	/**
	 * 获取指定位置的大图本地路径
	 */
	public final String getLocalBigPath(int position){
		FeedBackBo bo = feedbackBos.get(position);
		return extractLocalBigPath(bo);
	}
	

	/**
	 * Starts a fetch of the record's resource by its content id. The result arrives through the
	 * listener, and the view work there is posted with runOnUiThread.
	 */
	public final void loadBigPicture(final int position,final FeedbakViewPagerItemLayout itemLayout) {
		FeedBackBo bo = feedbackBos.get(position);
		String resId = bo.getContent();
		FeedBackManager.getInstance().fetchResource(resId, new FeedBackManager.IFeedBackResouceListener() {
			@Override
			public void onResource(boolean success, final FeedBackBo bo) {
				if (success) {
					try {
						// clearLocalBigPictures may have nulled the list before the fetch ends; in
						// that case the result is dropped.
						if (getFeedbackBos() != null) {
							// Stores the fetched contact in the cached record with the same
							// content id, so that getLocalBigPath and savePicture see the new
							// local_big path.
							for (FeedBackBo feedBackBo : getFeedbackBos()) {
								if (feedBackBo.getContent().equals(
										bo.getContent())) {
									feedBackBo.setContact(bo.getContact());
									break;
								}
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 两者tag都必需转成字符串
									if (String.valueOf(position).equals(
											itemLayout.getTag().toString())) {
										// Loads the image only while the layout's tag still names
										// the requested position, so a layout that shows another
										// page by now never gets this image.
										itemLayout.loadImage(extractLocalBigPath(bo));
										itemLayout.setCaption("");
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// On failure only a toast is shown, and the record's contact is left as it
					// was.
					showToast("下载失败");
				}
			}
		});
	}
	
	/**
	 * For each record whose local_big holds the failed-download marker, the key is removed and the
	 * contact is written back by content id. A malformed contact throws and that record is
	 * skipped. Afterwards the list is emptied and nulled, so loadBosAndSelect must run again
	 * before any other list use.
	 */
	public final void clearLocalBigPictures(){
		for (FeedBackBo feedBackBo : feedbackBos) {
			try {
				JSONObject jsonObject = new JSONObject(
						feedBackBo.getContact());
				if (jsonObject.has("local_big")) {
					if (FeedBackManager.BIG_PICTURE_LOADING_FAILED_MARKER
							.equals(jsonObject
									.getString("local_big"))) {

						// put with a null value removes the key, so the stored JSON no longer has
						// a local_big entry.
						jsonObject.put("local_big", null); // 说明是之前下载图片失败标记
						FeedbackDaoIF.updateFeedback(jsonObject.toString(),
								feedBackBo.getContent());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		feedbackBos.clear();
		feedbackBos = null;
	}
	
	
}
