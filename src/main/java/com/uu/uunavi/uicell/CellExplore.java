/*
 * Explore menu with three entries: people nearby, a service entry and tools. The people entry is
 * login-gated: without a login it stores the people page as pending and opens the login screen.
 * The service entry acts only when the navigation state is 2. It then shows a dialog and starts an
 * ExploreServiceTask thread; in any other state it only shows a toast. The tools entry always
 * opens CellTools. Every onResume resets the pending page to the user page.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.map.MapRun;
import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.CellIMAroundPeople;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

public class CellExplore extends UIActivity implements View.OnClickListener {

    private RelativeLayout aroundPeopleButton;
    private RelativeLayout serviceButton;
    private RelativeLayout toolsButton;
    private ImageView badgeIcon;
    private void initViews() {

        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.explore_title_bar);
        TextView titleText = (TextView) titleBar.findViewById(R.id.title_text);
        titleText.setText("探索");

        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CellExplore.this.finish();
            }
        });

        ImageButton searchButton = (ImageButton) titleBar.findViewById(R.id.btn_search);
        searchButton.setVisibility(View.GONE);

        aroundPeopleButton = (RelativeLayout) findViewById(R.id.btn_people);
        serviceButton = (RelativeLayout) findViewById(R.id.btn_service);
        badgeIcon =  (ImageView)serviceButton.findViewById(R.id.badge);
        toolsButton = (RelativeLayout) findViewById(R.id.btn_tools);
        aroundPeopleButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        toolsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_people: {
            // A click while logged out stores CellIMAroundPeople as pending, so the login flow can
            // continue there.
            if (!AccountManager.getInstance().isLoggedIn()) {
                PageNavigator.setPendingPage(CellIMAroundPeople.class.getName());
                Intent intent = new Intent();
                intent.setClass(CellExplore.this, CellUserLogin.class);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(CellExplore.this, CellIMAroundPeople.class);
            startActivity(intent);
        }
            break;
        case R.id.btn_service: {
            // Only navigation state 2 takes this path. Any other value, for example 0, only shows
            // the retry toast.
            if(MapRun.getInstance().getNavigation().getState()==2){
            	UIActivity.showDialog( this , 
            		         getString(R.string.d_notice),
                             getString(R.string.confirm_cancel_navi),
                             true,
                             true,
                             null);
    			  // The task thread starts as soon as showDialog returns; it does not wait on the
    			  // dialog's buttons, whose listener here is null.
    			  new Thread(new ExploreServiceTask(this)).start();
            	// This break leaves the whole switch, so the break after the block only runs for
            	// the else path.
            	break;
            }else{
            	UIActivity.showToast(getResources().getString( R.string.retry_when_in_navi_end));
            }
            
        }
            break;
        case R.id.btn_tools: {
            Intent intent = new Intent();
            intent.setClass(CellExplore.this, CellTools.class);
            startActivity(intent);
        }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cell_explore);
        initViews();
    }

    @Override
    protected void onResume() {
        // Each resume overwrites the pending page, replacing what a logged-out people click set
        // before leaving for login.
        PageNavigator.setPendingPage("com.uu.uunavi.uicell.user.CellUserMyUU");
        super.onResume();
    }
}
