/*
 * A singleton front for the feedback page. Each send call makes sure a device id exists, hands the
 * content to the library's FeedbackManager and wraps the returned ResultHolder in a Result. The
 * first call to load registers one listener on the library. That listener routes send errors and
 * new message lists to UIActivity.feedBackListener and status text to a toast. Every call to load
 * then requests a sync. Because this class and the library class share a name, the library is
 * always written fully qualified.
 */
package com.uu.engine.cell.feedback;

import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.search.model.PlaceRecord;
import com.uu.uunavi.biz.startup.DeviceIdInitTask;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 反馈页的发送与同步：交给意见反馈库（biz.feedback.FeedbackManager）去存、发、收，
 * 它的发送结果与新消息转给当前页面的 dealFeedBackDataUpdate / dealFeedBackGetData
 */
public class FeedbackManager {

	private static FeedbackManager instance;

	/**
	 * Keeps the library listener from being registered twice; it is only ever set to true, so the
	 * listener stays for the life of the process.
	 */
	private boolean listening = false;

	/** 一次提交的结果：code 为 FeedbackConstants.RESULT_SUCCESS 时已存入本地并排队发送 */
	public static class Result {
		public int code;
		public PlaceRecord record;
	}

	public static synchronized FeedbackManager getInstance() {
		if (instance == null) {
			instance = new FeedbackManager();
		}
		return instance;
	}

	/** 反馈库用设备号（uuid）标识这台设备：这个程序没经过主程序的启动流程时在这里读出或生成 */
	private static com.uu.uunavi.biz.feedback.FeedbackManager engine() {
		// A null user id is taken to mean start-up has not run; if initDeviceId fails, the error
		// is printed and the library is still returned.
		if (UserConfigManager.getInstance().getUserId() == null) {
			try {
				new DeviceIdInitTask().initDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return com.uu.uunavi.biz.feedback.FeedbackManager.getInstance();
	}

	private static Result result(com.uu.uunavi.biz.search.model.ResultHolder holder) {
		Result result = new Result();
		// holder.index carries the submit result code; compare it with
		// FeedbackConstants.RESULT_SUCCESS.
		result.code = holder.index;
		result.record = holder.record;
		return result;
	}

	public Result sendText(String text) {
		return result(engine().submitText(text));
	}

	/** length 为秒 */
	public Result sendVoice(File voice, int length) {
		return result(engine().submitAudio(voice, length));
	}

	public Result sendLocation(double lon, double lat, String addr, String name) {
		return result(engine().submitPoi(lon, lat, addr, name));
	}

	/** 照片（原图与压缩图）带一段文字评价 */
	public Result sendPicture(File source, File small, String text) {
		// small is passed twice, filling two image parameters of the library call.
		return result(engine().submitImage(source, small, small, text));
	}

	/** 照片（原图与压缩图）带一段语音评价，length 为秒 */
	public Result sendPictureWithVoice(File source, File small, File voice, int length) {
		return result(engine().submitImageAudio(source, small, small, voice, length));
	}

	/** 照片（原图与压缩图），不带评价 */
	public Result sendPicture(File source, File small) {
		return result(engine().submitImageWithSource(source, small, small));
	}

	/** 打开或离开反馈页时：消息都算已读 */
	public void reset() {
		engine().clearCache();
	}

	/** 开始收听发送结果与新回复，并向服务器取新回复 */
	public synchronized void load() {
		if (!listening) {
			listening = true;
			engine().addListener(new com.uu.uunavi.biz.feedback.FeedbackManager.FeedbackListener() {
				@Override
				public void onError(int what, String id, int reason) {
					// Send failures go straight to the page listener with the library's code,
					// message id and reason.
					UIActivity.feedBackListener.onDataUpdate(what, id, reason);
				}

				@Override
				public void onStatus(String id, String state) {
					// A null or empty status string produces no toast.
					if (state != null && state.length() > 0) {
						UIActivity.showToast(state);
					}
				}

				@Override
				public void onChanged() {
				}

				@Override
				public void onListChanged(ArrayList<PlaceRecord> list) {
					// Null or empty lists are not forwarded, so the page only hears of real
					// records.
					if (list != null && list.size() > 0) {
						UIActivity.feedBackListener.onGetData(list);
					}
				}
			});
		}
		// The sync is requested on every call, even when the listener was already registered.
		engine().requestSync();
	}
}
