package com.solvevel.android.rm.matchdgmode;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.rm.MatchResult;
import com.solvevel.android.rm.section.RoadSection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One fix's matching: the fix, its candidates, the chosen one (bestIndex, -1 for none) and the result.
 */
public class MatchRecord {
	public LocationInt location;
	public List<MatchCandidate> candidates = new ArrayList<MatchCandidate>();
	public short bestIndex = -1;
	public MatchResult result;

	/** The road segments travelled up to the candidate, oldest first. */
	public List buildRoute(MatchCandidate candidate) {
		LinkedList route = new LinkedList();
		for (MatchCandidate mc = candidate; mc != null; mc = mc.section.prevCandidate) {
			for (RoadSection s = mc.section; s != null; s = s.parent) {
				if (route.isEmpty() || !route.getFirst().equals(s.segment))
					route.addFirst(s.segment);
			}
			if (route.size() > 50)
				break;
		}
		return route;
	}
}
