/*
 * Drives the screen where a taken photo gets an optional voice or text remark and is then sent as
 * feedback. A screen state (idle, recording, review, recorded, text input) decides which view
 * applyState shows, and each transition also sets submitMode. submitMode later picks the submit
 * call: image only, image with audio, or image with text. Smaller two-value flags track
 * confirmation prompts and display toggles. submitFeedback runs on a worker thread: it compresses
 * a thumbnail from tempPhotoPath and an upload copy from the bitmap loaded by loadPreview, saves
 * both, submits them, and posts the result back to the UI thread.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.MediaPlayProvider;
import com.uu.uunavi.biz.MediaRecordProvider;
import com.uu.uunavi.biz.VibratorManager;
import com.uu.uunavi.biz.bo.FeedBackResultBo;
import com.uu.uunavi.biz.mine.feedback.FeedBackManager;
import com.uu.uunavi.biz.mine.feedback.FeedbackFileDaoIF;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.FeedbackPictureRemarkActivity;
import com.uu.uunavi.util.BitmapProviderUtil;
import com.uu.uunavi.util.EditInputUtil;

import java.io.File;
import java.io.IOException;

/**
 * 反馈拍照后备注界面 （包括语音反馈、文字反馈、拍照后确定）
 */
public class FeedbackRemarkPictureHelper extends BaseHelper<FeedbackPictureRemarkActivity> {
	/** 上下文对象 */
	private FeedbackPictureRemarkActivity activity5;
	/** 反馈返回结果 */
	private FeedBackResultBo feedbackResult = null;
	/** 初始状态 */
	private final int STATE_IDLE = 100;
	/** 录音界面 */
	private final int STATE_RECORDING = 101;
	/** 预览界面 */
	private final int STATE_REVIEW = 102;
	/** 录音完成界面 */
	private final int STATE_RECORDED = 103;
	/** 文字输入界面 */
	private final int STATE_TEXT_INPUT = 104;
	/** 当前状态 */
	private int currentState = STATE_IDLE;
	/** 只提交图片 */
	private final int CODE_NONE = 0;
	/** 提交图片和录音 */
	private final int CODE_ONE = 1;
	/** 提交图片和文字 */
	private final int CODE_TWO = 2;
	/** 提交的模式 */
	private int submitMode = CODE_NONE;
	/** 录音是否已经震动提示过 */
	private boolean hasWarnedLowVolume = false;
	/** 录音达到上限时是否已经震动提示过 */
	private boolean hasWarnedHighVolume = false;
	/** 标记是否正在播放录音 */
	private boolean isPlaying = false;
	/** 播放序列号,用来管理播放 */
	private int playingCode = CODE_ONE;
	/** 提示音播放参数 */
	private int playRepeatCount = 2;
	/** 播放录音提示音播放器管理 */
	public MediaPlayProvider playProvider;
	/** 录音媒体管理 */
	private MediaRecordProvider recordProvider;
	/** 录音状态取值 */
	private final int OPTION_ONE = 1;
	private final int OPTION_TWO = 2;
	/** 录音状态 */
	private int recordState = OPTION_ONE;
	/** 子状态取值 */
	private final int FLAG_ONE = 1;
	/** 子状态取值 */
	private final int FLAG_TWO = 2;
	/** 文字输入状态 */
	private int textState = FLAG_ONE;
	/** 子状态取值 */
	private final int MODE_ONE = 1;
	/** 子状态取值 */
	private final int MODE_TWO = 2;
	/**轨迹模式 */
	private int trackState = FLAG_ONE;
	/** 子状态取值 */
	private final int LEVEL_ONE = 1;
	/** 子状态取值 */
	private final int LEVEL_TWO = 2;
	/** 标签模式 */
	private int labelMode = MODE_ONE;
	private final int SLOT_ONE = 1;
	private final int SLOT_TWO = 2;
	/** 来源标识 */
	private int comeFlag = 1;
	/** 临时文件路径 */
	private String tempPhotoPath;
	/** 原图保存的文件路径 */
	private String savedImagePath;
	/** 预览bitmap */
	private Bitmap previewBitmap;
	/** 上传的文件的路径 */
	private String uploadPath;
	/** 录音时长 */
	private long recordDuration;
	/** 录音文件路径 */
	private String recordPath;
	/** 输入的文字内容 */
	private String inputText;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            ：上下文
	 */
	public FeedbackRemarkPictureHelper(FeedbackPictureRemarkActivity activity) {
		super(activity);
		this.activity5 = activity;
		// Both values come from the launching intent; comeFlag defaults to 1, and tempPhotoPath is
		// null if the extra is missing.
		Intent intent = this.activity5.getIntent();
		this.comeFlag = intent.getIntExtra("comeFlag", OPTION_ONE);
		this.tempPhotoPath = intent.getStringExtra("tempPhotoPath");
	}

	/**
	 * 初始化录音播放
	 */
	public final void initPlayer() {
		playProvider = new MediaPlayProvider();
		// Registers the callback so that handlePlayCompleted runs when playback ends.
		playProvider.setCompletionCallBack(playCompletionCallBack);
	}

	/**
	 * 加载预览图
	 * 
	 * @param metrics
	 *            ：显示参数
	 * @return 预览图
	 */
	public final Bitmap loadPreview(DisplayMetrics metrics) {
		// Sampled to the screen size and kept in previewBitmap, which submitFeedback compresses
		// for the upload copy and releaseBitmap frees.
		previewBitmap = BitmapProviderUtil.decodeSampledRotatedFile(
				tempPhotoPath, metrics.widthPixels, metrics.heightPixels);
		return previewBitmap;
	}

	/**
	 * 发送震动
	 */
	public static void vibrate() {
		VibratorManager.getInstance().vibrate(20L);
	}
	/**
	 * 保存指定的图片字节流为临时文件
	 * 
	 * @param data
	 *            要写入临时文件的图片字节数据
	 * @return 临时文件的路径
	 */
	public static String saveImageBytes(byte[] data) {
		// submitFeedback treats a null or empty returned path as failure.
		return FeedbackFileDaoIF.saveTempFile(data);
	}
	/**
	 * 提交失败的处理
	 */
	public final void onSubmitFailed() {
		// Posted to the UI thread because submitFeedback calls this from its worker thread.
		activity5.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showToast("发送失败，请重新发送!");
				dismissProgressDialog();
			}
		});
	}
	/**
	 * 保存上传时的图片的字节到临时文件中
	 * 
	 * @param data
	 *            要写入临时文件的图片字节数据
	 * @return 临时文件的路径
	 */
	public static String saveUploadBytes(byte[] data) {
		return FeedbackFileDaoIF.saveBinaryFile(data);
	}

	/**
	 * 解码指定路径的图片
	 * 
	 * @param path
	 *            图片路径
	 * @return 解码后的图片
	 */
	public static Bitmap decodeBitmap(String path) {
		return 	BitmapProviderUtil.decodeThumbnail(path);
	}
	/**
	 * 压缩指定的bitmap为字节流
	 * 
	 * @param bitmap
	 *            要压缩的bitmap
	 * @param quality
	 *            压缩的质量
	 * @return 压缩后的字节流
	 */
	public static byte[] compressBitmap(Bitmap bitmap, int quality) {
		// Any exception is printed and yields null, which callers treat as a failed compression.
		byte[] data = null;
		try {
			data =BitmapProviderUtil. compressJpeg(bitmap, quality);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 相应状态的UI更新
	 */
	public final void applyState() {
		// Only the idle case also resets the four sub-state flags to their first values; the other
		// cases only switch the view, so callers set currentState first.
		switch (currentState) {
		// 录音初始状态
		case STATE_IDLE:
			// 播放录音按钮状态  ------初始状态 是播放状态
			this.recordState = OPTION_ONE;
			// 备注文字输入状态
			this.textState = FLAG_ONE;
			/// 隐藏轨迹
			this.trackState = FLAG_ONE;
			// 备注标签模式
			this.labelMode = MODE_ONE;
			activity5.showIdleView();
			break;
			// 录音中状态
		case STATE_RECORDING:
			activity5.showRecordingView();
			break;
			// 录音预览状态
		case STATE_REVIEW:
			activity5.showReviewView();
			break;
			// 录音完成界面
		case STATE_RECORDED:
			activity5.showRecordedView();
			break;
			// 文字输入状态
		case STATE_TEXT_INPUT:
			activity5.showTextInputView();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交反馈
	 */
	public final void submitFeedback() {
		// The dialog cannot be cancelled; the worker thread dismisses it on each failure path and
		// after the server reply.
		showProgressDialog(activity5, "请等待", "图片发送中", false, null);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Cleared so that paths from an earlier attempt are not reused.
				savedImagePath = "";
				uploadPath = "";
				boolean isSuccess = false;
				Bitmap bitmap = null;
				byte[] thumbBytes = null;
				byte[] largeBytes = null;

				try {
					// 解码图片
					bitmap = decodeBitmap(tempPhotoPath);
					if (bitmap == null || bitmap.isRecycled()) {
						onSubmitFailed();
						return;
					}
					// The thumbnail is encoded at full quality, and the decoded bitmap is recycled
					// at once because only its bytes are needed afterwards.
					thumbBytes = compressBitmap(bitmap, 100);
					bitmap.recycle();
				} catch (Throwable e) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					onSubmitFailed();
					return;
				}
				// A null thumbnail fails the submission before anything else is processed.
				if (thumbBytes != null) {
					savedImagePath = saveImageBytes(thumbBytes);
					if (null == savedImagePath || savedImagePath.length() <= 0) {
						onSubmitFailed();
						return;
					}
				} else {
					onSubmitFailed();
					return;
				}

				try {
					// 压缩清晰图，超过限制大小时改用限制大小的压缩
					largeBytes = compressBitmap(previewBitmap, 60);
					// The upload copy must be at most 204800 bytes. For example, a 300000-byte
					// result at quality 60 falls back to compressToLimitedBytes, and if that still
					// gives null or more than 204800 bytes, the submit fails.
					if (null == largeBytes || (largeBytes.length > 204800)) {
						largeBytes = BitmapProviderUtil.compressToLimitedBytes(previewBitmap);
						if (null == largeBytes || (largeBytes.length > 204800)) {
							isSuccess = false;
						} else {
							isSuccess = true;
						}
					} else {
						isSuccess = true;
					}
				} catch (Throwable e) {
					e.printStackTrace();
					isSuccess = false;
				}
				if (!isSuccess) {
					// The thumbnail file saved earlier is deleted on this failure.
					if (null != savedImagePath && !("".equals(savedImagePath))) {
						File file = new File(savedImagePath);
						if (file.exists()) {
							file.delete();
						}
					}
				
					activity5.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("图片太大，发送失败，请重新发送!");
							dismissProgressDialog();
						}
					});
					return;
				}

				// 保存上传时的图片到文件
				if (largeBytes != null) {
					uploadPath = saveUploadBytes(largeBytes);
				} else {
					if (null != savedImagePath && !("".equals(savedImagePath))) {
						File file = new File(savedImagePath);
						if (file.exists()) {
							file.delete();
						}
					}
					onSubmitFailed();
					return;
				}
				// A null or empty upload path also fails the submit, again after deleting the
				// saved thumbnail.
				if (uploadPath == null || uploadPath.length() <= 0) {
					if (null != savedImagePath && !("".equals(savedImagePath))) {
						File file = new File(savedImagePath);
						if (file.exists()) {
							file.delete();
						}
					}
					onSubmitFailed();
					return;
				}
				// 提交给后台
				switch (submitMode) {
				case CODE_NONE:
					feedbackResult = FeedBackManager.getInstance()
							.submitImage(new File(savedImagePath),   new File(uploadPath),
									new File(uploadPath));
					break;
				case CODE_ONE:
					feedbackResult = FeedBackManager.getInstance()
							.submitImageWithAudio(new File(savedImagePath),
									new File(uploadPath), new File(uploadPath), new File(recordPath), (int)recordDuration/1000);
					break;
				case CODE_TWO:
					feedbackResult = FeedBackManager.getInstance()
							.submitImageWithText(new File(savedImagePath),
									new File(uploadPath), new File(uploadPath),  inputText);
					break;
				default:
					break;
				}
				activity5.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// On success, the photo path is put back on the activity's intent and
						// returned with RESULT_OK before the activity finishes.
						if (feedbackResult.code == FeedBackType.SUCCESS) {
							Intent intent = activity5.getIntent();
							intent.putExtra("tempPhotoPath", tempPhotoPath);
							activity5.setResult(Activity.RESULT_OK, intent);
							activity5.finish();
							dismissProgressDialog();
						} else {
							dismissProgressDialog();
							showToastResource(R.string.feedback_failed);
						}

					}
				});

			}
		}).start();

	}

	/**
	 * 停止录音
	 */
	public final void stopRecording() {
		// 停止播放录音
		if (playProvider != null && playProvider.isPlaying()) {
			// Any running playback is stopped before the recorder.
			isPlaying = false;
			playProvider.stop();
			activity5.onPlayStopped();
		}
		// 停止录音
		recordDuration = recordProvider.stop();
		// 判断录音是否成功
		if (recordDuration < 1000L) {
			// recordProvider is used above without a null check, so startRecording must have run
			// first. Recordings under 1000 ms are rejected: 800 ms gives the too-short toast and
			// returns to idle with image-only submission, while 1500 ms moves to the recorded view
			// in audio mode.
			currentState = STATE_IDLE;
			applyState();
			submitMode = CODE_NONE;
			showToast("录音时间太短");
		} else {
			currentState = STATE_RECORDED;
			applyState();
			submitMode = CODE_ONE;
			activity5.showRecordTime(recordDuration);
			activity5.initPlayProgress(recordDuration);

		}
	}

	/**
	 * 开始录音
	 */
	public final void startRecording() {
		currentState = STATE_RECORDING;
		applyState();
		// 设置未提示过
		hasWarnedLowVolume = false;
		// Both warning flags are cleared so that each recording vibrates at most once per
		// threshold.
		hasWarnedHighVolume = false;
		activity5.onRecordStart();
		// Each recording gets a new .amr file, named by a random UUID, in the feedback audio
		// directory; a failure to create the file is only printed.
		recordPath = FileConfig.getFeedbackAudioDir() + "/" + UUIDMaker.randomUuid()
				+ ".amr";
		File file = new File(recordPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The provider is created for recordPath with the value 30000 and is started before its
		// amplitude callback is set.
		recordProvider = new MediaRecordProvider(recordPath,
				30000);
		recordProvider.start();
		vibrate();
		recordProvider
				.setAmplitudeCallBack(new MediaRecordProvider.AmplitudeCallBack() {
					@Override
					public void onAmplitude(int time, int amplitude) {
						// 必须等UI界面初始化完毕才更新
						if (activity5.isViewReady()) {
							// Stays 0 once the 30 mark is reached, so the indicator then shows 0.
							int volume = 0;
							// 未达到上限30时，显示与上限的差值
							// The provider calls back (volume, seconds), so amplitude holds the seconds.
							if (amplitude < 30) {
								// Below 30, the indicator shows the distance to 30; for example,
								// 25 gives 5. A single vibration is sent once the value reaches
								// 20.
								volume = 30 - amplitude;
								// 达到20时震动提示一次
								if (amplitude >= 20 && !hasWarnedLowVolume) {
									hasWarnedLowVolume = true;
									vibrate();
								}
							} else {
								// 达到上限，震动提示一次
								if (!hasWarnedHighVolume ) {
									// At 30 or more, the recording ends the same way as a
									// successful stopRecording but without the 1000 ms check; the
									// flag guards only the vibration.
									hasWarnedHighVolume = true;
									vibrate();
								}
								// 修改状态为录音成功界面
								currentState = STATE_RECORDED;
								applyState();
								submitMode = CODE_ONE;
								// 停止播放录音
								if (playProvider != null
										&& playProvider.isPlaying()) {
									isPlaying = false;
									playProvider.stop();
									activity5.onPlayStopped();
								}
								// 录音完成
								recordDuration = recordProvider.stop();
								activity5.showRecordTime(recordDuration);
								activity5.initPlayProgress(recordDuration);
							}
							activity5.updateRecordIndicator(volume);
						}
					}
				});
	}

	/**
	 * 回放录音
	 */
	public final void reviewRecording() {
		// Only the screen state changes; submitMode is left as it was.
		currentState = STATE_REVIEW;
		applyState();
	}

	/**
	 * 1.重置轨迹模式状态 2.重置轨迹为显示状态
	 */
	public final void resetTrackState() {
		// Does nothing unless the track option is shown.
		if (trackState == FLAG_TWO) {
			trackState = FLAG_ONE;
			activity5.restoreTrackView();
		}
	}

	/**
	 * 根据模式切换地图轨迹显示
	 */
	public final void toggleTrack() {
		// The first call shows the track option; the second applies the choice and restores the
		// track view.
		switch (trackState) {
		case FLAG_ONE:
			trackState = FLAG_TWO;
			activity5.showTrackOption();
			break;
		case FLAG_TWO:
			activity5.applyTrackOption();
			trackState = FLAG_ONE;
			activity5.restoreTrackView();
			break;
		default:
			break;
		}
	}

	/**
	 * 播放或暂停回放录音
	 */
	public final void playOrPauseRecord() {
		// While the recording's cancel prompt is shown, a tap dismisses it instead of playing.
		// Otherwise the tap toggles playback, and starting playback needs a non-empty recordPath.
		if (recordState == OPTION_TWO) {
			recordState = OPTION_ONE;
			activity5.restoreRecordView();
		} else if (recordState == OPTION_ONE) {
			if (isPlaying && playProvider != null) {
				isPlaying = false;
				playProvider.stop();
				activity5.onPlayStopped();
			} else if (!isPlaying && playProvider != null) {
				isPlaying = true;
				if (recordPath != null && !"".equals(recordPath)) {
					// Tagged with playingCode so that handlePlayCompleted recognises this
					// playback.
					playProvider.playFile(recordPath, playingCode);
					activity5.onPlayStarted();
				}

			}
		}
	}

	/**
	 * 取消已完成的录音
	 */

	public final void cancelRecording() {
		// Cancelling takes two calls. The first shows the cancel prompt; the second deletes the
		// recording file, stops playback and returns to idle with image-only submission.
		switch (recordState) {
		// 播放音频状态
		case OPTION_ONE:
			recordState = OPTION_TWO;
			activity5.showRecordCancelOption();
			break;
		case OPTION_TWO:
			// 退出录音状态时，要删除录音文件
			if (recordPath != null && !"".equals(recordPath)) {
				FeedbackFileDaoIF.deleteFile(recordPath);
				// Nulled so that later calls and the submit no longer refer to the deleted file.
				recordPath = null;
				// 重置播放音频
				if (playProvider != null && playProvider.isPlaying()) {
					isPlaying = false;
					playProvider.stop();
					activity5.onPlayStopped();
				}
			}
			currentState = STATE_IDLE;
			applyState();
			submitMode = CODE_NONE;
			recordState = OPTION_ONE;
			activity5.restoreRecordView();
			break;

		default:
			break;
		}

	}

	/**
	 * 恢复文字输入状态，或切换备注文字的显示行数
	 */
	public final void toggleLabelMode() {
		// A pending text cancel prompt is dismissed first. Only otherwise does the label switch
		// between 100 lines with no ellipsis and 2 lines ending in an ellipsis.
		if (textState == FLAG_TWO) {
			textState = FLAG_ONE;
			activity5.restoreTextView();
		} else if (textState == FLAG_ONE) {
			switch (labelMode) {
			case MODE_ONE:
				labelMode = MODE_TWO;
				activity5.setLabelLines(100, null);
				break;
			case MODE_TWO:
				labelMode = MODE_ONE;
				activity5.setLabelLines(2, TextUtils.TruncateAt.END);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 切换文字输入的取消状态
	 */
	public final void toggleTextMode() {
		// Also a two-call cancel: the first call shows the prompt, the second drops back to idle
		// with image-only submission, so inputText is kept but not sent.
		switch (textState) {
		case FLAG_ONE:
			textState = FLAG_TWO;
			activity5.showTextCancelOption();
			break;
		case FLAG_TWO:
			currentState = STATE_IDLE;
			applyState();
			submitMode = CODE_NONE;
			textState = FLAG_ONE;
			activity5.restoreTextView();

			break;
		default:
			break;
		}
	}

	/**
	 * 放弃反馈
	 */
	public final void abandonFeedback() {
		// 退出录音状态时，要删除录音文件
		if (recordPath != null && !"".equals(recordPath)) {
			FeedbackFileDaoIF.deleteFile(recordPath);
			recordPath = null;
			// 重置播放音频
			if (playProvider != null && playProvider.isPlaying()) {
				isPlaying = false;
				playProvider.stop();
				activity5.onPlayStopped();
			}
		}
		// Away from idle, this only returns to idle; when already idle it closes the activity, so
		// abandoning from another state takes two calls.
		if (STATE_IDLE != currentState ) {
			submitMode = CODE_NONE;
			currentState = STATE_IDLE;
			applyState();
		} else {
			activity5.finish();
		}
	}

	/**
	 * 开始文本输入
	 */
	public final String beginTextInput() {
		// Switches to text mode and captures the activity's current text with newlines removed;
		// this stored copy is what submitFeedback sends.
		currentState = STATE_TEXT_INPUT;
		applyState();
		submitMode = CODE_TWO;
		this.inputText = EditInputUtil.removeNewlines(activity5.getInputText());
		return this.inputText;
		
	}

	/**
	 * 取消当前状态操作
	 */
	public final void cancelCurrentState() {
		switch (currentState) {
		case STATE_RECORDING:
			// The recorder's returned duration is ignored here, and the recording file is not
			// deleted.
			recordProvider.stop();
			if (playProvider != null && playProvider.isPlaying()) {

				isPlaying = false;
				playProvider.stop();
				activity5.onPlayStopped();
			}
			break;
		case STATE_REVIEW:
			activity5.exitReview();
			break;
		default:
			break;
		}
		// Every case ends in idle with image-only submission.
		currentState = STATE_IDLE;
		applyState();
		submitMode = CODE_NONE;
	}

	/**
	 * 停止录音回放
	 */
	public final void stopPlayback() {
		if (playProvider != null && playProvider.isPlaying()) {

			isPlaying = false;
			playProvider.stop();
			activity5.onPlayStopped();
		}
	}

	/**
	 * 释放播放对象、删除临时文件
	 */
	public final void cleanupTempFile() {
		// The player is released if one was created; the temp photo is deleted only when comeFlag
		// is 2, and errors are printed.
		if (playProvider != null) {
			playProvider.release();
		}
		if (CODE_TWO == comeFlag) {
			try {
				if (tempPhotoPath != null && !"".equals(tempPhotoPath)) {
					File file = new File(tempPhotoPath);
					if (file.exists()) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除缩略图内存
	 */
	public final void releaseBitmap() {
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			// Nulled after recycling, so a second call does nothing.
			previewBitmap = null;
		}
	}

	/**
	 * 播放完成回调
	 */
	private MediaPlayProvider.PlayCompletionCallBack playCompletionCallBack = new MediaPlayProvider.PlayCompletionCallBack() {
		@Override
		public void onPlayCompleted(int code) {
			handlePlayCompleted(code);
		}

	};

	/**
	 * 播放完成的处理
	 * 
	 * @param code
	 *            播放序列号
	 */
	public final void handlePlayCompleted(int code) {
		// Completions with any other code are ignored. Otherwise playback is stopped, the icon is
		// restored, and the stopplay sound is played with playRepeatCount, which is 2.
		if (playingCode == code) {
			isPlaying = false;
			// 播放完成回复图标
			if (playProvider != null) {
				playProvider.stop();
				activity5.onPlayStopped();
				// 播放播放完成提示音
				playProvider
						.playRawResource(activity5, R.raw.stopplay, playRepeatCount);
			}
		}
	}

	/**
	 * 回复下录音播放子状态
	 */
	public final void restoreSubState() {
		// Dismisses only the prompt that belongs to the current state. MODE_TWO and MODE_ONE hold
		// the same values (2 and 1) as FLAG_TWO and FLAG_ONE, so the text case matches the text
		// cancel prompt.
		switch (currentState) {
		case STATE_REVIEW:
			if (trackState == FLAG_TWO) {
				trackState = FLAG_ONE;
				activity5.restoreTrackView();
			}
			break;
		case STATE_RECORDED:
			if (recordState == OPTION_TWO) {
				recordState = OPTION_ONE;
				activity5.restoreRecordView();
			}
			break;
		case STATE_TEXT_INPUT:
			if (textState == MODE_TWO) {
				textState = MODE_ONE;
				activity5.restoreTextView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键处理 1.从录音界面-----取消录音，返回到初始状态 2. 从文字输入界面 -----返回预览界面 3.初始状态
	 * 直接结束页面
	 */
	public final boolean handleBackKey() {
		// Always reports the key as handled. Leaving the recorded state deletes the recording,
		// while leaving text input goes back to review rather than idle and keeps submitMode at 2.
		switch (currentState) {
		case STATE_IDLE:
			activity5.finish();
			break;
		case STATE_RECORDING:
			recordProvider.stop();
			if (playProvider != null && playProvider.isPlaying()) {
				isPlaying = false;
				playProvider.stop();
				activity5.onPlayStopped();
			}
			currentState = STATE_IDLE;
			applyState();
			submitMode = CODE_NONE;
			break;
		case STATE_REVIEW:
			activity5.exitReview();
			currentState = STATE_IDLE;
			applyState();
			submitMode = CODE_NONE;
			break;
		case STATE_RECORDED:
			if (recordPath != null && !"".equals(recordPath)) {
				FeedbackFileDaoIF.deleteFile(recordPath);
				recordPath = null;
				if (playProvider != null && playProvider.isPlaying()) {
					isPlaying = false;
					playProvider.stop();
					activity5.onPlayStopped();
				}
			}
			currentState = STATE_IDLE;
			applyState();
			submitMode = CODE_NONE;
			break;
		case STATE_TEXT_INPUT:
			try {
				// Errors from closing text input are printed, so the state still changes to
				// review.
				activity5.exitTextInput();
			} catch (Exception e) {
				e.printStackTrace();
			}
			currentState = STATE_REVIEW;
			applyState();
			break;
		default:
			break;
		}
		return true;
	}
}
