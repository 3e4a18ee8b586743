/*
 * Holds four lists of user data, namely mark points, e-eye entries, history destinations and
 * tracks, in static fields shared across the process. Each setter keeps the caller's list
 * reference and each getter returns that same reference, so changes made through either side are
 * seen by both. Each field stays null until its setter is called.
 */
package com.uu.uunavi.ui.vo;

import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.bo.UserTrackBo;

import java.util.ArrayList;

public class MarkDataVo {
	public static class SaveCollectionData{
		private static ArrayList<UserMarkPointInfoBo> markPoints;
		private static ArrayList<UserEEyeInfoBo> eeyeInfos;
		private static ArrayList<UserHistoryDestInfoBo> historyDests;
		private static ArrayList<UserTrackBo> trackList;
		public static ArrayList<UserEEyeInfoBo> getEeyeInfos() {
			return eeyeInfos;
		}
		public static void setEeyeInfos(ArrayList<UserEEyeInfoBo> eeyeInfos) {
			SaveCollectionData.eeyeInfos = eeyeInfos;
		}
		public static ArrayList<UserMarkPointInfoBo> getMarkPoints() {
			return markPoints;
		}
		public static void setMarkPoints(ArrayList<UserMarkPointInfoBo> markPoints) {
			SaveCollectionData.markPoints = markPoints;
		}
		public static ArrayList<UserHistoryDestInfoBo> getHistoryDests() {
			return historyDests;
		}
		public static void setHistoryDests(
				ArrayList<UserHistoryDestInfoBo> historyDests) {
			SaveCollectionData.historyDests = historyDests;
		}
		public static ArrayList<UserTrackBo> getTrackList() {
			return trackList;
		}
		public static void setTrackList(ArrayList<UserTrackBo> trackList) {
			SaveCollectionData.trackList = trackList;
		}
	}
}
