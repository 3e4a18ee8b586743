/*
 * Screen with one button for adding phone-book contacts as friends. onCreate reads an optional
 * "message" extra, looks up the views through initViews and attaches listeners to the add button,
 * the back button and the title's right button. requestContacts shows a progress dialog and starts
 * a ContactsLoadRunnable on a new thread. It also sets requesting to true, so later calls start
 * nothing while the flag stays set.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellIMAddPhoneContacts extends CellIMBase{

	private Button addButton;
	
	private ImageButton backButton;
	
	private RelativeLayout titleLayout;
	
	private ImageButton rightButton;
	
	private TextView titleText;
	
	/**
	 * Taken from the launching Intent's "message" extra, and null when that extra is absent.
	 */
	String message;
	
	private TextView firstTipText;
	
	private TextView secondTipText;
	
	/**
	 * Set by requestContacts before the load thread starts; it is package-visible, unlike the view
	 * fields.
	 */
	boolean requesting = false;
	
	private DialogInterface.OnCancelListener cancelListener = new ContactsCancelListener(this);
	
	private void initViews()
	{
		addButton = (Button)findViewById(2131559904);
		addButton.setText("添加手机通讯录好友");
		
		titleLayout = (RelativeLayout)findViewById(2131559902);
		
		rightButton = (ImageButton)titleLayout.findViewById(R.id.title_right);
		rightButton.setImageDrawable(getResources().getDrawable(2130838453));
		rightButton.setVisibility(View.VISIBLE);
		
		titleText = (TextView)titleLayout.findViewById(R.id.titlebar_title);
		titleText.setText("发送位置");
		
		backButton = (ImageButton)titleLayout.findViewById(R.id.title_left);
		
		firstTipText = (TextView)findViewById(2131559903);
		secondTipText = (TextView)findViewById(2131559905);
		// Both tip texts are hidden from the start.
		firstTipText.setVisibility(View.GONE);
		secondTipText.setVisibility(View.GONE);
	}
	
	/**
	 * 显示等待框并在后台线程中处理通讯录
	 */
	final void requestContacts()
	{
		if( !requesting )
		{
			requesting = true;
			showDialog(this, getResources().getString(R.string.address_book_tips), getResources().getString(R.string.request_server_data), true, true, cancelListener);
			// The load runs on its own thread instead of the UI thread while the dialog is
			// showing; the runnable is given this activity.
			new Thread(new ContactsLoadRunnable(this)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2130903337);
		
		message = getIntent().getStringExtra("message");
		
		// Must come after setContentView, because it finds the views that the listeners below
		// attach to; called earlier, addButton would be null.
		initViews();
		
		addButton.setOnClickListener(new AddContactsClickListener(this));
		backButton.setOnClickListener(new FinishActivityClickListener(this));
		rightButton.setOnClickListener(new ContactsTitleRightClickListener(this));
	}
	
}
