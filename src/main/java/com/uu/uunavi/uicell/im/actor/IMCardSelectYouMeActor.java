/*
 * Renders a vertical strip of index letters and maps touches on it to a letter, a tip and a pager
 * page. getIndexView first picks a text size from indexHeight, then adds one fixed-height TextView
 * per letter to indexContainer. It then installs a listener that divides the touch y by
 * indexHeight to find the letter and writes it to tipView. If indexMap holds an Integer for that
 * letter, the listener calls viewPager.setCurrentItem with it. All of these fields must be set
 * before the call.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public class IMCardSelectYouMeActor extends RelativeLayout {

	private Context context;
	
	ListView listView;
	
	MyViewPager viewPager;
	TextView tipView;
	
	LinearLayout indexContainer;
	
	//字母索引对应的头部位置
	HashMap indexMap;
	
	//字母索引值高度    
	int indexHeight;
	
	String[] indexLetters;
	
	public void getIndexView() {
		LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,indexHeight);
		
		//默认字体大小
		int textSize = 14;
		// Example: an indexHeight of 22 is more than 20 but no more than 25, so the size is 11.
		if (indexHeight <= 10) {
			textSize = 7;
		} else if (indexHeight <= 20) {
			textSize = 9;
		} else if (indexHeight <= 25) {
			textSize = 11;
		} else if (indexHeight < 40) {
			textSize = 13;
		}

		context = indexContainer.getContext();
		for (int i = 0; i < indexLetters.length; i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(indexParams);
			tv.setText(indexLetters[i]);
			tv.setPadding(10, 0, 10, 0);
			tv.setTextSize(textSize);
			tv.setTextColor(context.getResources().getColor(2131230727));
			indexContainer.addView(tv);
		}

		indexContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int y = (int) event.getY();
				switch (event.getAction()) {
				// There is no break after DOWN, so pressing and dragging share the same selection
				// code.
				case MotionEvent.ACTION_DOWN:

				case MotionEvent.ACTION_MOVE:
					// Any y above the first row, negative values included, selects the first
					// letter.
					if (y < indexHeight) {
						tipView.setText(indexLetters[0]);
						if (indexMap.get(indexLetters[0]) != null) {
							int index = (Integer) indexMap.get(indexLetters[0]);
							viewPager.setCurrentItem(index);
						}
					}

					if (y > indexContainer.getMeasuredHeight()) {
						tipView.setText(indexLetters[indexLetters.length - 1]);
						if (indexMap.get(indexLetters[indexLetters.length - 1]) != null) {
							int index = (Integer) indexMap
									.get(indexLetters[indexLetters.length - 1]);
							viewPager.setCurrentItem(index);
						}
					}

					if (y >= 0 && y <= indexContainer.getMeasuredHeight()) {
						// 获得当前点击位置的文字
						int touchIndex = y / indexHeight;

						// Guards a y equal to the measured height, where y / indexHeight can reach
						// indexLetters.length. Example: indexHeight 30 and y 95 give 3.
						if (touchIndex >= 0 && touchIndex < indexLetters.length) {
							tipView.setText(indexLetters[touchIndex]);
							// 得到提示的位置，根据这个位置获得相应字母第一次出现的位置
							if (indexMap.get(indexLetters[touchIndex]) != null) {
								int index = (Integer) indexMap
										.get(indexLetters[touchIndex]);
								viewPager.setCurrentItem(index);
							}
						}
					}
					break;
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					break;
				default:
					break;
				}
				// Returning true consumes the gesture, so later moves still reach this listener.
				return true;
			}
		});			
	}

	protected IMCardSelectYouMeActor() {
		super(null);
	}
}
