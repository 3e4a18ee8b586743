package com.uu.uunavi.uicell.balloon.actor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.balloon.util.BalloonHelper;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The page of catching balloons: once the user's position is known, the button catches a balloon
 * that another user put out nearby; the balloons caught are listed, newest first, and a tap opens
 * one.
 */
public class CaptureBalloonActor extends BalloonListActor {

	public CaptureBalloonActor(Context context) {
		super(context, R.layout.balloon_capture_page, R.id.balloon_capture_list);
		((Button) findViewById(R.id.balloon_capture_button)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				capture();
			}
		});
	}

	final void capture() {
		if (!BalloonHelper.isLocationReady()) {
			UIActivity.showToast("正在定位，请稍候");
			return;
		}
		final double[] location = BalloonHelper.getLocation();
		new Thread("balloon-capture") {
			@Override
			public void run() {
				final BalloonGettingData caught = BalloonManager.getInstance().catchBalloon(location[0], location[1]);
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (caught == null) {
							UIActivity.showToast("附近没有气球，过会儿再来");
							return;
						}
						datas.add(0, BalloonDraft.from(caught));
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
}
