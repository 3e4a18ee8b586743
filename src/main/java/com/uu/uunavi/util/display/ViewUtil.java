/*
 * Provides view helpers for Android screens. fitListHeight and limitTextHeight both cap a view at
 * the display height minus the status bar, an orientation-dependent margin (40dp in landscape,
 * 100dp in portrait) and extra reserved space. They rely on getStatusBarHeight and dipToPx. The
 * remaining helpers mask a phone number, toggle groups in an expandable list and post a scroll to
 * the message queue.
 */
package com.uu.uunavi.util.display;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.lang.reflect.Field;

public class ViewUtil {

	public static void fitListHeight(final Context context,
			final ListView listView, final int frameRestrain) {

		// Measuring waits for the next global layout pass, because getHeight returns 0 until the
		// list has been laid out.
		ViewTreeObserver vto = listView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// The listener removes itself first, so it runs only once. Otherwise the
				// setLayoutParams call below would start another layout and run it again.
				listView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				int listheight = listView.getHeight();
				Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				int maxHeight;

				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					maxHeight = display.getHeight() - getStatusBarHeight(context)
							- dipToPx(context, 40) - frameRestrain;
				} else {
					maxHeight = display.getHeight() - getStatusBarHeight(context)
							- dipToPx(context, 100) - frameRestrain;
				}
				// The cast requires the list's parent to be a LinearLayout; any other parent
				// throws ClassCastException.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView
						.getLayoutParams();

				// The height only ever shrinks; a list already shorter than the limit keeps its
				// own height.
				if (listheight > maxHeight) {
					linearParams.height = maxHeight;
					listView.setLayoutParams(linearParams);
				}
			}
		});
	}
	
	/**
	 * Unlike fitListHeight, this applies the limit at once and reserves twice dimen_size_55 as
	 * extra space.
	 */
	public static void limitTextHeight(final Context context,
			final TextView tvNewsSummary){
		
		Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
		int maxHeight ;


		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			maxHeight = display.getHeight() - getStatusBarHeight(context)
					- dipToPx(context, 40)
					- (int) (context.getResources().getDimension(R.dimen.dimen_size_55) + context
							.getResources().getDimension(R.dimen.dimen_size_55));
		} else {
			maxHeight = display.getHeight() - getStatusBarHeight(context)
					- dipToPx(context, 100)
					- (int) (context.getResources().getDimension(R.dimen.dimen_size_55) + context
							.getResources().getDimension(R.dimen.dimen_size_55));
		}
		tvNewsSummary.setMaxHeight(maxHeight);
		// The scrolling movement method lets text that goes past the maximum height scroll inside
		// the view.
		tvNewsSummary.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	// Reads the system status bar height through the internal dimen resource
	public static int getStatusBarHeight(Context context) {

		Class<?> c;
		Object obj;
		Field field;
		int statusBarHeight = 0;

		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			// The static field holds a resource id, which getDimensionPixelSize converts to
			// pixels. If any reflection step fails, the height stays 0, and callers just get a
			// larger maximum height.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The added 0.5 rounds to the nearest pixel for positive values. For example, 25dp at
		// density 1.5 gives 37.5 + 0.5, which becomes 38.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int spToPx(Context context, float spValue) {
		final float fontscale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontscale + 0.5f);
	}

	/**
	 * Keeps the first three and last two characters and puts six asterisks in between, however
	 * long the middle is. For example, "13812345678" becomes "138******78". Input shorter than
	 * five characters throws StringIndexOutOfBoundsException.
	 */
	public static String maskPhone(String Phone) {
		String phone = Phone.substring(0, 3);

		String phoneEnd = Phone.substring(3, Phone.length() - 2);
		phoneEnd = phoneEnd.replace(phoneEnd, "******");

		String phoneEnd1 = Phone.substring(Phone.length() - 2);

		return phone + phoneEnd + phoneEnd1;

	}

	public static void toggleGroupExpansion(int groupSelected,
			int previousGroup, ExpandableListView expandableListView) {
		// A previousGroup of -1 means no group was chosen before. Choosing the same group again
		// toggles it, and choosing another group collapses the old one first. setSelectedGroup
		// brings the group into view.
		if (previousGroup == -1) {
			expandableListView.expandGroup(groupSelected);
			expandableListView.setSelectedGroup(groupSelected);
		} else {
			if (previousGroup == groupSelected) {
				if (expandableListView.isGroupExpanded(groupSelected))
					expandableListView.collapseGroup(groupSelected);
				else {
					expandableListView.expandGroup(groupSelected);
					expandableListView.setSelectedGroup(groupSelected);
				}
			} else {

				expandableListView.collapseGroup(previousGroup);
				expandableListView.expandGroup(groupSelected);
				expandableListView.setSelectedGroup(groupSelected);
			}
		}

	}

	public static void scrollViewDelayed(final View contentView, final View anchor, final int scrollHeight) {

		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the UI thread. Posting delays the scroll until the messages already queued
		// have run. anchor is only checked for null and is not otherwise used.
		Handler scrollHandler_ = new Handler();
		scrollHandler_.post(new Runnable() {
			public void run() {
				if (contentView != null && anchor != null) {
					contentView.scrollTo(0, scrollHeight);
				}

			}
		});

	}

}
