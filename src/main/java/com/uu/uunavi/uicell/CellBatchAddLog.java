/*
 * Shows six buttons that each send one kind of log, numbered 1 to 6 in button order. A tap calls
 * showProgress to show a non-cancelable loading dialog, then starts a new thread that runs
 * SendLogTask with this activity and that number. showProgress builds a fresh dialog on every
 * call. dismissProgress closes the dialog only when it is showing.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.ui.widget.LoadingDialog;

public class CellBatchAddLog extends UIActivity{
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	Button fourthButton;
	Button fifthButton;
	Button sixthButton;
	
	/**
	 * The six listeners differ only in the type passed to sendLogs. In each, the dialog is shown
	 * before the thread starts.
	 */
	private View.OnClickListener firstClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			showProgress();
			sendLogs(1);
		}
	};
	
	private View.OnClickListener secondClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			showProgress();
			sendLogs(2);
		}
	};
	
	private View.OnClickListener thirdClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			showProgress();
			sendLogs(3);
		}
	};
	
	private View.OnClickListener fourthClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			showProgress();
			sendLogs(4);
		}
	};
	
	private View.OnClickListener fifthClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			showProgress();
			sendLogs(5);
		}
	};
	
	private View.OnClickListener sixthClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			showProgress();
			sendLogs(6);
		}
	};
	
	/**
	 * The dialog is created and shown here. dismissProgress closes it only if it is showing.
	 */
	public void showProgress(){
		pd = new LoadingDialog(this, R.style.my_dialog, "努力发送中");
		pd.setCancelable(false);
		pd.show();
	}
	
	/**
	 * Runs the task on a new thread, so the send does not block the UI; the task receives this
	 * activity and the type.
	 */
	public void sendLogs(int type){
		new Thread(new SendLogTask(this, type)).start();
	}
	
	public void dismissProgress(){
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.batch_add_log);
        // Buttons map to types by order: batch_rd_button 1, track_button 2, cam_button 3,
        // cam_request_button 4, my_own_log_button 5, my_track_button 6.
        firstButton = (Button)findViewById(R.id.batch_rd_button);
        secondButton = (Button)findViewById(R.id.track_button);
        thirdButton = (Button)findViewById(R.id.cam_button);
        fourthButton = (Button)findViewById(R.id.cam_request_button);
        fifthButton = (Button)findViewById(R.id.my_own_log_button);
        sixthButton = (Button)findViewById(R.id.my_track_button);
        
        firstButton.setOnClickListener(firstClickListener);
        secondButton.setOnClickListener(secondClickListener);
        thirdButton.setOnClickListener(thirdClickListener);
        fourthButton.setOnClickListener(fourthClickListener);
        fifthButton.setOnClickListener(fifthClickListener);
        sixthButton.setOnClickListener(sixthClickListener);
        
	}
}
