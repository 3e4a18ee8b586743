/*
 * Search menu built as a five-item grid of icon and label fed through a SimpleAdapter. The title
 * bar's back button closes the screen, and its next button passes ActivityStack's locate request
 * to handleRequest. Grid taps go to SearchItemClickListener. When a request finishes, the screen
 * opens CellSearchBusCitySetting and calls finishRequest.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.uu.engine.search.online.OnlineSearchManager;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类介绍：搜索界面
 */
public class CellSearch extends UIActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private ImageButton backButton;
    private ImageButton locateButton;

    /**
     * Each grid item and the adapter's from array use these same two keys; if they differ,
     * SimpleAdapter cannot bind the image and text.
     */
    private final String imageKey = "ItemImage", textKey = "ItemText";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(2130903134);

	titleBar = (RelativeLayout) findViewById(2131427425);
	backButton = (ImageButton) titleBar.findViewById(2131427388);
	locateButton = (ImageButton) titleBar.findViewById(2131427391);

	backButton.setOnClickListener(this);
	locateButton.setOnClickListener(this);

	GridView gridview = (GridView) findViewById(2131427805);
	// Items are added in display order, so each item's index in this list is the position the item
	// click listener receives.
	ArrayList<HashMap<String, Object>> gridItems = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> item;
	item = new HashMap<String, Object>();
	item.put(imageKey, 2130837946);
	item.put(textKey, getResources().getString(2131231287));
	gridItems.add(item);

	item = new HashMap<String, Object>();
	item.put(imageKey, 2130837554);
	item.put(textKey, getResources().getString(2131231288));
	gridItems.add(item);

	item = new HashMap<String, Object>();
	item.put(imageKey, 2130837521);
	item.put(textKey, getResources().getString(2131231289));
	gridItems.add(item);

	item = new HashMap<String, Object>();
	item.put(imageKey, 2130837584);
	item.put(textKey, getResources().getString(2131231290));
	gridItems.add(item);

	item = new HashMap<String, Object>();
	item.put(imageKey, 2130837571);
	item.put(textKey, getResources().getString(2131231291));
	gridItems.add(item);

	String[] from = { imageKey, textKey };
	// from and to pair by index: the image key binds to the first view id and the text key to the
	// second.
	int[] to = { 2131427886, 2131427887 };

	SimpleAdapter adapter = new SimpleAdapter(this, gridItems,
	    2130903173, from, to);
	gridview.setAdapter(adapter);
	gridview.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	// These case ids are the same ids used in onCreate to find the back and next buttons, which is
	// how one onClick tells the two apart.
	case 2131427388:
	    finish();
	    break;
	case 2131427391:
	    handleRequest(ActivityStack.getLocateRequest());
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onDestroy() {
	// The online search manager is released before super.onDestroy runs.
	OnlineSearchManager.release();
	super.onDestroy();
    }

    DialogInterface.OnCancelListener cancelListener = new SearchCancelListener(this);

    @Override
    protected final void onRequestFinished(int errorCode) {
	// After the base handling, opens the city setting screen with city_setting_type 0 passed as a
	// byte, then ends the request.
	super.onRequestFinished(errorCode);
	Intent intent = new Intent(this, CellSearchBusCitySetting.class);
	intent.putExtra("city_setting_type", (byte) 0x0);
	startActivity(intent);
	finishRequest();
    }
}
