package com.uu.uunavi.uicell.balloon.actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.CellBalloonDetail;
import com.uu.uunavi.uicell.balloon.adapter.BalloonAdapter;
import com.uu.uunavi.uicell.balloon.data.BalloonDataHolder;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.balloon.util.BalloonHelper;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of catching balloons: once the user's position is known, the button catches a balloon
 * that another user put out nearby; the balloons caught are listed, newest first, and a tap opens
 * one.
 */
public class CaptureBalloonActor extends LinearLayout {

	private final List datas = new ArrayList();
	private final BalloonAdapter adapter;

	public CaptureBalloonActor(Context context) {
		super(context);
		inflate(context, R.layout.balloon_capture_page, this);
		ListView list = (ListView) findViewById(R.id.balloon_capture_list);
		adapter = new BalloonAdapter(context, datas, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BalloonDraft balloon = (BalloonDraft) parent.getItemAtPosition(position);
				BalloonDataHolder.setGettingData((BalloonGettingData) balloon.getSource());
				getContext().startActivity(new Intent(getContext(), CellBalloonDetail.class));
			}
		});
		((Button) findViewById(R.id.balloon_capture_button)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				capture();
			}
		});
	}

	/** The balloons caught (BalloonDraft), newest first. */
	public List getDatas() {
		return datas;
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
