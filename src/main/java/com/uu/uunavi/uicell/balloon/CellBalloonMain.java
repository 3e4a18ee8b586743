/*
 * Runs the balloon screen. onCreate registers a listener with the shared BalloonManager, looks up
 * the views, shows the top bar and wires the click and touch handlers. Choosing to publish opens
 * CellBalloonPublish with request 101. Its returned bundle is turned into a BalloonSendingParam
 * and sent through the manager while the surface view animates. The back key closes the reply
 * panel, the record panel or the reply dialog in turn, and otherwise cancels any pending upload
 * before default handling.
 */
package com.uu.uunavi.uicell.balloon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityAudio;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.actor.BalloonMainView;
import com.uu.uunavi.uicell.balloon.actor.BalloonReplyActor;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.balloon.util.BalloonHelper;
import com.uu.uunavi.uicell.balloon.dialog.BalloonDialog;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Balloon screen. The busy flag guards against opening the publish screen or starting a send
 * twice; it is cleared here when the publish screen returns without data or without RESULT_OK.
 */
public class CellBalloonMain extends CellIMBase {
	private ImageButton backButton;
	RelativeLayout topBar;
	private TextView titleText;
	ImageView iconView;
	private ImageButton addButton;
	private ImageButton replyButton;
	ImageView leftIcon;
	ImageView rightIcon;
	private RelativeLayout headerBar;
	LinearLayout footerBar;
	BalloonMainView balloonView;
	BalloonReplyActor replyActor;
	BalloonDialog replyDialog;
	RelativeLayout recordPanel;
	ImageView recordIcon;
	TextView recordTimeText;
	BalloonDraft currentDraft;
	private BalloonManager balloonManager;
	boolean busy;
	/**
	 * With shownState, a fixed code that barState is compared against; barState starts as shown.
	 */
	private final int hiddenState;
	private final int shownState;
	int barState;
	/**
	 * Replaced on each scheduleBarHide; hideBar cancels both, relying on showBar having run in
	 * onCreate.
	 */
	private Timer hideTimer;
	private TimerTask hideTask;
	int catchState;
	private Handler uiHandler;
	private BalloonDataListener balloonListener;
	private View.OnClickListener clickListener;
	private View.OnTouchListener touchListener;
	int pendingCount;
	
	/**
	 * 构造函数
	 */
	public CellBalloonMain(){
		this.hiddenState = 1;
		this.shownState = 2;
		this.barState = this.shownState;
		this.hideTimer = null;
		this.hideTask = null;
		// Catch state code; startCatchBalloonThread resets it to 100, and a pending upload is only
		// cancelled when it reads 103.
		this.catchState = 100;
		this.uiHandler = new BalloonMainHandler(this);
		this.balloonListener = new BalloonStateListener(this);
		this.clickListener = new BalloonClickHandler(this);
		this.touchListener =  new BalloonTouchHandler(this);
		this.pendingCount = 0;
	}

	/**
	 * Builds one entity from the bundle's "type": "audio" reads "path" and "duration", and "text"
	 * reads "text". Any other type leaves the entity array null. For audio, a missing "duration"
	 * throws a NullPointerException when unboxed. Latitude and longitude come from indexes 0 and 1
	 * of BalloonHelper.getLocation().
	 */
	private BalloonSendingParam buildSendingParam(Bundle bundle) {
		String sendText = (String)bundle.get("text");
		String msgType = (String)bundle.get("type");
		BalloonSendingParam sendingParam = new BalloonSendingParam();
		BalloonContextEntityBaseStrut.BalloonContextEntityBase[] entityBases = null;
		if ("audio".equals(msgType))
		{
			BalloonContextEntityAudio audio = new BalloonContextEntityAudio();
			String localPath = (String)bundle.get("path");
			int duration = ((Integer)bundle.get("duration")).intValue();
			audio.setLocalSource(localPath);
			audio.setDuration(duration);
			entityBases = new BalloonContextEntityBaseStrut.BalloonContextEntityBase[1];
			entityBases[0] = audio;
		}
		else{
			if("text".equals(msgType)){
				BalloonContextEntityText entityText = new BalloonContextEntityText();
				entityText.setContent(sendText);
				entityBases = new BalloonContextEntityBaseStrut.BalloonContextEntityBase[1];
				entityBases[0] = entityText;
			}
		}
		sendingParam.setBalloonContextEntityBases(entityBases);
		sendingParam.setLat(BalloonHelper.getLocation()[0]);
		sendingParam.setLon(BalloonHelper.getLocation()[1]);
		return sendingParam;
	}

	/**
	 * Must run after setContentView. The surface view receives uiHandler so its messages reach
	 * this activity's handler.
	 */
	private void initViews() {
		this.headerBar = ((RelativeLayout)findViewById(R.id.header));
		this.footerBar = ((LinearLayout)findViewById(R.id.footer));
		this.topBar = ((RelativeLayout)findViewById(R.id.balloon_top_bar));
		this.topBar.findViewById(R.id.top_bar_right_layout).setVisibility(View.VISIBLE);
		((TextView)this.topBar.findViewById(R.id.my_dynamic_name)).setText(R.string.balloon_title);
		this.backButton = ((ImageButton)this.topBar.findViewById(R.id.top_bar_left_btn));
		this.titleText = ((TextView)this.topBar.findViewById(R.id.top_bar_text));
		this.iconView = ((ImageView)this.topBar.findViewById(R.id.top_bar_icon));
		this.addButton = ((ImageButton)findViewById(R.id.balloon_add_bnt));
		this.replyButton = ((ImageButton)findViewById(R.id.balloon_reply_bnt));
		this.leftIcon = ((ImageView)findViewById(R.id.bottom_left_icon));
		this.rightIcon = ((ImageView)findViewById(R.id.bottom_right_icon));
		this.balloonView = ((BalloonMainView)findViewById(R.id.balloon_surfaceview));
		this.balloonView.setFocusable(true);
		this.balloonView.setFocusableInTouchMode(true);
		this.balloonView.setHandler(this.uiHandler);
		this.replyActor = ((BalloonReplyActor)findViewById(R.id.balloon_reply_actor));
		this.recordPanel = ((RelativeLayout)findViewById(R.id.record_container));
		this.recordIcon = ((ImageView)findViewById(R.id.record_icon));
		this.recordTimeText = ((TextView)findViewById(R.id.record_time));
	}

	private void updateDraftOnUi(boolean show)
	{
		// Captures the draft now, so a later reset by startCatchBalloonThread does not change what
		// the posted updater shows.
		BalloonDraft blloonDraft = this.currentDraft;
		runOnUiThread(new DraftUiUpdater(this,
				blloonDraft, show));
	}

	private void bindClickListeners() {
		this.backButton.setOnClickListener(this.clickListener);
		this.titleText.setOnClickListener(this.clickListener);
		this.addButton.setOnClickListener(this.clickListener);
		this.replyButton.setOnClickListener(this.clickListener);
		this.balloonView.setOnTouchListener(this.touchListener);
		this.leftIcon.setOnClickListener(this.clickListener);
		this.rightIcon.setOnClickListener(this.clickListener);
	}

	/**
	 * Request code 101 is matched in onActivityResult, which clears busy on cancel or on a result
	 * without data.
	 */
	final void openPublish() {
		if (!this.busy) {
			this.busy = true;
			Intent intent = new Intent();
			intent.setClass(this,CellBalloonPublish.class);
			startActivityForResult(intent, 101);
		}
	}

	/**
	 * Order matters: the view is set animating and the manager is marked as sending before the
	 * catch thread starts, which then resets currentDraft and catchState.
	 */
	final void startSending() {
		if (!this.busy) {
			this.busy = true;
			this.balloonView.showTextBalloon();
			this.balloonView.setCurrentBalloonState(12);
			this.balloonView.startPlayback();
			this.balloonManager.setSending(true);
			startCatchBalloonThread();
		}
	}

	/**
	 * Cancels any previous timer and task so only one hide is ever pending. For example, showBar
	 * at 0 s and again at 2 s hides the bar at 5 s, not at 3 s. The timer is a daemon thread.
	 */
	private void scheduleBarHide() {
		if (this.hideTimer != null) {
			this.hideTimer.cancel();
		}
		if (this.hideTask != null) {
			this.hideTask.cancel();
		}
		this.hideTimer = new Timer(true);
		this.hideTask = new HideBarTask(this);
		this.hideTimer.schedule(this.hideTask, 3000L);
	}

	/**
	 * Has no effect unless the bar is shown, so repeated calls are harmless; it cancels the
	 * pending timer so a hide cannot fire again.
	 */
	final void hideBar() {
		if (this.barState == this.shownState) {
			this.topBar.setVisibility(View.GONE);
			this.barState = this.hiddenState;
			this.hideTask.cancel();
			this.hideTimer.cancel();
		}
	}

	final void showBar() {
		this.topBar.setVisibility(View.VISIBLE);
		this.barState = this.shownState;
		scheduleBarHide();
	}

	final void dismissReplyPanels() {
		if (this.replyActor.getVisibility() == View.VISIBLE) {
			this.replyActor.setVisibility(View.GONE);
		}
		// replyDialog may still be null if no dialog was ever created.
		if ((this.replyDialog != null) && (this.replyDialog.isShowing()))
			this.replyDialog.dismiss();
	}

	final boolean isLocationReady() {
		return BalloonHelper.isLocationReady();
	}

	/**
	 * The runnables run on the UI thread, so these helpers can be called from any thread; each
	 * posts the task its body names.
	 */
	final void refreshOnResume() {
		runOnUiThread(new ShowBarTask(this));
	}

	final void refreshMainView() {
		runOnUiThread(new ShowRecordPanelTask(this));
	}

	final void showRecordPanel() {
		runOnUiThread(new ClearRecordPanelTask(this));
	}

	final void clearReplyState() {
		runOnUiThread(new ShowLoadingTask(this));
	}

	private void startCatchBalloonThread() {
		// Reset before the thread starts so the runnable never sees the previous send's draft or
		// state.
		this.currentDraft = null;
		this.catchState = 100;
		new Thread(new CatchBalloonRunnable(this)).start();
	}

	/**
	 * Always clears the sending flag; an upload is cancelled only when catchState is 103 and a
	 * draft exists.
	 */
	final void cancelPendingBalloon() {
		this.balloonManager.setSending(false);
		if ((this.catchState == 103) && (this.currentDraft != null)) {
			BalloonManager.getInstance().cancelUpload(this.currentDraft.getBalloonId());
		}
	}
	
	@Override
	protected void ExitWithHalf() {
		// Stops reply audio before the base class handles the half exit.
		this.replyActor.stopPlayback();
		super.ExitWithHalf();
	}

	@Override
	protected void GotoBackGround() {
		this.replyActor.stopPlayback();
		super.GotoBackGround();
	}

	/**
	 * Only RESULT_OK results are handled, except that any other result for 101 clears busy.
	 * Request 100 is a local reply, 101 sends a balloon, and 99 reports a balloon.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 101) && (resultCode != Activity.RESULT_OK)) {
			this.busy = false;
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			// 本地回复
			case 100:
				// The draft is flagged local. Any type other than "text" is treated as audio and
				// needs "path" and "duration".
				if (data != null) {
					BalloonDraft draft = new BalloonDraft();
					draft.setLocal(true);
					Bundle bundle = data.getExtras();
					String msgType = (String)bundle.get("type");
					if ("text".equals(msgType)) {
						draft.setText((String)bundle.get("text"));
						draft.setType("text");
					}  else {
						draft.setType("audio");
						String path = (String)bundle.get("path");
						draft.setAudioPath(path);
						int duration = ((Integer)bundle.get("duration")).intValue();
						draft.setDuration(duration);
					}
					this.replyActor.bindMessage(draft);
					// Built from the same bundle so the reply actor holds what it needs to send
					// the reply.
					this.replyActor.sendingParam = buildSendingParam(bundle);
				}
				break;
			// 发送气泡	
			case 101:
				if (data != null) {
					// Shows the wave balloon, posts FlyOffTask 200 ms later on uiHandler, then
					// starts the send.
					this.balloonView.showWaveBalloon();
					this.uiHandler.postDelayed(new FlyOffTask(this), 200L);
					Bundle bundle = data.getExtras();
					BalloonManager.getInstance().sendBalloon(buildSendingParam(bundle));
				}else{
					// RESULT_OK without data also releases busy.
					this.busy = false;
				}
				break;
			case 99:
				if (data != null) {
					// The report reason is read from the "reasion" extra.
					String bid = data.getStringExtra("balloon_id");
					String content = data.getStringExtra("reasion");
					balloonManager.reportBalloon(bid, content, new BalloonReplyCallback(this));
					// The report is issued first, and if the device is offline the network error
					// is then shown on the UI thread.
					if (!NetworkUtil.isNetworkAvailable(this)) {
						runOnUiThread(new NetworkErrorTask(this));
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The listener is registered before the views exist. showBar starts the 3 s hide timer
		// before the click handlers are bound.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cell_balloon_main);
		this.balloonManager = BalloonManager.getInstance();
		this.balloonManager.addListener(this.balloonListener);
		initViews();
		showBar();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.balloonView != null) {
			this.balloonView.recycleBitmaps();
		}
		// Unregistering stops the shared manager from calling back into a destroyed activity.
		if (this.balloonListener != null) {
			this.balloonManager.removeListener(this.balloonListener);
		}
		this.balloonManager.setSending(false);
		this.replyActor.clearMessages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Key code 4 is KEYCODE_BACK, read from the event. Each branch that returns consumes the
		// key; only the last case reaches super.
		if (4 == event.getKeyCode()) {
			if (this.replyActor.getVisibility() == View.VISIBLE) {
				this.replyActor.setVisibility(View.GONE);
				this.replyActor.stopPlayback();
				this.replyActor.cancelDownload();
				return handled;
			}else if (this.recordPanel.getVisibility() == View.VISIBLE) {
				this.recordPanel.setVisibility(View.GONE);
				// An animation still attached to the record icon means recording feedback is
				// active, so showRecordPanel posts its clearing task.
				if(this.recordIcon.getAnimation() != null){
					showRecordPanel();
				}
				return handled;
			}
			else if ((this.replyDialog == null) || (!this.replyDialog.isShowing())) {
				cancelPendingBalloon();
			} else {
				this.replyDialog.dismiss();
				return handled;
			}
		}
		handled = super.onKeyDown(keyCode, event); 
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshOnResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops reply audio whenever the screen is no longer visible.
		this.replyActor.stopPlayback();
	}
}
