/*
 * Decides which label segments of non-point features are shown, tile by tile, so that accepted
 * labels never overlap. composeLayout prepares each feature and turns every segment visible at the
 * current subdivision into a ComposeData. It groups them by DataItem in first-seen order
 * (drawnTiles) and sorts each group by ascending order. It then accepts entries greedily,
 * rejecting any that intersects an already accepted entry in the same tile or in an already
 * composed neighbouring tile. The result is written back into each segment's shown/shownAlt flags.
 * hasNewItems compares a feature list against the tiles of the last layout.
 */
package com.uu.view;

import android.graphics.RectF;

import com.uu.common.geometry.GEOHelper;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.feature.Feature;
import com.uu.view.datamanage.feature.PointFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 图层布局计算
 */
public class Composer {


	/**
	 * One screen rectangle belonging to one label of a segment.
	 */
	public class SubComposeData {
        RectF bounds;
    }

    /**
     * One displayable segment: bounds is the union of its kept sub rectangles,
     * left/right/top/bottom are short copies of that union, and lower order values are sorted
     * first and so win conflicts.
     */
    public class ComposeData {
        int order;
        RectF bounds;
        DataItem tile;
        List<SubComposeData> subs = new ArrayList<SubComposeData>();
        Feature.FeatureSegment item;
        short left = Short.MAX_VALUE, bottom = Short.MAX_VALUE;
        short right = Short.MIN_VALUE, top = Short.MIN_VALUE;

        /**
         * Tests the union bounds first as a cheap filter, then every pair of sub rectangles,
         * returning true on the first intersecting pair; an argument whose order equals 0xBF81 is
         * never treated as overlapping, and only the argument's order is checked, so the test is
         * not symmetric.
         */
        public final boolean overlaps(ComposeData data) {

            if(data.order == 0xBF81){
                return false;
            }
            if (RectF.intersects(data.bounds, this.bounds)) {
                for (int i = 0, n = this.subs.size(); i < n; i++) {
                    SubComposeData sub = this.subs.get(i);
                    for (int j = 0, m = data.subs.size(); j < m; j++) {
                        SubComposeData sub2 = data.subs.get(j);
                        if (RectF.intersects(sub2.bounds, sub.bounds)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

	/**
	 * Tiles met during the last composeLayout, each listed once in first-seen order; cleared at
	 * the start of every layout.
	 */
	List<DataItem> drawnTiles = new ArrayList<DataItem>();

	DrawParams params;

	public Composer(DrawParams params) {
		this.params = params;
	}

	/**
	 * True as soon as one non-point feature belongs to a tile absent from the last layout; point
	 * features are ignored and an empty list gives false.
	 */
	public final boolean hasNewItems(List<Feature> items) {

		for (Feature item : items) {
			if (isNotPointFeature(item) && !drawnTiles.contains(item.dataItem)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNotPointFeature(Feature item) {
		return !(item instanceof PointFeature);
	}

	/**
	 * Relies on getScreenRects returning one rectangle per label at the same index, since the
	 * label index j is used to pick the rectangle.
	 */
	private List<ComposeData> buildComposeData(Feature item){
		List<ComposeData> list = new ArrayList<ComposeData>();
		for (int i = 0, n = item.segments.size(); i < n; i++) {
			Feature.FeatureSegment seg = item.segments.get(i);
			byte subdivision = this.params.zoomLevel.subdivision;
			//是否在等级中显示
			if ((seg.shownAt1 && subdivision == 1) || (seg.shownAt2 && subdivision == 2) || (seg.shownAt3 && subdivision == 3)) {
				if (seg.group == null || !seg.group.hidden) {
					ComposeData data = new ComposeData();
					data.tile = item.dataItem;
					/* 2字节有效,有符号转无符号 */
					data.order = seg.order & 0xffff;
					data.item = seg;
					List<RectF> bounds = seg.getScreenRects(params, item.dataItem);
					// A segment with no screen rectangles yields no entry and keeps its previous
					// shown flags.
					if (bounds.size() > 0) {
						List<RectF> realBounds = new ArrayList<>();
						for (int j = 0; j < seg.labels.size(); j++) {
							// A label is kept if its flag is non-zero, the segment is open, or the
							// segment was shown by the previous layout.
							if (seg.labels.get(j).flag != 0 || !seg.isClosed() || seg.shown) {
								SubComposeData sub = new SubComposeData();
								data.subs.add(sub);
								sub.bounds = bounds.get(j);
								realBounds.add(sub.bounds);
							}
						}
						RectF rt = GEOHelper.union(realBounds);
						/* 转为short */
						data.left = (short) rt.left;
						data.right = (short) rt.right;
						data.bottom = (short) rt.bottom;
						data.top = (short) rt.top;
						data.bounds = rt;

						list.add(data);
					}
				} else {
					seg.shown = false;
					seg.shownAlt = false;
				}

			} else {
				seg.shown = false;
				seg.shownAlt = false;
			}
		}
		return list;
	}

	public final void composeLayout(List<Feature> items) {

		HashMap<DataItem, List<ComposeData>> dataMap = new HashMap<DataItem, List<ComposeData>>();

		this.drawnTiles.clear();

		for (Feature item : items) {
			if (isNotPointFeature(item)) {
				// Features are prepared with the current scale level before their segments are
				// turned into screen rectangles.
				item.prepare(this.params.scaleLevel);

				List<ComposeData> list = buildComposeData(item);
				
				// Features sharing a DataItem are merged into one list; only the first sighting
				// adds the tile to drawnTiles, which fixes the order tiles are laid out below.
				if (dataMap.containsKey(item.dataItem)) {
					dataMap.get(item.dataItem).addAll(list);
				} else {
					this.drawnTiles.add(item.dataItem);
					dataMap.put(item.dataItem, list);
				}
			}
		}

		List<DataItem> vTiles = new ArrayList<DataItem>();
		List<DataItem> drawnMatches = new ArrayList<DataItem>();
		HashMap<DataItem, List<ComposeData>> composedData = new HashMap<DataItem, List<ComposeData>>();

		for (int i = 0, n = this.drawnTiles.size(); i < n; i++) {
			DataItem tile = this.drawnTiles.get(i);
			List<ComposeData> lst = dataMap.get(tile);
			// The subtraction cannot overflow because every order lies in 0..65535.
			Collections.sort(lst, new Comparator() {
				@Override
				public int compare(Object arg0, Object arg1) {
					ComposeData a = (ComposeData) arg0;
					ComposeData b = (ComposeData) arg1;
					return a.order - b.order;
				}
			});

			if (lst != null) {
				List<ComposeData> req = new ArrayList<ComposeData>();
				vTiles.clear();
				// 收集已布局的相邻瓦片
				for (int j = 0, m = drawnMatches.size(); j < m; j++) {
					DataItem dt = drawnMatches.get(j);
					int dc = tile.col - dt.col;
					int dr = tile.row - dt.row;
					if (dc >= -1 && dc <= 1 && dr >= -1 && dr <= 1) {
						vTiles.add(dt);
					}
				}

				for (int j = 0, m = lst.size(); j < m; j++) {

					ComposeData item = lst.get(j);
					boolean overlap = false;
					for (int k = 0, k0 = req.size(); k < k0; k++) {
						ComposeData rq = req.get(k);
						if (item.overlaps(rq)) {
							overlap = true;
							break;
						}
					}
					if (!overlap) {

						// composedData holds only accepted entries, so rejected labels in earlier
						// tiles never block this one.
						for (int k = 0, n0 = vTiles.size(); k < n0; k++) {
							List<ComposeData> list = composedData.get(vTiles.get(k));
							for (int x = 0, n1 = list.size(); x < n1; x++) {
								if(item.overlaps(list.get(x))){
									overlap = true;
									break;
								}
							}
							if(overlap){
								break;
							}
						}
					}
					if (!overlap) {

						// Only the flag for the segment's kind is set here; the other one keeps
						// whatever value it had.
						if (item.item.isClosed()) {
							/* 填充面 */
							item.item.shownAlt = true;
						} else {
							/* 不填充面 */
							item.item.shown = true;
						}
						req.add(item);
					} else {
						item.item.shownAlt = false;
						item.item.shown = false;
					}
				}

				// A tile becomes visible to later neighbours only after it is finished, so tiles
				// earlier in drawnTiles win cross-tile conflicts.
				composedData.put(tile, req);
				drawnMatches.add(tile);
			}
		}

		// Every feature, point features included, is marked composed.
		for (int i = 0, n = items.size(); i < n; i++) {
			Feature item1 = items.get(i);
			item1.composed = true;
		}
	}
}
