package com.uu.uunavi.uicell.im.actor;

import android.view.View;

/**
 * A screen that shows its contacts in an {@link IMSelectLinkmanActor}. The screens were written
 * against two namings of the same events, so each event has both names and a screen overrides the
 * ones it handles:
 * a tap on a row: onItemClick, onItemDetail, onLinkmanItemToggle;
 * a tap on a button or check box in a row: onLinkmanItemClick, onChildClick;
 * a long press on a row: onItemLongClick, onLinkmanItemLongClick;
 * a touch on the letter index: onItemTouch (with the row it jumped to);
 * new rows shown: onListRefresh, onRefresh, onLoadFinished; the list released: onDestroyCleanup.
 */
public interface IndexSelectListener {

	default void onItemClick(View view, int position) {
	}

	default void onLinkmanItemToggle(View view, int position) {
	}

	default void onChildClick(View view, int position) {
	}

	default void onItemDetail(View view, int position) {
	}

	default void onLinkmanItemClick(View view, int position) {
	}

	default void onItemLongClick(View view, int position) {
	}

	default void onLinkmanItemLongClick(View view, int position) {
	}

	default void onItemTouch(View view, int position) {
	}

	default void onListRefresh() {
	}

	default void onRefresh() {
	}

	default void onLoadFinished() {
	}

	default void onDestroyCleanup() {
	}
}
