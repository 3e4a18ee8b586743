/*
 * A slide-up panel for writing a text travel note. The text watcher keeps a "count/200" label and
 * the publish button's enabled state in step with the input. Publishing wraps the text in a
 * NoteInfo, together with the current location, the address label, the place name and the admin
 * code. It stores the note through NoteManager, hands it to the publish listener, clears the input
 * and hides the panel. The location, poi and adminCode fields are read only at publish time, so
 * they should be set before the user publishes. A mic button toggles between an idle and a
 * recording mode, and resetImage switches it back.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.PublishFinishedListener;

public class CellDialyPublishTextActor extends RelativeLayout {
	EditText inputText;
	TextView wordCountView;
	ImageView micImage;
	TextView addressView;
	private Button cancelButton;
	Button publishButton;
	private PublishFinishedListener publishListener;
	/**
	 * Values of state: the mic click flips between these two, and resetImage returns to idle.
	 */
	final private int modeIdle = 0;
	final private int modeRecording = 1;
	int state = modeIdle;
	Context context;
	/**
	 * When null, the published note carries an empty NoteLocation with no coordinates.
	 */
	Location location;
	PoiInfo poi;
	int adminCode;

	public CellDialyPublishTextActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated with attach set to true, so findViewById on this panel reaches
		// its children.
		LayoutInflater.from(context).inflate(R.layout.imagenote_text_layout, this ,true);
		this.context = context;
		initViews();
		bindListeners();
	}

	private void initViews()
	{
		addressView = (TextView) findViewById(R.id.dialy_publish_text_address);
		inputText = (EditText) findViewById(R.id.dialy_publish_text_content);
		wordCountView = (TextView) findViewById(R.id.dialy_publish_text_count);
		micImage = (ImageView) findViewById(R.id.dialy_publish_text_mic);
		cancelButton = (Button) findViewById(R.id.calendar_dialy_text_cancel);
		publishButton = (Button) findViewById(R.id.calendar_dialy_text_publish);
		// This applies the same rule as the text watcher: blank or whitespace-only text disables
		// publishing and greys the button.
		if(inputText.getText().toString().trim().length()==0){
			publishButton.setEnabled(false);
			publishButton.setTextColor(getResources().getColor(R.color.common_text_96));
		}else{
			publishButton.setEnabled(true);
			publishButton.setTextColor(getResources().getColor(R.color.common_text_orange));
		}
		inputText.requestFocus();
	}

	private void bindListeners()
	{
		inputText.addTextChangedListener(textWatcher);
		inputText.setOnTouchListener(touchListener);
		cancelButton.setOnClickListener(cancelClickListener);
		publishButton.setOnClickListener(publishClickListener);
		micImage.setOnClickListener(imageClickListener);
	}

	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.dialy_publish_text_content:
				showKeyboard();
				break;
			case R.id.dialy_publish_text_mic:
				// Idle switches to the selected mic drawable and the recording mode; a second
				// click goes through resetImage back to idle.
				if(state == modeIdle){
					micImage.setImageDrawable(getResources().getDrawable(R.drawable.common_btn_mic_select));
					state = modeRecording;
				}else{
					resetImage();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			// The count is the raw character count, spaces included.
			int count = s.toString().length();
			count = count < 0 ? 0 : count;
			// Above 200 characters only the counter changes colour; the publish button keeps
			// whatever state it had at the last edit of 200 characters or fewer.
			if(count>200){
				wordCountView.setTextColor(getResources().getColor(R.color.common_error));
				
			}else{
				// The input is trimmed, so "   " shows 3/200 but still disables publish.
				if(inputText.getText().toString().trim().length()==0){
					publishButton.setEnabled(false);
					publishButton.setTextColor(getResources().getColor(R.color.common_text_96));
				}else{
					publishButton.setEnabled(true);
					publishButton.setTextColor(getResources().getColor(R.color.common_text_orange));
				}
				wordCountView.setTextColor(getResources().getColor(R.color.common_text_b3));
			}
			// For example, 37 typed characters show "37/200".
			wordCountView.setText(count+"/200");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	};
	
	private View.OnTouchListener touchListener = new View.OnTouchListener(){
		// The press position is kept across events, so an UP event compares its y against the
		// last DOWN.
		float y_down = 0F;
		float y_up = 0F;
		public boolean onTouch(View v, MotionEvent event){
			if(v.getId() == R.id.dialy_publish_text_content){
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					//用户按下时获取y坐标
					y_down = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					y_up = event.getY();
					break;
				}
				// An upward swipe hides the keyboard: release above the press point, for example
				// down at y=300 and up at y=120.
				if(event.getAction() == MotionEvent.ACTION_UP && y_up < y_down){
					hideKeyboard();
				}
			}
			// Returning false lets the EditText still handle the touch, for cursor placement and
			// selection.
			return false;
		}
	};
	
	private View.OnClickListener cancelClickListener = new View.OnClickListener(){
		public void onClick(View v){
			// Clearing the text fires the watcher, which resets the counter to 0/200 and disables
			// publish.
			inputText.setText("");
			hideKeyboard();
			wordCountView.setTextColor(getResources().getColor(R.color.common_text_b3));
			setVisibility(GONE);
		}
	};
	
	private View.OnClickListener publishClickListener = new View.OnClickListener(){
		public void onClick(View v){
			publish();
		}
	};
	
	/**
	 * Only an exactly empty string stops publishing here; whitespace-only text is not trimmed at
	 * this point.
	 */
	final void publish()
	{
		String text = inputText.getText().toString();
		if(text==null || "".equals(text)){
			return;
		}
		NoteInfo mNoteInfo = new NoteInfo();
		String infoID = IdGenerator.generateId();
		mNoteInfo.setInfoid(infoID);
		NoteTextContextEntity mNoteTextContextEntity = new NoteTextContextEntity();
		// 2: text content
		mNoteTextContextEntity.setCode(2);
		mNoteTextContextEntity.setContent(text);
		// Creation time is in seconds with a fraction; for example, 1500 ms becomes 1.5.
		mNoteInfo.setCreated_time((double) (System.currentTimeMillis()/1000.0));
		NoteLocation mNoteLocation = new NoteLocation();
		if (location != null) {
			mNoteLocation.setLon(location.getLongitude());
			mNoteLocation.setLat(location.getLatitude());
			mNoteLocation.setLoc_accuracy(location.getAccuracy());
			mNoteLocation.setLoc_type(location.getProvider());
		}
		mNoteInfo.setLocation(mNoteLocation);
		mNoteInfo.setAddress(addressView.getText().toString());
		if (poi != null) {
			mNoteInfo.setName(poi.getName());
		}
		mNoteInfo.setAdmin_code(adminCode);
		mNoteInfo.setContext(new NoteContextEntity[] { mNoteTextContextEntity });
		// The note is stored before the listener sees it. The listener is called without a null
		// check, so setPublishFinishedListener must run before any publish.
		NoteManager.getInstance().addNote(mNoteInfo);
		publishListener.onPublishFinished(mNoteInfo);
		// This fires the watcher again (0/200, publish disabled); the next line then recolours the
		// counter orange.
		inputText.setText("");
		wordCountView.setTextColor(getResources().getColor(R.color.common_text_orange));
		hideKeyboard();
		setVisibility(GONE);
	}
	
	/**
	 * This does nothing unless the recording mode is active.
	 */
	public void resetImage(){
		if(state == modeRecording){
			micImage.setImageDrawable(getResources().getDrawable(R.drawable.common_btn_mic));
			state = modeIdle;
		}
	}
	
	/**
	 * 查询地址
	 */
	public void searchNearby(GeoPoint currentPoint) {
		// Each call starts a new thread that runs a TextPlaceLookupRunnable holding this panel and
		// the point.
		Thread thread = new Thread(new TextPlaceLookupRunnable(this,currentPoint));
		thread.start();
	}
	
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) inputText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(inputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showKeyboard() {
		inputText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) inputText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput toggles, so if the keyboard is already up this call can hide it.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void setPublishFinishedListener(
			PublishFinishedListener publishFinishedListener) {
		this.publishListener = publishFinishedListener;
	}
}
