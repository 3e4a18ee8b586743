package com.uu.uunavi.uicell.balloon.util;

import android.location.Location;

import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonReplyingData;
import com.uu.engine.util.AppConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Where the user is, for the balloons they put out and catch; the balloon lists kept up to date.
 */
public class BalloonHelper {

	/** The last fix as {lat, lon} in degrees; {0, 0} without one. */
	public static double[] getLocation() {
		Location location = AppConfig.getInstance().getLocationService().getLastLocation();
		if (location == null) {
			return new double[] { 0, 0 };
		}
		return new double[] { location.getLatitude(), location.getLongitude() };
	}

	public static boolean isLocationReady() {
		return AppConfig.getInstance().getLocationService().getLastLocation() != null;
	}

	/**
	 * Adds to drafts each balloon or reply of items (BalloonGettingData, BalloonReplyingData or
	 * BalloonDraft) that it doesn't hold yet; a reply only joins a list that holds its balloon.
	 */
	public static void mergeDrafts(List drafts, List items) {
		if (drafts == null || items == null) {
			return;
		}
		for (Object item : items) {
			BalloonDraft draft = toDraft(item);
			if (indexOf(drafts, draft) < 0 && (!draft.isReply() || holdsBalloon(drafts, draft.getBalloonId()))) {
				drafts.add(draft);
			}
		}
	}

	/**
	 * Brings each draft that items hold as well up to date with it, keeping the voice already
	 * fetched.
	 */
	public static void syncDrafts(List drafts, List items) {
		if (drafts == null || items == null) {
			return;
		}
		for (Object item : items) {
			BalloonDraft draft = toDraft(item);
			int index = indexOf(drafts, draft);
			if (index >= 0) {
				BalloonDraft old = (BalloonDraft) drafts.get(index);
				if (draft.getLocalSource() == null) {
					draft.setLocalSource(old.getLocalSource());
				}
				draft.setPlaying(old.isPlaying());
				drafts.set(index, draft);
			}
		}
	}

	/** The balloon first, then its replies, oldest first. */
	public static void sortDrafts(List drafts) {
		Collections.sort(drafts, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				BalloonDraft x = (BalloonDraft) a;
				BalloonDraft y = (BalloonDraft) b;
				if (x.isReply() != y.isReply()) {
					return x.isReply() ? 1 : -1;
				}
				return Double.compare(x.getCreatedTime(), y.getCreatedTime());
			}
		});
	}

	private static BalloonDraft toDraft(Object item) {
		if (item instanceof BalloonDraft) {
			return (BalloonDraft) item;
		}
		if (item instanceof BalloonReplyingData) {
			return BalloonDraft.from((BalloonReplyingData) item);
		}
		return BalloonDraft.from((BalloonGettingData) item);
	}

	/** Where drafts holds the same balloon (or the same reply), or -1. */
	private static int indexOf(List drafts, BalloonDraft draft) {
		for (int i = 0; i < drafts.size(); i++) {
			BalloonDraft d = (BalloonDraft) drafts.get(i);
			if (d.isReply() == draft.isReply() && (draft.isReply() ? String.valueOf(draft.getReplyId()).equals(
					d.getReplyId()) : String.valueOf(draft.getBalloonId()).equals(d.getBalloonId()))) {
				return i;
			}
		}
		return -1;
	}

	private static boolean holdsBalloon(List drafts, String balloonId) {
		for (Object d : drafts) {
			if (!((BalloonDraft) d).isReply() && String.valueOf(balloonId).equals(((BalloonDraft) d).getBalloonId())) {
				return true;
			}
		}
		return false;
	}
}
