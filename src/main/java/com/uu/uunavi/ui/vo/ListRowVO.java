/*
 * Groups the row contents of one list entry, with an expanded flag, a layout id and an icon.
 */
package com.uu.uunavi.ui.vo;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ListRowVO {

    public List<RowContentVO> items = new ArrayList<RowContentVO>();

    public boolean expanded = false;

    public int layoutResId;

    public Drawable icon;
}
