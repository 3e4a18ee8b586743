/*
 * Shows a note's text under a title and address passed in the intent extras "titleName" and
 * "address", and switches between a read-only view and an edit view. onCreate reads both extras
 * before bindViews, because the view setup copies them into the title and address labels only when
 * they are non-empty. setMode toggles the two layouts: entering edit copies the displayed text
 * into the editor and shows the keyboard, entering view clears the editor and hides it. All clicks
 * route through onClick by view id.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

public class CellNoteText extends UIActivity implements View.OnClickListener{
	
	/**
	 * setMode tests only for modeView, so any other value selects the edit layout.
	 */
	private int modeEdit = 1;
	private int modeView = 0;
	
	EditText contentEdit;
	private TextView addressText;
	Button saveButton;
	LinearLayout toolbar;
	TextView countText;
	private Button editButton;
	private ImageView clearIcon;
	private ImageView toggleIcon;
	private RelativeLayout topBar;
	private ImageButton backButton;
	private ImageButton closeButton;
	
	private TextView titleLabel;
	private String titleName;
	private TextWatcher textWatcher = new NoteTextWatcher(this);
	private TextView displayText;
	
	private void setMode(int mode) {
		if(mode == modeView) {
			contentEdit.setText("");
			contentEdit.setVisibility(View.GONE);
			countText.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			displayText.setVisibility(View.VISIBLE);
			toggleIcon.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else {
			// The editor starts from the shown text, so editing begins with the current content
			// rather than an empty field.
			contentEdit.setText(displayText.getText().toString());
			contentEdit.setVisibility(View.VISIBLE);
			countText.setVisibility(View.VISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			displayText.setVisibility(View.GONE);
			toggleIcon.setVisibility(View.GONE);
			topBar.setVisibility(View.GONE);
			showKeyboard();
		}
	}
	
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard, so calling this while it is already open closes it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * The saving dialog is shown first and closed only when the editor is non-empty; the activity
	 * is finished either way.
	 */
	private void save() {
		showDialog(this, getResources().getString(R.string.dialog_title), getResources().getString(R.string.common_text_saving), true, true, null);
		String text = contentEdit.getText().toString();
		if(text != null && !"".equals(text)) {
			closeDialog();
		}
		hideKeyboard();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_travel_diary_edit_text_page);
		Intent intent = getIntent();
		address = intent.getStringExtra("address");
		titleName = intent.getStringExtra("titleName");
		bindViews();
		bindListeners();
		setMode(modeView);
	}

	private void bindTopViews() {
		topBar = (RelativeLayout)findViewById(R.id.top_bar);
		backButton = (ImageButton)topBar.findViewById(R.id.txt_basic_left_button);
		titleLabel = (TextView)topBar.findViewById(R.id.txt_basic_textview);
		if(StringUtils.isNotEmpty(titleName)) {
			titleLabel.setText(titleName);
		}
		closeButton = (ImageButton)topBar.findViewById(R.id.txt_basic_right_button);
		// The right-hand top-bar button is given the close icon here; onClick finishes the
		// activity for it just as for the back button.
		closeButton.setImageResource(R.drawable.top_bar_close_ico_normal);
	}
	
	private void bindViews() {
		bindTopViews();
		addressText = (TextView)findViewById(R.id.txt_address);
		if(StringUtils.isNotEmpty(address)) {
			addressText.setText(address);
		}
		contentEdit = (EditText)findViewById(R.id.edit_content);
		displayText = (TextView)findViewById(R.id.txt_text);
		countText = (TextView)findViewById(R.id.txt_count);
		toolbar = (LinearLayout)findViewById(R.id.record_toolbar);
		clearIcon = (ImageView)findViewById(R.id.icon_clear);
		editButton = (Button)findViewById(R.id.btn_edit);
		saveButton = (Button)findViewById(R.id.btn_save);
		toggleIcon = (ImageView)findViewById(R.id.icon_toggle);
	}
	
	
	
	private void bindListeners() {
		contentEdit.addTextChangedListener(textWatcher);
		editButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		toggleIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The editor's window token is used, so the keyboard is hidden for the window that holds
		// the editor.
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.icon_clear:
			contentEdit.setText("");
			// INVISIBLE keeps the toolbar's space in the layout while hiding it.
			toolbar.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_edit:
			// The edit button switches to the view layout and the toggle icon to the edit layout.
			setMode(modeView);
			break;
		case R.id.btn_save:
			save();
			break;
		case R.id.icon_toggle:
			setMode(modeEdit);
			break;
		case R.id.txt_basic_left_button:
			finish();
			break;
		case R.id.txt_basic_right_button:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Filled from the intent in onCreate before bindViews reads it.
	 */
	private String address;
}
