/*
 * Hosts an indoor map view under a title bar with a back button. The building to show is set once,
 * when the views are created. The activity's resume and pause are passed on to the indoor layout
 * so its map runs only while the screen is in front.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.indoor.InDoorLayout;

/**
 * 室内地图Activity
 */
public class InDoorActivity extends BaseActivity {

  private RelativeLayout titleLayout;
  private InDoorLayout indoorLayout;

  @Override
  protected void onCreate(Bundle aSavedInstanceState) {
    super.onCreate(aSavedInstanceState);

    setContentView(R.layout.activity_in_door);
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    indoorLayout.resumeMap();
  }

  @Override
  protected void onPause() {
    super.onPause();
    indoorLayout.pauseMap();
  }

  private void initViews() {
    titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
    titleLayout.findViewById(R.id.common_title_back).setOnClickListener(new View
        .OnClickListener() {
      @Override
      public void onClick(View view) {
        InDoorActivity.this.finish();
      }
    });
    ((TextView) (titleLayout.findViewById(R.id.common_title_name))).setText("室内地图");

    indoorLayout = (InDoorLayout) findViewById(R.id.indoor_layout);
    // The building is chosen by this fixed id; to show a different building, change the value
    // passed here.
    indoorLayout.setBuildingId("90113266");
  }

  /**
   * Has the public void (View) signature that Android requires for a handler named in a layout's
   * onClick attribute.
   */
  public void onBackClick(View view) {
    this.finish();
  }

}
