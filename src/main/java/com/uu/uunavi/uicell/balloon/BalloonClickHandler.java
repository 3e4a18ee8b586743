package com.uu.uunavi.uicell.balloon;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.dialog.BalloonDialog;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The balloon page's buttons: back, the title (shows the bars again), put out a balloon, catch
 * one (once the position is known), the choices for a caught balloon, and the caught balloon
 * shown again.
 */
class BalloonClickHandler implements View.OnClickListener {

	private final CellBalloonMain activity;

	BalloonClickHandler(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_btn:
			activity.cancelPendingBalloon();
			activity.finish();
			break;
		case R.id.top_bar_text:
			activity.showBar();
			break;
		case R.id.balloon_add_bnt:
			activity.openPublish();
			break;
		case R.id.balloon_reply_bnt:
			if (activity.isLocationReady()) {
				activity.startSending();
			} else {
				UIActivity.showToast("正在定位，请稍候");
			}
			break;
		case R.id.bottom_left_icon:
			if (activity.currentDraft != null) {
				activity.replyDialog = new BalloonDialog(activity, new CharSequence[] { "回复", "扔回去" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									// 100: the reply comes back as a local draft
									activity.startActivityForResult(new Intent(activity, CellBalloonPublish.class)
											.setAction("reply_action"), 100);
								} else {
									activity.cancelPendingBalloon();
									activity.currentDraft = null;
									activity.replyActor.clearMessages();
									activity.replyActor.setVisibility(View.GONE);
								}
							}
						});
				activity.replyDialog.show();
			}
			break;
		case R.id.bottom_right_icon:
			if (activity.currentDraft != null) {
				activity.replyActor.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
