/*
 * Shows one balloon and its replies as a list, and plays their audio. onCreate registers listeners
 * with BalloonManager and ImContactManager. It then builds the views, loads the main balloon from
 * BalloonDataHolder and loads its replies. If the signed-in user owns the balloon, the user's
 * unsent drafts are merged in too. The shared balloons list is changed only under the
 * CellBalloonDetail.class lock, and CellBalloonFlyAndCapture uses the same lock. Playback state
 * lives in currentBalloon and playingHolder plus each draft's playing flag. Once an audio file has
 * been downloaded, its local path is written back through saveAudioSource or updateReplyAudio.
 */
package com.uu.uunavi.uicell.balloon;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityAudio;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonReplyingData;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.adapter.BalloonAdapter;
import com.uu.uunavi.uicell.balloon.adapter.BalloonItemListener;
import com.uu.uunavi.uicell.balloon.adapter.BalloonViewHolder;
import com.uu.uunavi.uicell.balloon.data.BalloonDataHolder;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.balloon.util.BalloonHelper;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Balloon detail
 */
public class CellBalloonDetail extends CellIMBase {

	private String balloonId;

	// main balloon
	private BalloonDraft mainBalloon;

	// all balloons show in list
	List balloons = new ArrayList();
	List pendingList = new ArrayList();
	/**
	 * loadReplies replaces this list with the manager's reply objects. findReplyById searches it
	 * when a downloaded reply audio must be persisted.
	 */
	List replies = new ArrayList();
	/**
	 * Set in loadBalloon from the static holder. saveAudioSource writes the main balloon's
	 * downloaded path back into it.
	 */
	BalloonGettingData gettingData;
	BalloonAdapter adapter;

	ListView listView;

	// AudioPlayer
	AudioPlayer player;
	// balloon being played
	BalloonDraft currentBalloon;
	// current view holder
	BalloonViewHolder playingHolder;
	// stream type passed to the player
	int streamType = 2;
	int retryLimit = 5;

	private ImageButton backButton;
	private ImageButton moreButton;

	/**
	 * balloon item listener
	 */
	BalloonItemListener adapterListener = new DetailAdapterListener(this);

	private View.OnClickListener clickListener = new DetailClickListener(this);

	/**
	 * balloon data listener
	 */
	private BalloonDataListener balloonListener = new DetailBalloonDataListener(this);

	/**
	 * ImMessageListener
	 */
	private ImMessageListener imListener = new DetailImMessageListener(this);

	/**
	 * Only "audio" and "text" drafts get a content entry. For any other type the param is sent
	 * with null contexts. getLocation is read twice, taking index 0 as latitude and index 1 as
	 * longitude.
	 */
	private BalloonSendingParam buildSendingParam(BalloonDraft draft) {

		String type = draft.getType();
		BalloonContextEntityBaseStrut.BalloonContextEntityBase[] contexts = null;
		if ("audio".equals(type)) {
			BalloonContextEntityAudio context = new BalloonContextEntityAudio();
			context.setLocalSource(draft.getLocalSource());
			context.setDuration(draft.getDuration());
			contexts = new BalloonContextEntityBaseStrut.BalloonContextEntityBase[] { context };
		} else if ("text".equals(type)) {
			BalloonContextEntityText context = new BalloonContextEntityText();
			context.setContent(draft.getText());
			contexts = new BalloonContextEntityBaseStrut.BalloonContextEntityBase[] { context };
		}
		BalloonSendingParam param = new BalloonSendingParam();
		param.setBalloonContextEntityBases(contexts);
		param.setLat(BalloonHelper.getLocation()[0]);
		param.setLon(BalloonHelper.getLocation()[1]);
		return param;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);

		RelativeLayout actionBar = (RelativeLayout) findViewById(2131558824);
		TextView titleText = (TextView) actionBar.findViewById(R.id.Title);
		titleText.setText("气球详情");
		actionBar.findViewById(R.id.switchLY).setVisibility(View.GONE);
		backButton = (ImageButton) actionBar.findViewById(R.id.leftIB);
		moreButton = (ImageButton) actionBar.findViewById(R.id.rightIB);
		moreButton.setVisibility(View.VISIBLE);

		// The player is created here and given its listener in bindListeners, so initViews must
		// run first.
		player = new AudioPlayer();
	}

	/**
	 * Swaps the audio icon for a spinner and disables the row's audio button while a download is
	 * pending.
	 */
	final void showLoadingState(BalloonViewHolder holder) {
		holder.loadingImage.setVisibility(View.VISIBLE);
		holder.audioIcon.setImageResource(R.drawable.resource_transparent);
		holder.loadingImage.setImageResource(R.drawable.dog_loading);
		ChatUtils.startLoadingAnimation(holder.loadingImage);
		holder.audioLayout.setEnabled(false);
	}

	/**
	 * Toggles playback. If the tapped balloon is playing, it stops. Otherwise any other playing
	 * balloon is stopped first, then this one plays or starts downloading.
	 */
	final void playAudio(BalloonDraft balloon, final BalloonViewHolder holder) {
		if (balloon == null) {
			return;
		}
		Log.i("devuser", "playAudio isplay:" + balloon.isPlaying());
		if (balloon.isPlaying()) {
			if (player != null) {
				player.stop();
			}
			// Resets the row that currentBalloon and playingHolder still point to, because they
			// are only reassigned at the end of this method.
			refreshDuration();
			handler.removeCallbacks(progressRunnable);

			ChatUtils.endAudioPlayback();
			balloon.setPlaying(false);
		} else {
			stopPlayback();
			// With no local file the audio is downloaded first and VoiceDownloadCallback goes on
			// from there, so the item shows a spinner and its audio button is disabled.
			if (balloon.getLocalSource() == null || "".equals(balloon.getLocalSource())) {

				showLoadingState(holder);
				BalloonManager.getInstance().downloadAudio(balloon.getAudioUrl(),
						new VoiceDownloadCallback(this, balloon, holder));
			} else {
				// streamType is passed straight to the player.
				player.play(balloon.getLocalSource(), streamType);
				ChatUtils.beginAudioPlayback();
				resetPlayingState(holder);
				// The first progress update is scheduled 1000 ms after playback starts.
				handler.postDelayed(progressRunnable, 1000);
				balloon.setPlaying(true);
			}
		}
		// Runs in every branch, including stop and download. So the last tapped balloon and its
		// row are always the tracked ones, and lastDuration restarts from the full duration.
		currentBalloon = balloon;
		currentBalloon.lastDuration = currentBalloon.getDuration();
		playingHolder = holder;
	}

	/**
	 * Linear scan by reply id. Returns null when replies holds no match.
	 */
	private BalloonReplyingData findReplyById(String replyId) {
		if (null != replies) {
			Iterator itr = replies.iterator();
			while (itr.hasNext()) {
				BalloonReplyingData tmp = (BalloonReplyingData) itr.next();
				if (tmp.getReply_id().equals(replyId)) {
					return tmp;
				}
			}
		}
		return null;
	}

	private void loadBalloon() {
		// If the holder has no data, the list stays empty and balloonId stays unset, so
		// loadReplies then does nothing.
		gettingData = BalloonDataHolder.getGettingData();
		if (gettingData != null) {
			mainBalloon = BalloonDraft.from(gettingData);
			if (mainBalloon != null) {
				balloonId = mainBalloon.getBalloonId();
				balloons.add(mainBalloon);
			}
		}
	}

	final void resetPlayingState(BalloonViewHolder holder) {
		holder.audioIcon.setImageResource(R.drawable.balloon_audio_pause);
		holder.loadingImage.setVisibility(View.GONE);
	}

	/**
	 * Assumes the first content entry of the main balloon is audio. The local path is saved
	 * through the manager so the file need not be downloaded again.
	 */
	final void saveAudioSource(BalloonDraft draft) {
		((BalloonContextEntityAudio) gettingData.getBalloonContextEntityBaseList().get(0)).setLocalSource(draft
				.getLocalSource());
		BalloonManager.getInstance().updateGettingData(gettingData);
	}

	private void loadReplies() {
		// balloonId is set only from mainBalloon, so mainBalloon is non-null inside this block.
		if (StringUtils.isNotEmpty(balloonId)) {
			replies = BalloonManager.getInstance().getReplies(balloonId);
			if (StringUtils.isNotEmpty(replies)) {
				// This lock is the same one used in updateBalloon and in
				// CellBalloonFlyAndCapture.refreshBalloons.
				synchronized (CellBalloonDetail.class) {
					for (Iterator iterator = replies.iterator(); iterator.hasNext();) {
						BalloonReplyingData data = (BalloonReplyingData) iterator.next();
						BalloonDraft draft = BalloonDraft.from(data);
						balloons.add(draft);
					}
					// The list is sorted once, after all replies are appended behind the main
					// balloon.
					BalloonHelper.sortDrafts(balloons);
				}
			}
			// Drafts are merged only when the signed-in user's code equals the balloon owner's.
			if (AccountManager.getInstance().getUucode().equals(mainBalloon.getUserId())) {
				ArrayList draftReply = BalloonManager.getInstance().getDrafts(
						AccountManager.getInstance().getUucode());
				BalloonHelper.mergeDrafts(balloons, draftReply);
			}
		}
	}

	final void updateReplyAudio(BalloonDraft draft) {
		// The reply must be present in replies and its first content entry must be audio.
		BalloonReplyingData reply = findReplyById(draft.getReplyId());
		((BalloonContextEntityAudio) reply.getBalloonContextEntityBaseList().get(0)).setLocalSource(draft
				.getLocalSource());
		BalloonManager.getInstance().saveReply(reply);
	}

	final void refreshList() {
		// Posts to the UI thread, so background callbacks may call this directly.
		runOnUiThread(new RefreshListRunnable(this));
	}

	private void bindListeners() {
		backButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		player.setListener(audioPlayerListener);
		listView.setOnItemClickListener(new DetailItemClickListener(this));
	}

	// Handler
	Handler handler = new Handler();

	// progress update task
	Runnable progressRunnable = new ProgressRunnable(this);

	// stop animation
	final void stopAnimation() {
		// Does anything only when the spinner from showLoadingState is still animating. It then
		// restores the play icon and re-enables the button.
		if (playingHolder.loadingImage.getAnimation() != null) {
			playingHolder.loadingImage.clearAnimation();
			playingHolder.audioLayout.setEnabled(true);
			playingHolder.audioIcon.setImageResource(R.drawable.balloon_audio_play);
			playingHolder.loadingImage.setVisibility(View.GONE);
		}
	}

	// refresh the displayed duration of the audio
	final void refreshDuration() {
		// Duration is stored in seconds and formatted in milliseconds; for example, 12 becomes
		// 12000 before "''" is appended.
		if (currentBalloon != null && "audio".equals(currentBalloon.getType()) && playingHolder != null) {
			playingHolder.durationText.setText(ChatUtils.formatDuration(currentBalloon.getDuration() * 1000) + "''");
			playingHolder.audioIcon.setImageResource(R.drawable.balloon_audio_play);
			playingHolder.loadingImage.setVisibility(View.GONE);
		}
	}

	// stop the audio
	final void stopPlayback() {
		if (null != player) {
			player.stop();
		}
		// Only a balloon flagged as playing gets its UI reset. The reset is posted to the UI
		// thread, so this may run off it.
		if (currentBalloon != null && currentBalloon.isPlaying()) {
			currentBalloon.setPlaying(false);
			runOnUiThread(new StopAnimationRunnable(this));
			handler.removeCallbacks(progressRunnable);
		}
	}

	private AudioPlayerListener audioPlayerListener = new DetailAudioPlayerListener(this);

	public void updateBalloon(BalloonDraft balloon, String balloonReplyId) {
		synchronized (CellBalloonDetail.class) {
			// An empty list is left as it is. If no entry matches, nothing is replaced, but the
			// list is still re-sorted.
			if (balloons != null && balloons.size() > 0) {
				for (int i = 0; i < balloons.size(); i++) {
					// Replies match by reply id and main balloons by balloon id; a given
					// balloonReplyId is the id looked for, else the balloon's own.
					if (balloon.isReply()) {
						if (StringUtils.isNotEmpty(balloonReplyId)) {
							if (((BalloonDraft) balloons.get(i)).isReply()
									&& ((BalloonDraft) balloons.get(i)).getReplyId().equals(balloonReplyId)) {
								balloons.set(i, balloon);
								break;
							}
						} else {
							if (((BalloonDraft) balloons.get(i)).isReply()
									&& ((BalloonDraft) balloons.get(i)).getReplyId().equals(balloon.getReplyId())) {
								balloons.set(i, balloon);
								break;
							}
						}
					} else {
						if (StringUtils.isNotEmpty(balloonReplyId)) {
							if (((BalloonDraft) balloons.get(i)).getBalloonId().equals(balloonReplyId)) {
								balloons.set(i, balloon);
								break;
							}
						} else {
							if (((BalloonDraft) balloons.get(i)).getBalloonId().equals(balloon.getBalloonId())) {
								balloons.set(i, balloon);
								break;
							}
						}
					}
				}
				BalloonHelper.sortDrafts(balloons);
			}
		}
		// Runs outside the lock, after sorting, so the adapter sees the final order.
		refreshList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_balloondetail);

		// Both listeners are removed again in onDestroy.
		BalloonManager.getInstance().addListener(balloonListener);
		ImContactManager.getInstance().addListener(imListener);

		initViews();
		// loadBalloon must precede loadReplies, because the reply lookup needs the balloonId and
		// mainBalloon it sets.
		loadBalloon();
		loadReplies();
		refreshList();

		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (balloonListener != null) {
			BalloonManager.getInstance().removeListener(balloonListener);
		}
		if (imListener != null) {
			ImContactManager.getInstance().removeListener(imListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen stops any audio and its progress updates.
		stopPlayback();
	}

}
