/*
 * Keeps a list of IconInfoBO and exposes it to ItemizedOverlay, which builds one OverlayItem per
 * entry through createItem and getItemCount. Every list change sets dirty, which isUpdateNeeded
 * reports until markUpdated clears it. Icons marked visible own their bitmaps: removing, clearing
 * or replacing them recycles those bitmaps first.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.ItemizedOverlay;
import com.uu.view.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class IconOverlayBO extends ItemizedOverlay<OverlayItem> {
	
	protected Context context;
	private List<IconInfoBO> icons;
	private boolean dirty;
	/**
	 * Receives the newly focused item index before the base class handles the focus change; may
	 * stay null.
	 */
	public IIconTapLinstener tapListener = null;
	
	public IconOverlayBO(Context context, int overlayLayer)
	{
		icons = new ArrayList<IconInfoBO>();
		dirty = false;
		this.context = context;
		setZIndex(overlayLayer);	
	}

    @Override 
    protected void onFocusChanged(int i) {
        if (tapListener != null) {
        	tapListener.onTap(i);
        }
        super.onFocusChanged(i);
    }

	public IconOverlayBO(Context context, int overlayLayer, IIconTapLinstener tapLinstener)
	{
		icons = new ArrayList<IconInfoBO>();
		dirty = false;
		this.context = context;		
		this.tapListener = tapLinstener;
		setZIndex(overlayLayer);
	}
	
	protected Context getContext() {
		return context;
	}

	public void markDirty() {
		this.dirty = true;
	}
	
	/**
	 * Returns null for an index at or past the end; posx must not be negative.
	 */
	public IconInfoBO getIcon(int posx) {
		if (icons.size() > posx)
			return icons.get(posx);
		else
			return null;
	}
	
	public void clearIcons()
	{
		recycleAllIcons();
		icons.clear();
		dirty = true;
	}
	
	public void addIcon(IconInfoBO icon)
	{
		icons.add(icon);
		dirty = true;
	}
	
	public void addIcons(List<IconInfoBO> iconList)
	{
		icons.addAll(iconList);
		dirty = true;
	}
	
	public void replaceIcon(IconInfoBO icon) {
		// Recycles the old visible icons' bitmaps before emptying the list, so none of them may be
		// drawn again.
		recycleAllIcons();
		icons.clear();
		icons.add(icon);
		dirty = true;
	}
		
	public void replaceIcons(List<IconInfoBO> iconList)
	{
		recycleAllIcons();
		icons.clear();
		icons.addAll(iconList);
		dirty = true;
	}

	@Override
	protected OverlayItem createItem(int index) {
		IconInfoBO iconInfo = icons.get(index);
		GeoPoint point = iconInfo.getPoint();
		OverlayItem item = new OverlayItem(point, iconInfo.getTitle(), null);
		item.setIcon(iconInfo.getIcon());
		item.layer = iconInfo.getPriority();
		// anchorY is 0 by default and -38 after resetState.
		item.anchorY = iconInfo.getState();
		Float iconWeight = iconInfo.getWeight();
		// The heading is set only when the icon has a weight; otherwise the item keeps its
		// default.
		if (iconWeight != null) 
			item.heading = iconWeight.floatValue();
		
		return item;
	}

	@Override
	public int getItemCount() {
		return icons.size();
	}

	public void removeIconAt(int posx) {		
		if (icons.size() > posx) {
			recycleIcon(icons.remove(posx));
			dirty = true;
		}
	}
	
	public void removeIcon(IconInfoBO iconInfo) {
		if (iconInfo != null) {
			recycleIcon(iconInfo);
			// List.remove uses equals, which IconInfoBO does not override, so only this exact
			// instance is removed; its bitmap is recycled even when it is not in the list.
			icons.remove(iconInfo);
			dirty = true;
		}
	}
	
	public void removeIconsByCategory(int category, boolean ignorePriority) {
		for (int i=0; i<icons.size(); i++) {
			IconInfoBO iconInfo = icons.get(i);
			if (category == iconInfo.getCategory()) {
				// ignorePriority 为 false 时只移除第一个匹配项
				removeIcon(iconInfo);
				if (ignorePriority == false)
					return;
				// Steps back after a removal so the element shifted into slot i is checked: for
				// [A1, B1, C2] and category 1, A goes at i=0, i becomes -1 then 0, and B goes
				// next.
				i--;
			}
		}
	}

	@Override
	protected boolean isUpdateNeeded() {	
		return super.isUpdateNeeded() || dirty;
	}

	@Override
	protected void markUpdated() {
		super.markUpdated();
		dirty = false;
	}
	
	private void recycleAllIcons() {
		for(IconInfoBO icon : icons) {
			recycleIcon(icon);
		}
	}
	
	private static void recycleIcon(IconInfoBO iconInfo) {
		// Only visible icons holding a BitmapDrawable are recycled; icons set with visible false
		// keep their bitmap.
		if (iconInfo!=null && iconInfo.isVisible()) {
			Drawable drawable = iconInfo.getIcon();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				((BitmapDrawable)drawable).getBitmap().recycle();
			}
		}		
	}
	
	public interface IIconTapLinstener {
        public void onTap(int overlayItemID);
	}
}
