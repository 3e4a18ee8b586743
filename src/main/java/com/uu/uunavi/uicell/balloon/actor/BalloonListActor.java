/*
 * Shows balloons in a list inflated from the given layout. When a row is tapped, its balloon's
 * source is stored in BalloonDataHolder and then CellBalloonDetail is started. Subclasses add
 * items to datas and call notifyDataSetChanged on adapter.
 */
package com.uu.uunavi.uicell.balloon.actor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.uunavi.uicell.balloon.CellBalloonDetail;
import com.uu.uunavi.uicell.balloon.adapter.BalloonAdapter;
import com.uu.uunavi.uicell.balloon.data.BalloonDataHolder;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that lists balloons (the user's own put out, or those caught); a tap opens one.
 */
public abstract class BalloonListActor extends LinearLayout {

	/**
	 * The same list object is handed to the adapter, so the rows show any change to it once the
	 * adapter is notified.
	 */
	final List datas = new ArrayList();
	final BalloonAdapter adapter;

	BalloonListActor(Context context, int layout, int listId) {
		super(context);
		inflate(context, layout, this);
		ListView list = (ListView) findViewById(listId);
		adapter = new BalloonAdapter(context, datas, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BalloonDraft balloon = (BalloonDraft) parent.getItemAtPosition(position);
				// Each listed balloon's source must be a BalloonGettingData, or this cast throws.
				// The holder is set before the activity starts.
				BalloonDataHolder.setGettingData((BalloonGettingData) balloon.getSource());
				getContext().startActivity(new Intent(getContext(), CellBalloonDetail.class));
			}
		});
	}

	/** The balloons listed (BalloonDraft), newest first. */
	public List getDatas() {
		// FlyBalloonActor overrides this to return its loaded list instead.
		return datas;
	}
}
