/*
 * Runs a screen for entering a track name. It reads groupFlag and name from the launching Intent's
 * extras, then fills the input with the name fully selected, and wires the title bar's save, back
 * and clear buttons to listener objects. initViews must run before fillTrackName because it
 * assigns both nameInput and trackName.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class CellCollectionMyTrackEdit extends UIActivity {

    String groupFlag;
    private String trackName;
    EditText nameInput;
    /**
     * Shared TrackManager instance fetched once when the activity is constructed.
     */
    TrackManager trackManager = TrackManager
            .getInstance();
    private TextView saveButton;

    private View.OnClickListener saveClickListener = new MyTrackEditSaveListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_collection_foot_on_map_edit);

        initViews();
        fillTrackName();
    }

    private void initViews() {
        // The title bar is set up first, so the save, back and clear listeners are attached before
        // the extras are read.
        initTitleBar();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Callers must launch this screen with extras; if getExtras returns null, this line throws
        // before any input is shown.
        groupFlag = bundle.getString("groupFlag");
        trackName = bundle.getString("name");
        nameInput = (EditText) this.findViewById(R.id.edit_name_input);
        // The name field takes focus at once, so the user can type without tapping it.
        nameInput.requestFocus();
        nameInput.setFocusable(true);
        TextView tv = (TextView) this.findViewById(R.id.edit_name_tip);
        tv.setText(this.getResources().getString(R.string.user_my_track_set_name_tip));
    }

    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.name_set_title);
        TextView title = (TextView) titleBar.findViewById(R.id.title_center_text);
        title.setText(this.getResources().getString(R.string.user_my_track_set_name_title));
        saveButton = (TextView) titleBar.findViewById(R.id.title_right_text);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(saveClickListener);
        findViewById(R.id.back_bt_wrap).setOnClickListener(new FinishActivityClickListener(this));
        findViewById(R.id.title_clear_text_btn_wrap).setOnClickListener(
                new MyTrackEditClearListener(this));
    }

    private void fillTrackName() {
        nameInput.setText(trackName);
        // Selecting the whole name lets the first keystroke replace it; a null name leaves the
        // field empty.
        nameInput.selectAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
