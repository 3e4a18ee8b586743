/*
 * Pairs a list of items with a position and a hasMore flag that starts false.
 */
package com.uu.uunavi.ui.viewmodel;

import java.util.ArrayList;
import java.util.List;

public class ListHolder {
	public int position;
	public List<BaseItem> items = new ArrayList<>();
	public boolean hasMore = false;
}
