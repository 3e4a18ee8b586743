package com.uu.uunavi.uicell.balloon.actor;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.util.BalloonHelper;

/**
 * The page of the balloons the user put out: a text written here goes out as a balloon from where
 * the user is, and the balloons put out are listed (the page fills the list); a tap opens one with
 * its replies.
 */
public class FlyBalloonActor extends BalloonListActor {

	private final EditText input;

	public FlyBalloonActor(Context context) {
		super(context, R.layout.balloon_fly_page, R.id.balloon_fly_list);
		input = (EditText) findViewById(R.id.balloon_fly_input);
		((Button) findViewById(R.id.balloon_fly_send)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				putOut();
			}
		});
	}

	/** Shows the list again (may be called off the main thread). */
	public void refresh() {
		post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Puts the written text out as a balloon; an empty box puts out nothing. */
	final void putOut() {
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		BalloonContextEntityText entity = new BalloonContextEntityText();
		entity.setContent(text);
		BalloonSendingParam param = new BalloonSendingParam();
		param.setBalloonContextEntityBases(new BalloonContextEntityBaseStrut.BalloonContextEntityBase[] { entity });
		double[] location = BalloonHelper.getLocation();
		param.setLat(location[0]);
		param.setLon(location[1]);
		BalloonManager.getInstance().sendBalloon(param);
		input.setText("");
	}
}
