/*
 * Shows one reply exchange in a balloon conversation: the peer's message on the left with avatar,
 * name, time and gender icon, and the user's own message on the right with accept and reject
 * buttons. bindMessage sends each BalloonMessage to its side according to isOwn() and shows text,
 * audio or fallback views. Clicks on the audio layouts reach toggleAudio, which either plays a
 * local file with AudioPlayer or shows a spinner and downloads the file through BalloonManager
 * first. peerMessage, ownMessage, the playing flag and the handler that reposts progressTicker are
 * shared with the listener and callback objects built from this view.
 */
package com.uu.uunavi.uicell.balloon.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.business.feedback.AudioPlayListener;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityAudio;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.engine.util.StringUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.common.BalloonMessage;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.ImageLoader;
import com.uu.uunavi.uicommon.UIActivity;

public class BalloonReplyActor extends RelativeLayout {
	Context context;
	TextView contentView;
	Button acceptButton;
	Button rejectButton;
	TextView leftDuration;
	TextView rightDuration;
	/**
	 * Messages bound to the left and right sides; either may be null, and the audio and refresh
	 * methods check before using them.
	 */
	BalloonMessage peerMessage;
	BalloonMessage ownMessage;
	/**
	 * True from a successful play start until stopAudio or the stop branch of toggleAudio runs.
	 */
	boolean playing = false;
	/**
	 * Passed as the second argument of every AudioPlayer.play call.
	 */
	int playRepeat = 2;

	int maxCount = 5;

	/**
	 * Created during field initialisation, so it uses the looper of the thread that constructs the
	 * view; progressTicker is posted and removed through it.
	 */
	Handler handler = new Handler();

	private ImageView genderIcon;

	private TextView nameView;

	private ImageView avatarView;

	private TextView timeView;

	private RelativeLayout leftAudioLayout;

	private RelativeLayout rightAudioLayout;

	private LinearLayout statusBar;

	private TextView leftTextView;

	private LinearLayout buttonBar;

	private TextView rightTextView;

	private ImageView rightVoiceIcon;

	private ImageView leftVoiceIcon;

	private ImageView leftSpinner;

	private ImageLoader imageLoader;

	private ImageView leftPlayIcon;

	private ImageView rightPlayIcon;

	private ImageView leftLoading;

	AudioPlayer audioPlayer;
	public BalloonSendingParam sendingParam;

	/**
	 * Field initialisers, including the listener fields declared further down, run before this
	 * body. As a result, playbackListener and clickListener already exist when they are registered
	 * here and in bindListeners.
	 */
	public BalloonReplyActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		this.audioPlayer = new AudioPlayer();
		this.audioPlayer.setListener(this.playbackListener);
		this.imageLoader = new ImageLoader(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.balloon_reply, this, true);

		this.context = context;
		this.avatarView = ((ImageView) view.findViewById(R.id.userPortrait));
		this.genderIcon = ((ImageView) view.findViewById(R.id.genderIcon));
		this.nameView = ((TextView) view.findViewById(R.id.userNameText));
		this.timeView = ((TextView) view.findViewById(R.id.replyTimeText));
		this.contentView = ((TextView) view.findViewById(R.id.replyCommodityText));
		this.acceptButton = ((Button) view.findViewById(R.id.btn_accept));
		this.rejectButton = ((Button) view.findViewById(R.id.btn_reject));
		this.buttonBar = ((LinearLayout) view.findViewById(R.id.buttonBar));
		this.leftAudioLayout = ((RelativeLayout) view.findViewById(R.id.chat_audio_left));
		this.rightAudioLayout = ((RelativeLayout) view.findViewById(R.id.chat_audio_right));
		this.leftTextView = ((TextView) view.findViewById(R.id.chat_text_left));
		this.statusBar = ((LinearLayout) view.findViewById(R.id.status_bar));
		this.rightTextView = ((TextView) view.findViewById(R.id.chat_text_right));
		// Both audio layouts contain the same child ids, so each lookup is scoped to its own
		// layout to get the left or right copy.
		this.leftDuration = ((TextView) this.leftAudioLayout.findViewById(R.id.chat_duration_time));
		this.rightDuration = ((TextView) this.rightAudioLayout.findViewById(R.id.chat_duration_time));
		this.rightVoiceIcon = ((ImageView) this.rightAudioLayout.findViewById(R.id.chat_voice_icon));
		this.leftVoiceIcon = ((ImageView) this.leftAudioLayout.findViewById(R.id.chat_voice_icon));
		this.leftPlayIcon = ((ImageView) this.leftAudioLayout.findViewById(R.id.chat_playmode_icon));

		this.rightPlayIcon = ((ImageView) this.rightAudioLayout.findViewById(R.id.chat_playmode_icon));

		// leftSpinner is the spinner of the right audio layout and leftLoading that of the left
		// one, so the own-message loading path shows its spinner on the right side.
		this.leftSpinner = ((ImageView) this.rightAudioLayout.findViewById(R.id.chat_loading_spinner));

		this.leftLoading = ((ImageView) this.leftAudioLayout.findViewById(R.id.chat_loading_spinner));

		bindListeners();
	}

	/**
	 * If msg is playing, it is stopped. Otherwise any other playback is stopped first, so only msg
	 * plays afterwards. With a non-empty local source, msg plays at once, its duration is copied
	 * to lastDuration and progressTicker is posted after one second. Without a local source, the
	 * spinner is shown and the download is handed to ReplyVoiceDownloadCallback. A null msg does
	 * nothing.
	 */
	final void toggleAudio(BalloonMessage msg) {
		if (msg != null)
			if (msg.isPlaying()) {
				if (this.audioPlayer != null) {
					this.audioPlayer.stop();
				}
				msg.setPlaying(false);
				// refreshDurations restores the static voice icon and the duration text after
				// playback stops.
				refreshDurations();
				this.handler.removeCallbacks(this.progressTicker);

				ChatUtils.endAudioPlayback();
				this.playing = false;
			} else {
				stopAudio();
				refreshDurations();
				if ((msg.getLocalSource() != null) && (!"".equals(msg.getLocalSource()))) {
					this.audioPlayer.play(msg.getLocalSource(), this.playRepeat);
					msg.setPlaying(true);

					ChatUtils.beginAudioPlayback();

					showPlayingIcons();
					msg.lastDuration = msg.getDuration();
					this.handler.postDelayed(this.progressTicker, 1000L);

					this.playing = true;
				} else {
					// No local copy yet: fetch the audio first
					showLoading(msg);
					BalloonManager.getInstance().downloadAudio(msg.getAudioUrl(), new ReplyVoiceDownloadCallback(this, msg));
				}
			}
	}

	Runnable progressTicker = new ProgressTicker(this);
	private AudioPlayListener playbackListener = new ReplyPlaybackListener(this);
	private ImageLoadCallback imageCallback = new ReplyImageCallback(this);

	/**
	 * Writes msg's local source into the stored data for its balloon so that later reads find the
	 * downloaded file. It assumes the first context entity is a BalloonContextEntityAudio; any
	 * other type causes a ClassCastException.
	 */
	final void saveAudioSource(BalloonMessage msg) {
		BalloonGettingData dto = BalloonManager.getInstance().getGettingData(msg.getBalloonId());
		((BalloonContextEntityAudio) dto.getBalloonContextEntityBaseList().get(0)).setLocalSource(msg.getLocalSource());
		BalloonManager.getInstance().updateGettingData(dto);
	}

	/**
	 * Both audio layouts share one click listener, while the content text gets separate click and
	 * touch listeners.
	 */
	private void bindListeners() {
		this.leftAudioLayout.setOnClickListener(this.clickListener);
		this.rightAudioLayout.setOnClickListener(this.clickListener);
		this.contentView.setOnClickListener(new ReplyHeaderClickListener(this));

		this.acceptButton.setOnClickListener(new ReplyAcceptClickListener(this));

		this.rejectButton.setOnClickListener(new ReplyRejectClickListener(this));

		this.contentView.setOnTouchListener(new ReplyTouchListener(this));
	}

	private OnClickListener clickListener = new ReplyClickListener(this);

	/**
	 * Disables that side's audio layout so it cannot be clicked during the download, switches its
	 * voice icon to a fixed frame and starts the spinner animation; hideLoading undoes each of
	 * these steps.
	 */
	private void showLoading(BalloonMessage msg) {
		if (msg.isOwn()) {
			this.rightAudioLayout.setEnabled(false);
			this.leftSpinner.setVisibility(View.VISIBLE);
			this.rightVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing_03);

			this.leftSpinner.setImageResource(R.drawable.loading_spinner);
			ChatUtils.startLoadingAnimation(this.leftSpinner);
		} else {
			this.leftAudioLayout.setEnabled(false);
			this.leftLoading.setVisibility(View.VISIBLE);
			this.leftVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing_03);

			this.leftLoading.setImageResource(R.drawable.loading_spinner);
			ChatUtils.startLoadingAnimation(this.leftLoading);
		}
	}

	/**
	 * Clears only the own-message side: hides its views, restores the agree/disagree labels that
	 * bindMessage replaces with accept/reject, and drops ownMessage. The peer side keeps its
	 * content.
	 */
	final void resetViews() {
		this.buttonBar.setVisibility(View.GONE);
		this.rightAudioLayout.setVisibility(View.GONE);
		this.rightTextView.setVisibility(View.GONE);
		this.acceptButton.setText(getResources().getString(R.string.agree));
		this.rejectButton.setText(getResources().getString(R.string.disagree));
		this.statusBar.setVisibility(View.GONE);
		this.ownMessage = null;
	}

	final void hideLoading(BalloonMessage msg) {
		if (msg.isOwn()) {
			this.rightAudioLayout.setEnabled(true);
			this.leftSpinner.setVisibility(View.GONE);
			this.rightVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing);

			if (this.leftSpinner.getAnimation() != null) {
				this.leftSpinner.clearAnimation();
			}
		} else {
			this.leftAudioLayout.setEnabled(true);
			this.leftLoading.setVisibility(View.GONE);
			this.leftVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing);

			if (this.leftLoading.getAnimation() != null)
				this.leftLoading.clearAnimation();
		}
	}

	/**
	 * Durations are in seconds and are converted to milliseconds for ChatUtils.formatDuration; a
	 * duration of 7 becomes formatDuration(7000) followed by two apostrophes. Each audio side also
	 * gets its static voice icon back and its spinner hidden, while non-audio or unbound sides are
	 * left as they are.
	 */
	final void refreshDurations() {
		if ((this.ownMessage != null) && ("audio".equals(this.ownMessage.getType()))) {

			this.rightDuration.setText(ChatUtils.formatDuration(this.ownMessage.getDuration() * 1000) + "''");
			this.rightVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing);
			this.leftSpinner.setVisibility(View.GONE);
		}

		if ((this.peerMessage != null) && ("audio".equals(this.peerMessage.getType()))) {

			this.leftDuration.setText(ChatUtils.formatDuration(this.peerMessage.getDuration() * 1000) + "''");
			this.leftVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing);
			this.leftLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the first playing frame on whichever bound audio message is marked as playing.
	 */
	private void showPlayingIcons() {
		if ((this.ownMessage != null) && ("audio".equals(this.ownMessage.getType()))) {
			if (this.ownMessage.isPlaying()) {
				this.rightVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing_01);
				this.leftSpinner.setVisibility(View.GONE);
			}
		}

		if ((this.peerMessage != null) && ("audio".equals(this.peerMessage.getType()))) {
			if (this.peerMessage.isPlaying()) {
				this.leftVoiceIcon.setImageResource(R.drawable.widget_chatfrom_voice_playing_01);
				this.leftLoading.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the playback flags, the ticker and the player but leaves icons and text untouched, so
	 * callers follow it with refreshDurations.
	 */
	final void stopAudio() {
		this.playing = false;
		this.handler.removeCallbacks(this.progressTicker);
		if (this.audioPlayer != null) {
			this.audioPlayer.stop();
		}

		if ((this.peerMessage != null) && (this.peerMessage.isPlaying()))
			this.peerMessage.setPlaying(false);
		if ((this.ownMessage != null) && (this.ownMessage.isPlaying()))
			this.ownMessage.setPlaying(false);
	}

	public void stopPlayback() {
		stopAudio();
		refreshDurations();
	}

	/**
	 * A null msg clears the own side. Own messages fill the right side and show the button and
	 * status bars. Other messages fill the left side with user details and hide those bars.
	 * Durations for both sides are refreshed at the end.
	 */
	public void bindMessage(BalloonMessage msg) {
		if (msg != null) {
			if (msg.isOwn()) {
				this.ownMessage = msg;
				this.buttonBar.setVisibility(View.VISIBLE);
				this.statusBar.setVisibility(View.VISIBLE);

				this.acceptButton.setText(getResources().getString(R.string.accept));

				this.rejectButton.setText(getResources().getString(R.string.reject));

				// The face-parsed spannable is cached on the message, so rebinding the same
				// message skips parsing. The regex matches bracketed runs with no inner closing
				// bracket, such as [ab] in x[ab]y. If parsing throws, the plain text is shown and
				// nothing is cached, so the next bind tries again.
				if ("text".equals(this.ownMessage.getType())) {
					this.rightTextView.setVisibility(View.VISIBLE);
					SpannableString spannable;
					if (msg.getSpannable() == null) {
						spannable = new SpannableString(msg.getText());
						try {
							spannable = ChatUtils.parseFaceText(this.context, msg.getText(), "\\[[^\\]]+\\]", UIActivity.faceMap);

							msg.setSpannable(spannable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						spannable = msg.getSpannable();
					}

					this.rightTextView.setText(spannable);
				} else {
					// Any own-side type other than text shows the audio layout.
					this.rightAudioLayout.setVisibility(View.VISIBLE);
				}
			} else {
				this.peerMessage = msg;
				this.buttonBar.setVisibility(View.GONE);
				this.statusBar.setVisibility(View.GONE);

				this.nameView.setText(msg.getUserName());
				this.timeView.setText(msg.getTime());
				// The default portrait replaces the previous one before loading starts. A bitmap
				// that loadImage returns at once is also set as the background; otherwise
				// imageCallback handles the loaded image.
				this.avatarView.setImageResource(R.drawable.user_default);
				if (StringUtil.isNotEmpty(msg.getAvatarUrl())) {
					Bitmap bitmap = this.imageLoader.loadImage(msg.getAvatarUrl(), this.avatarView, 0, 1,
							null, this.imageCallback, false, this.peerMessage.getAvatarTag());

					if (bitmap != null) {
						this.avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				} else {
					this.avatarView.setBackgroundResource(R.drawable.icons_rank_2);
				}if ("\u7537".equals(msg.getGender()))
					this.genderIcon.setImageResource(R.drawable.xiangqing_icon_01);
				else {
					// Any gender value other than the literal compared above, including null, gets
					// this icon.
					this.genderIcon.setImageResource(R.drawable.xiangqing_icon_02);
				}

				if ("text".equals(this.peerMessage.getType())) {
					this.leftTextView.setVisibility(View.VISIBLE);
					this.leftAudioLayout.setVisibility(View.GONE);

					SpannableString content;

					if (msg.getSpannable() == null) {
						content = new SpannableString(msg.getText());

						try {
							content = ChatUtils.parseFaceText(this.context, msg.getText(), "\\[[^\\]]+\\]", UIActivity.faceMap);

							msg.setSpannable(content);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						content = msg.getSpannable();
					}

					this.leftTextView.setText(content);
				} else if ("audio".equals(this.peerMessage.getType())) {
					this.leftAudioLayout.setVisibility(View.VISIBLE);
					this.leftTextView.setVisibility(View.GONE);
				} else {
					// Types other than text and audio show the unknown_gesture string with an
					// image span over its first character, cached on the message in the same way
					// as parsed text.
					this.leftTextView.setVisibility(View.VISIBLE);
					this.leftAudioLayout.setVisibility(View.GONE);

					String text = getResources().getString(R.string.unknown_gesture);

					SpannableString gesture;

					if (msg.getSpannable() == null) {
						gesture = new SpannableString(text);
						try {
							gesture.setSpan(new ImageSpan(this.context, R.drawable.ic_launcher, 1), 0,
									1, 17);

							msg.setSpannable(gesture);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						gesture = msg.getSpannable();
					}

					this.leftTextView.setText(gesture);
				}
			}

			refreshDurations();
		} else {
			resetViews();
		}
	}

	/**
	 * Resets only the own side; peerMessage and its views stay bound.
	 */
	public void clearMessages() {
		resetViews();
	}

	/**
	 * Only the peer message's download is cancelled, by its balloon id; nothing happens while no
	 * peer message is bound.
	 */
	public void cancelDownload() {
		if (this.peerMessage != null)
			BalloonManager.getInstance().cancelDownload(this.peerMessage.getBalloonId());
	}
}
