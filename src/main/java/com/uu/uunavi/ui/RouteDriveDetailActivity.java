/*
 * Shows the step list of a drive route for the calculation type passed in "calcType" (default 1),
 * and opens the map detail screen for a tapped row. The helper is created once in onCreate, given
 * the selected index, and supplies the list the adapter shows. It is registered with
 * RouteGuideBusiness only between onResume and onPause, so it receives guide updates only while
 * this screen is in front.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.guide.RouteGuideBusiness;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.RouteDriveDetailAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.RouteDriveDetailHelper;

/**
 * 驾车路线详情界面
 *
 */
public class RouteDriveDetailActivity extends BaseActivity {
    
    /**
     * Created in onCreate and shared by the adapter setup, the row click handler and the observer
     * calls in onResume and onPause.
     */
    RouteDriveDetailHelper detailHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_drive_detail);
        Intent intent = getIntent();
        int calcType = intent.getIntExtra("calcType", 1);
        
        detailHelper = new RouteDriveDetailHelper(this);
        detailHelper.setSelectedIndex(calcType);
        
        TextView title = (TextView) findViewById(R.id.common_title_name);
        title.setText(R.string.drive_route_detail_title);
        
        ImageButton btn = (ImageButton) findViewById(R.id.common_title_back);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RouteDriveDetailActivity.this.finish();
            }
            
        });
        
        ListView list = (ListView) findViewById(R.id.drive_route_detail_list);
        RouteDriveDetailAdapter adapter = new RouteDriveDetailAdapter(this);
        adapter.setDetails(detailHelper.getDetailList());
        
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RouteDriveDetailActivity.this,
                        RouteDriveDetailMapActivity.class);
                // Passes on the incoming "sourceType" (21 when absent), the helper's selected
                // calculation index and the tapped row position, so the map screen can open at
                // that step.
                intent.putExtra("sourceType", getIntent().getIntExtra("sourceType", 21));
                intent.putExtra("calcType", detailHelper.getSelectedIndex());
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

        // Portrait is locked only when sourceType is 21 or missing, since the default is also 21;
        // any other value leaves orientation free.
        if(intent.getIntExtra("sourceType", 21) == 21){
            // 固定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeObserver in onPause so the helper is never left registered after the
        // screen stops being active.
        RouteGuideBusiness.addObserver(detailHelper);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        RouteGuideBusiness.removeObserver(detailHelper);
    }
}
