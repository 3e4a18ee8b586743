/*
 * Holds main-screen state in nested classes with static fields, shared by every caller in the
 * process. saveFromActivityName stores saved x and y values and bounds, and sets saved or restored
 * flags.
 */
package com.uu.uunavi.ui.vo;

import com.uu.common.geometry.bean.GeoRect;

public class MainVo {
	public class UI_Location_Kind {
	}

	public static class LocationState {
		private static int state = 0;
	}

	public static class saveFromActivityName {
		public static void markSaved() {
			saved = true;
		}

		/**
		 * resetState sets state to 0 and resetStatus sets status to 0. Status starts at 0x01, and
		 * no shown method sets it back to that value.
		 */
		public static void resetState() {
			MainVo.saveFromActivityName.state = 0;
		}

		public static void resetStatus() {
			MainVo.saveFromActivityName.status = 0;
		}

		private static int savedX;
		private static int savedY;
		private static GeoRect savedBounds;
		private static boolean restored = false;
		private static boolean pending = false;
		private static boolean saved = false;

		public static int getSavedX() {
			return savedX;
		}

		public static void setSavedX(int savedX) {
			MainVo.saveFromActivityName.savedX = savedX;
		}

		public static int getSavedY() {
			return savedY;
		}

		public static void setSavedY(int savedY) {
			MainVo.saveFromActivityName.savedY = savedY;
		}

		public static GeoRect getSavedBounds() {
			return savedBounds;
		}

		public static void setSavedBounds(GeoRect savedBounds) {
			MainVo.saveFromActivityName.savedBounds = savedBounds;
		}

		public static void markRestored() {
			restored = true;
		}

		private static int mode = 0;
		private static byte state = 0;
		private static byte status = 0x01;
	}

}
