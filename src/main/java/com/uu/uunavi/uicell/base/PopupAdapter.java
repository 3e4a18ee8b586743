/*
 * Pager adapter over the page's bubbles. The count is read live from popupCount, and each page's
 * actor is built once by createPaopaoActor and kept in actorCache under its position, so paging
 * away and back reuses the same actor.
 */
package com.uu.uunavi.uicell.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.uu.lib.uiactor.PaopaoActor;

/**
 * 地图页面气泡列表的适配器：共 popupCount 页，第 i 页是页面建的第 i 个气泡，建过的放在 actorCache 里
 */
class PopupAdapter extends PagerAdapter {

	private final CellViewBase activity;

	PopupAdapter(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.popupCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PaopaoActor actor = (PaopaoActor) activity.actorCache.get(position);
		if (actor == null) {
			actor = activity.createPaopaoActor(position);
			activity.actorCache.put(position, actor);
		}
		// A cached actor may still sit in an old parent, and addView rejects a child that already
		// has one, so it is detached first.
		if (actor.getParent() != null) {
			((ViewGroup) actor.getParent()).removeView(actor);
		}
		container.addView(actor);
		return actor;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only removed here; the actor stays in actorCache for the next
		// instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
