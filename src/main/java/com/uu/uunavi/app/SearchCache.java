/*
 * Groups static holders for search state: the selected PoiSelection, one PoiItem, the latest input
 * Tips, and POI results by page number. Each holder keeps the reference it was given, so callers
 * share and change the same objects.
 */
package com.uu.uunavi.app;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.uu.uunavi.biz.poi.PoiSelection;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCache {
	public static class SelectedPoiHolder {
		private static PoiSelection selectedPoi;

		public static PoiSelection getSelectedPoi() {
			return selectedPoi;
		}

		public static void setSelectedPoi(PoiSelection selectedPoi) {
			SelectedPoiHolder.selectedPoi = selectedPoi;
		}
		
		public static void clearSelectedPoi(){
			selectedPoi=null;
		}
	}

	public static class PoiHolder {
		private static PoiItem poi;

		public static PoiItem getPoi() {
			return poi;
		}

		public static void setPoi(PoiItem p) {
			poi = p;
		}

	}

	public static class TipHolder {
		/**
		 * Starts as an empty list, so getTips returns non-null until setTips stores null.
		 */
		private static ArrayList<Tip> tips = new ArrayList<Tip>();

		public static ArrayList<Tip> getTips() {
			return tips;
		}

		public static void setTips(ArrayList<Tip> t) {
			tips = t;
		}

	}
	
	public static class PoiResultCache{
		private static HashMap<Integer,ArrayList<PoiSelection>> poiResultsByPage;
		static{
			// Created once when the class loads, so putPoiResults never meets a null map; putting
			// the same page again replaces that page's list.
			poiResultsByPage = new HashMap<Integer, ArrayList<PoiSelection>>();
		}
		public static void putPoiResults(
				int page,ArrayList<PoiSelection> results) {
			poiResultsByPage.put(page, results);
		}
		
		/**
		 * Returns the live map, so callers see and make changes directly.
		 */
		public static HashMap<Integer, ArrayList<PoiSelection>> getPoiResults(){
			return poiResultsByPage;
		}
		public static void clearPoiResults() {
			poiResultsByPage.clear();
			
		}
	}
}
