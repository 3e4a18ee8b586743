/*
 * A loading dialog that shows a message and has an image button that cancels it, with an option
 * for larger text. The constructors store the strings and set whether back and outside touches
 * cancel it. onCreate inflates the layout, applies the message, the optional text size and a
 * height limit, and wires the cancel button. The shown flag is set by onCreate, show and
 * showLargeText and cleared by dismiss.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.util.UICommonUtil;

public class CommonProgressDialog extends Dialog {

	protected Context		context;
	private ImageButton		cancelButton;
	private String			title;
	private String			message;
	private boolean         shown;

	/**
	 * Null keeps the layout's text size; it is applied only in onCreate, which a Dialog runs on
	 * its first show, so showLargeText sets it before calling show.
	 */
	private Float textSize;

	public CommonProgressDialog(Context context, CharSequence title, CharSequence content, boolean cancelable ) {
		super(context, R.style.Dialog);
		this.context = context;
		// The arguments are converted to String, so any CharSequence is accepted; null stays null.
		this.title = title == null ? null : title.toString();
		this.message = content == null ? null : content.toString();
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
	}

	public CommonProgressDialog(Context context, CharSequence content, DialogInterface.OnCancelListener listener) {
		super(context, R.style.Dialog);
		this.context = context;
		this.message = content == null ? null : content.toString();
		// Both branches make the dialog cancelable by back and by outside touch; a cancel listener
		// is attached only when one is given.
		if(listener != null){
		    this.setCancelable(true);
		    this.setOnCancelListener(listener);
	        this.setCanceledOnTouchOutside(true);
		}else{
	        this.setCancelable(true);
	        this.setCanceledOnTouchOutside(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		shown = true;
		TextView messageText = (TextView) findViewById(R.id.loading_dialog_text);
		messageText.setText(message);
		
		if(textSize != null){
		    messageText.setTextSize(textSize);
		}
		
	      //限制对话框显示内容的最大高度
        UICommonUtil.limitTextViewHeight(context, messageText);

        
		cancelButton = (ImageButton) findViewById(R.id.loading_dialog_imagebtton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog.cancel runs any cancel listener and then dismisses, which goes through
				// the dismiss override below and clears shown.
				cancel();
			}
		});
	}

	
	
	public final void showLargeText(){
	    this.textSize = 16F;
        shown = true;
	    show();
	}
	
	@Override
	public void show() {
	    shown = true;
	    super.show();
	}

	@Override
	public void dismiss() {
	    shown = false;
		super.dismiss();
	}

}
