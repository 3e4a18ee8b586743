/*
 * A stepper widget that shows one entry of a string array, with a decrease and an increase button
 * to move through it. init inflates the layout and reads the starting index and the array resource
 * from the AdjustView styleable attributes, then calls updateView. Both button listeners change
 * value and then call setValue, so each step refreshes the text and the enabled state of both
 * buttons together. getCurrentText reads the same index that is on screen.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;

public class AdjustView extends FrameLayout {
	private TextView		contentText;
	private ImageButton		decreaseButton;
	private ImageButton		increaseButton;

	/**
	 * Entries to step through; stays null when no array resource is given, in which case the text
	 * is empty and both buttons are disabled.
	 */
	private String[]		items;
	/**
	 * Index into items of the shown entry; callers of setValue must keep it within 0 to
	 * items.length - 1, since updateView indexes items with it directly.
	 */
	private int				value;

	/**
	 * 为了生成时使用
	 * 
	 * @param context
	 * @param attrs
	 */
	public AdjustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Buttons are enabled from the index alone: at the last index only decrease works, at 0 only
	 * increase. A one-entry array hits the first branch, so both stay disabled there.
	 */
	private void updateView() {
		if (items == null) {
			contentText.setText("");
			decreaseButton.setEnabled(false);
			increaseButton.setEnabled(false);
		} else {
			contentText.setText(items[this.value]);
			if (this.value == items.length - 1) {
				decreaseButton.setEnabled(this.value > 0);
				increaseButton.setEnabled(false);
			} else if (this.value == 0) {
				decreaseButton.setEnabled(false);
				increaseButton.setEnabled(true);
			} else {
				decreaseButton.setEnabled(true);
				increaseButton.setEnabled(true);
			}
		}

	}
	
	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this with attachToRoot true makes the inflated views children of this
		// FrameLayout, so the findViewById calls below can reach them.
		inflater.inflate(R.layout.layout_adjust_view, this, true);
		contentText = (TextView) findViewById(R.id.adjust_view_content_text);
		decreaseButton = (ImageButton) findViewById(R.id.adjust_view_decrease_btn);
		decreaseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				value--;
				setValue(value);
			}
		});
		increaseButton = (ImageButton) findViewById(R.id.adjust_view_increase_btn);
		increaseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				value++;
				setValue(value);
			}
		});

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.AdjustView);
		
		try {
	         // Index 0 of the styleable is read as the starting index and index 1 as the array
	         // resource; both default to 0 when absent.
	         this.value = ta.getInteger(0, 0);
			int itemsArrayId = ta.getResourceId(1, 0);
			// A resource id of 0 means no array was given, which leaves items null.
			if (itemsArrayId > 0) {
				this.items = getResources().getStringArray(itemsArrayId);
			}
		} finally {
			// Recycled in finally so the TypedArray is released even if reading an attribute
			// throws.
			ta.recycle();
		}
		
		updateView();
	}


	public final void setValue(final int value) {
		this.value = value;
		updateView();
	}
	
	public final String getCurrentText(){
		return items == null ? null : items[this.value];
	}
}
